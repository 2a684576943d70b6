/*
 * Serializable category entry for a mall listing: id, title, three price strings, an icon, and
 * four int flags whose meanings come only from field comments. Getters and setters pass values
 * through unchanged, so the flags accept any int and the prices stay as text.
 */
package com.dorderel.strive.http.resp.data;

import java.io.Serializable;

public class MailCategoryData implements Serializable {
	private static final long serialVersionUID = 1L;

	/** id */
	private long id;

	/** 标题 */
	private String title;

	/** 显示汇率 */
	private String x_price;

	/** 京豆的显示汇率 */
	private String h_price;

	/**
	 * Kept as a String like x_price and h_price, and returned exactly as stored, with no parsing
	 * or formatting.
	 */
	private String jd_price;

	/** 图标 */
	private String icon;

	/** 0:大人 1:儿童 */
	private int is_vip;

	/** 是否上新 1是 0不是 */
	private int is_discount;

	/** 大类别筛选 1主页 0商城 */
	private int type;

	/** 是否显示 */
	private int state;

	public int getType() {
		return type;
	}

	/**
	 * The field comment defines 1 as home page and 0 as mall; other values pass through.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public int getIs_discount() {
		return is_discount;
	}

	public void setIs_discount(int is_discount) {
		this.is_discount = is_discount;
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

	public String getX_price() {
		return x_price;
	}

	public void setX_price(String x_price) {
		this.x_price = x_price;
	}

	public String getH_price() {
		return h_price;
	}

	public void setH_price(String h_price) {
		this.h_price = h_price;
	}

	public String getJd_price() {
		return jd_price;
	}

	public void setJd_price(String jd_price) {
		this.jd_price = jd_price;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getIs_vip() {
		return is_vip;
	}

	/**
	 * Per the field comment, 0 means adult and 1 means child; values are stored as given.
	 */
	public void setIs_vip(int is_vip) {
		this.is_vip = is_vip;
	}

	public int getState() {
		return state;
	}

	/**
	 * No value meanings are given for state; any int is stored.
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
