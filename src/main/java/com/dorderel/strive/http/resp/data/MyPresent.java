package com.dorderel.strive.http.resp.data;

/**
 * A gift of the user. status: 0 not claimed yet, 1 claimed.
 */
public class MyPresent {

	private long article_id;
	private String icon;
	/**
	 * Only 0 and 1 are defined for status.
	 */
	private int status;

	public long getArticle_id() {
		return article_id;
	}

	public String getIcon() {
		return icon;
	}

	public int getStatus() {
		return status;
	}
}
