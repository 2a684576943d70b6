/*
 * Plain holder of one banner's id, image URL, link URL and position. It is built either empty or
 * with all four values, and read through getters only.
 */
package com.dorderel.strive.http.resp.data;

/**
 * Red-packet page banner; also stored as a row by BannersDao.
 */
public class Banner {

	private long id;
	private String imgurl;
	private String adurl;
	private int pos;

	public Banner() {
	}

	public Banner(long id, String imgurl, String adurl, int pos) {
		this.id = id;
		this.imgurl = imgurl;
		this.adurl = adurl;
		this.pos = pos;
	}

	public long getId() {
		return id;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getAdurl() {
		return adurl;
	}

	public int getPos() {
		return pos;
	}
}
