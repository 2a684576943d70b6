package com.dorderel.strive.http.resp.data;

/**
 * One cash or red-coin record. state: "SUCCEED", "WAIT" or another (failed); score in 分.
 */
public class XianjinRecoards {

	private long id;
	private String desc;
	private String icon;
	/**
	 * In 分, so 1250 is 12.50 yuan.
	 */
	private int score;
	/**
	 * Compared as exact strings. Any value other than "SUCCEED" or "WAIT" counts as failed.
	 */
	private String state;
	private String create_time;
	private String done_time;
	private FriendsInfo from_user;

	public long getId() {
		return id;
	}

	public String getDesc() {
		return desc;
	}

	public String getIcon() {
		return icon;
	}

	public int getScore() {
		return score;
	}

	public String getState() {
		return state;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getDone_time() {
		return done_time;
	}

	public FriendsInfo getFrom_user() {
		return from_user;
	}
}
