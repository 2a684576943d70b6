package com.dorderel.strive.http.resp.data;

import java.util.List;

/**
 * One of the user's coupons. status: 0 usable, 1 used, 2 expired.
 */
public class MyCoupon {

	private String title;
	private String desc;
	private String create_time;
	private String expire_time;
	private int is_vip; //0 = 非VIP券
	private int status;
	/**
	 * Holds one value per score_type. It is null when the reply has no score_detail, so check
	 * before looping.
	 */
	private List<ScroeDetail> score_detail;

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getExpire_time() {
		return expire_time;
	}

	public int getIs_vip() {
		return is_vip;
	}

	public int getStatus() {
		return status;
	}

	public List<ScroeDetail> getScore_detail() {
		return score_detail;
	}

	/** Coupon value: score_type tells how score_value reads (amount, discount, 分 ...). */
	public static class ScroeDetail {

		/**
		 * When read as 分, a score_value of 500 is 5.00 yuan.
		 */
		private int score_type;
		private int score_value;

		public int getScore_type() {
			return score_type;
		}

		public int getScore_value() {
			return score_value;
		}
	}
}
