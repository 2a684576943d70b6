/*
 * Serializable record of a lottery winner: user id, nickname, head image URL, IP, area, number of
 * entries and winning code. Every field is read through a getter only.
 */
package com.dorderel.strive.http.resp.data;

import java.io.Serializable;

/**
 * Winner of a one-yuan lottery period (also the poster of a show-order).
 */
public class Winner implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The user id is an int here, while other user records in this package hold long ids.
	 */
	private int user_id;
	private String nick_name;
	private String head_url;
	private String ip;
	private String area;
	private int parts; //参与人次
	private String yydb_code; //中奖夺宝号

	public int getUser_id() {
		return user_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getHead_url() {
		return head_url;
	}

	public String getIp() {
		return ip;
	}

	public String getArea() {
		return area;
	}

	public int getParts() {
		return parts;
	}

	public String getYydb_code() {
		return yydb_code;
	}
}
