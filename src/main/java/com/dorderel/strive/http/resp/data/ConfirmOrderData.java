/*
 * Serializable record of an order being confirmed: buyer, goods and quantity, chosen coupon ids,
 * delivery address and receipt method, with a toString that renders these fields as JSON-like
 * text.
 */
package com.dorderel.strive.http.resp.data;

import java.io.Serializable;
import java.util.List;

public class ConfirmOrderData implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 用户id */
	private long user_id;

	/** 商品id */
	private long goods_id;

	/** 数量 */
	private long num;

	/** 优惠劵id */
	private List<String> coupon_id;

	/** 地址id */
	private long address_id;

	/** 收货方式  1 -- 礼包  2 -- 快递  3 -- 到店自提 */
	private long pay_type;

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public long getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(long goods_id) {
		this.goods_id = goods_id;
	}

	public long getNum() {
		return num;
	}

	public void setNum(long num) {
		this.num = num;
	}

	public List<String> getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(List<String> coupon_id) {
		this.coupon_id = coupon_id;
	}

	public long getAddress_id() {
		return address_id;
	}

	public void setAddress_id(long address_id) {
		this.address_id = address_id;
	}

	public long getPay_type() {
		return pay_type;
	}

	/**
	 * Takes any long; only 1 (gift pack), 2 (express) and 3 (pickup in store) are given meanings
	 * in the field comment.
	 */
	public void setPay_type(long pay_type) {
		this.pay_type = pay_type;
	}

	@Override
	public String toString() {
		// Concatenates fields without quoting or escaping, and the list prints through its own
		// toString. For example, user 1, goods 2, num 3, coupons [7, 9], address 4 and pay_type 2
		// give { "user_id":1, "goods_id":2,"num":3,"coupon_id":[7,
		// 9],"address_id":4,"pay_type":2}, with a leading space; a null list prints null.
		return " { \"user_id\":" + this.user_id + ", \"goods_id\":" + this.goods_id + ",\"num\":" + this.num + ",\"coupon_id\":"
				+ this.coupon_id + ",\"address_id\":" + this.address_id + ",\"pay_type\":" + this.pay_type + "}";
	}
}
