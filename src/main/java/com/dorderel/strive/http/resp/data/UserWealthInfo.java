package com.dorderel.strive.http.resp.data;

import java.util.List;

/**
 * The user's wealth: VIP level and expiry, and one score per kind.
 */
public class UserWealthInfo {

	private int level;
	private long vip_expire; //VIP到期时间，毫秒
	/**
	 * May be null, so readers check before looping.
	 */
	private List<ScoreItem> score;

	public int getLevel() {
		return level;
	}

	public long getVip_expire() {
		return vip_expire;
	}

	public List<ScoreItem> getScore() {
		return score;
	}

	/** score_type 0: balance in 分; 1: red coins. */
	public static class ScoreItem {

		private int score_type;
		/**
		 * An int of 分 tops out at 2147483647, which is 21474836.47 yuan.
		 */
		private int score;

		public int getScore_type() {
			return score_type;
		}

		public int getScore() {
			return score;
		}
	}
}
