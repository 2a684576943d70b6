/*
 * Serializable record of one game or app listing: title, description, icon, category, player
 * count, size and an Android link. Each field is exposed only by a getter.
 */
package com.dorderel.strive.http.resp.data;

import java.io.Serializable;

/**
 * One game or app of the game page.
 */
public class GameListData implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	private String desc;
	private String icon;
	private String category; //分类
	private int player_num; //参与人数
	/**
	 * Size is kept as text, not as a number.
	 */
	private String size;
	private String ad_url_andr; //活动地址

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getIcon() {
		return icon;
	}

	public String getCategory() {
		return category;
	}

	public int getPlayer_num() {
		return player_num;
	}

	public String getSize() {
		return size;
	}

	public String getAd_url_andr() {
		return ad_url_andr;
	}
}
