package com.dorderel.strive.http.resp.data;

/**
 * Ribbon image of the red-packet page, placed by pos.
 */
public class Ribbons {

	private String imgurl;
	/**
	 * pos is kept as sent, and nothing here checks its range.
	 */
	private int pos;

	public String getImgurl() {
		return imgurl;
	}

	public int getPos() {
		return pos;
	}
}
