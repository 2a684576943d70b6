package com.dorderel.strive.http.resp.data;

import java.io.Serializable;

/**
 * Banner image of the mall, game and task pages with its link.
 */
public class MailBannerData implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * img_url is what is shown, and ad_url is the link it carries.
	 */
	private String img_url;
	private String ad_url;

	public String getImg_url() {
		return img_url;
	}

	public String getAd_url() {
		return ad_url;
	}
}
