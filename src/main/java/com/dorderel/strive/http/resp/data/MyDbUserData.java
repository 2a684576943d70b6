package com.dorderel.strive.http.resp.data;

import java.io.Serializable;

/**
 * The user shown on the one-yuan lottery personal page; level picks the VIP art (0 平民, 1 达人, 2 ...).
 */
public class MyDbUserData implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * A long, so it matches FriendsInfo ids without conversion.
	 */
	private long user_id;
	private String nick_name;
	private String head_url;
	private int level;

	public long getUser_id() {
		return user_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getHead_url() {
		return head_url;
	}

	public int getLevel() {
		return level;
	}
}
