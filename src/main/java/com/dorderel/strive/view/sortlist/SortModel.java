/*
 * A plain data holder. sortLetters is null until set, and PinyinComparator needs it set on every
 * row it compares.
 */
package com.dorderel.strive.view.sortlist;

/**
 * 通讯录列表的一行：好友的名字、头像、用户id和名字拼音的首字母（A–Z 或 #）
 */
public class SortModel {

	private String name;
	private String headimgUrl;
	private long user_id;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadimgUrl() {
		return headimgUrl;
	}

	public void setHeadimgUrl(String headimgUrl) {
		this.headimgUrl = headimgUrl;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
