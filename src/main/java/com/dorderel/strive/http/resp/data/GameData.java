/*
 * Serializable response grouping banner entries with three lists of GameListData (game_list,
 * game_up and app_list), which share one element type and are told apart only by field. Each
 * getter returns the stored list itself, which is null until its setter is called.
 */
package com.dorderel.strive.http.resp.data;

import java.io.Serializable;
import java.util.List;

public class GameData implements Serializable {
	private static final long serialVersionUID = 1L;

	/** banner */
	private List<MailBannerData> banner;

	/** game */
	private List<GameListData> game_list;

	/** game */
	private List<GameListData> game_up;

	/** app */
	private List<GameListData> app_list;

	public List<GameListData> getApp_list() {
		return app_list;
	}

	public void setApp_list(List<GameListData> app_list) {
		this.app_list = app_list;
	}

	public List<MailBannerData> getBanner() {
		return banner;
	}

	public void setBanner(List<MailBannerData> banner) {
		this.banner = banner;
	}

	public List<GameListData> getGame_list() {
		return game_list;
	}

	public void setGame_list(List<GameListData> game_list) {
		this.game_list = game_list;
	}

	public List<GameListData> getGame_up() {
		return game_up;
	}

	public void setGame_up(List<GameListData> game_up) {
		this.game_up = game_up;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		// Static accessor returning the serialization version 1L; it needs no instance.
		return serialVersionUID;
	}
}
