package com.dorderel.strive.http.resp.data;

import java.io.Serializable;

/**
 * A friend (or the sender/receiver of a red packet): id, nickname and head image.
 */
public class FriendsInfo implements Serializable {

	/**
	 * Passed through a Bundle by putSerializable. Keep serialVersionUID fixed so a packed friend
	 * still reads back.
	 */
	private static final long serialVersionUID = 1L;
	private long id;
	private String nick_name;
	private String headimgurl;

	public FriendsInfo() {
	}

	public FriendsInfo(long id, String nick_name, String headimgurl) {
		this.id = id;
		this.nick_name = nick_name;
		this.headimgurl = headimgurl;
	}

	public long getId() {
		return id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}
}
