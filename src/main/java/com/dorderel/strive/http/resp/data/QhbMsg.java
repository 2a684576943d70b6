/*
 * Serializable red-packet message holding its id, the packet id, a type, text, creation time, the
 * sender id, and the sender and receiver as FriendsInfo. Every value is read through a getter.
 */
package com.dorderel.strive.http.resp.data;

import java.io.Serializable;

/**
 * A red-packet message. type 1 is a "claimed" notice; others are packets sent or received.
 */
public class QhbMsg implements Serializable {

	private static final long serialVersionUID = 1L;
	private long id;
	private long luck_id; //红包ID
	private int type;
	private String content;
	private String create_time;
	private long from_user_id;
	/**
	 * Both users are FriendsInfo, which is Serializable, so the whole message can be serialized
	 * with them.
	 */
	private FriendsInfo from_user;
	private FriendsInfo to_user;

	public long getId() {
		return id;
	}

	public long getLuck_id() {
		return luck_id;
	}

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public long getFrom_user_id() {
		return from_user_id;
	}

	public FriendsInfo getFrom_user() {
		return from_user;
	}

	public FriendsInfo getTo_user() {
		return to_user;
	}
}
