/*
 * Serializable icon entry for the mall page: title, image URL, link target and a long position,
 * with plain accessors and a toString for logging.
 */
package com.dorderel.strive.http.resp.data;

import java.io.Serializable;

public class MailIconData implements Serializable {
	private static final long serialVersionUID = -6493001751045476696L;

	/** 标题 */
	private String title;

	/** 图片 */
	private String img_url;

	/** 广告 */
	private String ad_url;

	/** 位置 */
	private long pos;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getAd_url() {
		return ad_url;
	}

	public void setAd_url(String ad_url) {
		this.ad_url = ad_url;
	}

	public long getPos() {
		return pos;
	}

	public void setPos(long pos) {
		this.pos = pos;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// Prints img_url, ad_url and pos under the label MailBannerData; title is not included in
		// the output.
		return "MailBannerData [img_url=" + img_url + ", ad_url=" + ad_url + ", pos=" + pos + "]";
	}
}
