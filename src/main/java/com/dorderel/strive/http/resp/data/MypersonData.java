/*
 * Serializable container grouping one user info object with three lists, each typed to a different
 * data class. The accessors store and return the references without copying, so callers share the
 * same lists.
 */
package com.dorderel.strive.http.resp.data;

import java.io.Serializable;
import java.util.List;

public class MypersonData implements Serializable {

	private static final long serialVersionUID = 1l;
	private MyDbUserData user_info;
	/**
	 * Each list stays null until set; serializing needs the runtime list and every element to be
	 * serializable.
	 */
	private List<MyYydbData> yydb_history;
	private List<MySelfYydbData> win_history;
	private List<TheSunListData> show_order;

	public MyDbUserData getUser_info() {
		return user_info;
	}

	public void setUser_info(MyDbUserData user_info) {
		this.user_info = user_info;
	}

	public List<MyYydbData> getYydb_history() {
		return yydb_history;
	}

	public void setYydb_history(List<MyYydbData> yydb_history) {
		this.yydb_history = yydb_history;
	}

	public List<MySelfYydbData> getWin_history() {
		return win_history;
	}

	public void setWin_history(List<MySelfYydbData> win_history) {
		this.win_history = win_history;
	}

	public List<TheSunListData> getShow_order() {
		return show_order;
	}

	public void setShow_order(List<TheSunListData> show_order) {
		this.show_order = show_order;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
