/*
 * MySelfYydbData describes one user's entry in a yydb round: luck code, the user's own codes,
 * publish time, winning share count, ids, period number and display fields. Each accessor only
 * stores or returns its field, and two setter names lead to the same code list.
 */
package com.dorderel.strive.http.resp.data;

import java.io.Serializable;
import java.util.List;

public class MySelfYydbData   implements Serializable{

	private static final long serialVersionUID = 1L;
	private String luck_code;//中奖号码
	/**
	 * The code list is stored by reference as given and is null until set.
	 */
	private List<String> yydb_code;//夺宝号码
	private String publish_time;//中奖时间
	/**
	 * u_part is a long and reads as 0 when unset, which falls into the not-won case.
	 */
	private long u_part;//获奖份数，0：未中，非0中奖；
	private long yydb_id;
	/**
	 * product_id is a String, while yydb_id is a long.
	 */
	private String product_id;
	/**
	 * is_the_sun is an int flag; unset it reads as 0.
	 */
	private int is_the_sun;//是否为晒单详情
	private String period_no;//期号
	private String icon;
	private String yydb_title;


	public String getPeriod_no() {
		return period_no;
	}

	public void setPeriod_no(String period_no) {
		this.period_no = period_no;
	}

	public int getIs_the_sun() {
		return is_the_sun;
	}

	public void setIs_the_sun(int is_the_sun) {
		this.is_the_sun = is_the_sun;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public List<String> getYydb_code() {
		return yydb_code;
	}

	/**
	 * setYydb_codes and setYydb_code both assign yydb_code, so either name fills the single list
	 * returned by getYydb_code.
	 */
	public void setYydb_codes(List<String> yydb_code) {
		this.yydb_code = yydb_code;
	}

	public String getLuck_code() {
		return luck_code;
	}

	public void setLuck_code(String luck_code) {
		this.luck_code = luck_code;
	}

	public long getYydb_id() {
		return yydb_id;
	}

	public void setYydb_id(long yydb_id) {
		this.yydb_id = yydb_id;
	}


	public String getYydb_title() {
		return yydb_title;
	}

	public void setYydb_title(String yydb_title) {
		this.yydb_title = yydb_title;
	}

	public void setYydb_code(List<String> yydb_code) {
		this.yydb_code = yydb_code;
	}

	public long getU_part() {
		return u_part;
	}

	public void setU_part(long u_part) {
		this.u_part = u_part;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}



}
