/*
 * Serializable bean for one order record: an order number, a title, an app string, a score kept as
 * text and a long total, each exposed through a direct get/set pair.
 */
package com.dorderel.strive.http.resp.data;

import java.io.Serializable;

public class MyYyydbIndentData implements Serializable{

	private static final long serialVersionUID = 1l;
	/**
	 * The score is a String, so comparing or summing scores needs parsing first.
	 */
	private String real_score;
	
	public String getReal_score() {
		return real_score;
	}

	public void setReal_score(String real_score) {
		this.real_score = real_score;
	}

	private String title;
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * A long that reads 0 until set.
	 */
	private long total_hongbi;
	
	public long getTotal_hongbi() {
		return total_hongbi;
	}

	public void setTotal_hongbi(long total_hongbi) {
		this.total_hongbi = total_hongbi;
	}

	private String app;
	
	public String getApp() {
		return app;
	}

	public void setApp(String app) {
		this.app = app;
	}

	private String order_no;
	
	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
