/*
 * MyIndentData holds one order record: goods id, order number, title, icon, platform, scores,
 * prices, a coupon amount, a VIP flag and a type. Scores, prices and the coupon amount are all
 * strings, so they pass through without rounding, and any arithmetic must parse them first. Each
 * accessor only stores or returns its field.
 */
package com.dorderel.strive.http.resp.data;

import java.io.Serializable;

public class MyIndentData implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * goods_id is a String, not a number, so ids with leading zeros or letters keep their exact
	 * form.
	 */
	private String goods_id;//商品ID
	/**
	 * total_score and real_score are separate strings; nothing here computes one from the other.
	 */
	private String total_score;//总积分
	private String app;//平台
	private String order_no;//订单号 避免重复
	private String title;//标题
	private String icon;//商品图标
	private int is_vip;//是否VIP  1-VIP
	private String x_price;//原价
	private String h_price;//高佣价
	private String jd_price;//京东价
	private String real_score;//实际积分
	private String coupon_num;//优惠券金额
	/**
	 * An unset type reads as 0, which falls into the ordinary-goods case, so a record missing this
	 * field is treated as ordinary goods.
	 */
	private int  type; //1-云夺宝 0-普通商品

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getTotal_score() {
		return total_score;
	}

	public void setTotal_score(String total_score) {
		this.total_score = total_score;
	}

	public String getApp() {
		return app;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public void setIs_vip(int is_vip) {
		this.is_vip = is_vip;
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

	public String getReal_score() {
		return real_score;
	}

	public void setReal_score(String real_score) {
		this.real_score = real_score;
	}

	public String getCoupon_num() {
		return coupon_num;
	}

	public void setCoupon_num(String coupon_num) {
		this.coupon_num = coupon_num;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}



}
