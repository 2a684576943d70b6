/*
 * Serializable response body holding a count of usable coupons in grade, together with the list of
 * coupon entries, each a CanCouponData.
 */
package com.dorderel.strive.http.resp.data;

import java.io.Serializable;
import java.util.List;

public class CanUseCouponData implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 可用优惠劵数 */
	private long grade;

	/** 优惠劵信息 */
	private List<CanCouponData> coupon_list;

	public long getGrade() {
		return grade;
	}

	public void setGrade(long grade) {
		this.grade = grade;
	}

	public List<CanCouponData> getCoupon_list() {
		return coupon_list;
	}

	public void setCoupon_list(List<CanCouponData> coupon_list) {
		this.coupon_list = coupon_list;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		// Static accessor returning the serialization version 1L; it reads no instance state.
		return serialVersionUID;
	}

}
