/*
 * Serializable system message with its id, type, title, text, image URL, link URL and creation
 * time, each read through a getter only.
 */
package com.dorderel.strive.http.resp.data;

import java.io.Serializable;

/**
 * A system message. type: 0 image and text (opens ad_url), 1 text only.
 */
public class SysMsgNew implements Serializable {

	private static final long serialVersionUID = 1L;
	private long id;
	private int type;
	private String title;
	private String content;
	private String img_url;
	private String ad_url;
	/**
	 * The creation time is kept as the text received and is not parsed here.
	 */
	private String create_time;

	public long getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getAd_url() {
		return ad_url;
	}

	public String getCreate_time() {
		return create_time;
	}
}
