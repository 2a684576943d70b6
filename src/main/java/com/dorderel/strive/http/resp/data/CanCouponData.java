/*
 * Serializable record of one coupon the user can use: its user coupon id, title, description,
 * value, value type, and creation and expiry times. All of these are exposed through getters only,
 * with no setters.
 */
package com.dorderel.strive.http.resp.data;

import java.io.Serializable;

/**
 * One usable coupon; identity is the object itself (used as a SerializableMap key).
 */
public class CanCouponData implements Serializable {

	/**
	 * The fixed serialVersionUID lets serialized instances be read back as long as the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private long u_coupon_id; //用户优惠券ID
	private String title;
	private String desc;
	private int score; //分
	private int score_type;
	private String create_time;
	private String expire_time;

	public long getU_coupon_id() {
		return u_coupon_id;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public int getScore() {
		return score;
	}

	public int getScore_type() {
		return score_type;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getExpire_time() {
		return expire_time;
	}
}
