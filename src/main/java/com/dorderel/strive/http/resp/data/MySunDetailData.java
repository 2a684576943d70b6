/*
 * MySunDetailData pairs a Winner user record with a TheSunListData detail to answer one detail
 * request; both stay null until set.
 */
package com.dorderel.strive.http.resp.data;

import java.io.Serializable;

public class MySunDetailData implements Serializable {

	private static final long serialVersionUID = 1L;
	private Winner user_info; //用户信息
	private TheSunListData show_detail; //晒单详情

	public Winner getUser_info() {
		return user_info;
	}

	public void setUser_info(Winner user_info) {
		this.user_info = user_info;
	}

	public TheSunListData getShow_detail() {
		return show_detail;
	}

	public void setShow_detail(TheSunListData show_detail) {
		this.show_detail = show_detail;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}


}
