/*
 * Serializable mall page payload combining four lists: categories, goods, banners and icons. Both
 * categery_list and goods_list hold MailCategoryData, so goods entries carry the same id, title,
 * price and flag fields as categories.
 */
package com.dorderel.strive.http.resp.data;

import java.io.Serializable;
import java.util.List;

public class MallData implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 类别 */
	private List<MailCategoryData> categery_list;

	/** 商品 */
	private List<MailCategoryData> goods_list;

	/** banner */
	private List<MailBannerData> banner;

	/** icon */
	private List<MailIconData> icon;

	public List<MailCategoryData> getCategery_list() {
		return categery_list;
	}

	public void setCategery_list(List<MailCategoryData> categery_list) {
		this.categery_list = categery_list;
	}

	public List<MailCategoryData> getGoods_list() {
		return goods_list;
	}

	/**
	 * Stores the caller's list by reference, so later changes to that list show up in this object.
	 */
	public void setGoods_list(List<MailCategoryData> goods_list) {
		this.goods_list = goods_list;
	}

	public List<MailBannerData> getBanner() {
		return banner;
	}

	public void setBanner(List<MailBannerData> banner) {
		this.banner = banner;
	}

	public List<MailIconData> getIcon() {
		return icon;
	}

	public void setIcon(List<MailIconData> icon) {
		this.icon = icon;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		// Static accessor for the serialization version 1L.
		return serialVersionUID;
	}
}
