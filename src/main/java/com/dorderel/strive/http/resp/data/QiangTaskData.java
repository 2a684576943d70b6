/*
 * Serializable bean for one task entry holding ids, texts, numeric counts and codes, an int flag,
 * and several URL and text strings. Each instance field has a plain get/set pair with no checks.
 * Numeric values start at 0 and strings start as null. Codes such as auto_type, grade and state
 * are raw longs, and this class attaches no meaning to any value.
 */
package com.dorderel.strive.http.resp.data;

import java.io.Serializable;

public class QiangTaskData implements Serializable {

	private static final long serialVersionUID = 1l;
	private long id;
	
	private String title;
	
	private String desc;
	
	/**
	 * target_num and stock_num are independent longs; nothing here relates one to the other or
	 * keeps either non-negative.
	 */
	private long target_num;
	
	private long parent_id;
	
	private long stock_num;
	
	private long auto_type;
	
	private long grade;
	
	private long state;
	
	/**
	 * Kept as an int, while the other numeric codes are long; an unset flag reads 0, the same as
	 * an explicit 0.
	 */
	private int is_force;
	
	private String icon;
	
	private long coupon_id;
	
	private String ad_url;
	
	private String app_id;
	
	/**
	 * ad_url and ad_url_andr are separate strings, and this class never picks between them; the
	 * caller decides which one to use.
	 */
	private String ad_url_andr;
	
	private String button_text;
	
	
	
	private String icon_push;
	private String url_push;
	
	
	/**
	 * Like every accessor here, it passes the value through unchanged, so an unset url_push is
	 * returned as null.
	 */
	public String getUrl_push() {
		return url_push;
	}

	public void setUrl_push(String url_push) {
		this.url_push = url_push;
	}

	public String getIcon_push() {
		return icon_push;
	}

	public void setIcon_push(String icon_push) {
		this.icon_push = icon_push;
	}

	public String getButton_text() {
		return button_text;
	}

	public void setButton_text(String button_text) {
		this.button_text = button_text;
	}

	public String getAd_url_andr() {
		return ad_url_andr;
	}

	public void setAd_url_andr(String ad_url_andr) {
		this.ad_url_andr = ad_url_andr;
	}

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public long getTarget_num() {
		return target_num;
	}

	public void setTarget_num(long target_num) {
		this.target_num = target_num;
	}

	public long getParent_id() {
		return parent_id;
	}

	public void setParent_id(long parent_id) {
		this.parent_id = parent_id;
	}

	public long getStock_num() {
		return stock_num;
	}

	public void setStock_num(long stock_num) {
		this.stock_num = stock_num;
	}

	public long getAuto_type() {
		return auto_type;
	}

	public void setAuto_type(long auto_type) {
		this.auto_type = auto_type;
	}

	public long getGrade() {
		return grade;
	}

	public void setGrade(long grade) {
		this.grade = grade;
	}

	public long getState() {
		return state;
	}

	public void setState(long state) {
		this.state = state;
	}

	public int getIs_force() {
		return is_force;
	}

	public void setIs_force(int is_force) {
		this.is_force = is_force;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public long getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(long coupon_id) {
		this.coupon_id = coupon_id;
	}

	public String getAd_url() {
		return ad_url;
	}

	public void setAd_url(String ad_url) {
		this.ad_url = ad_url;
	}

	/**
	 * Static accessor for the constant, not an instance property.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
