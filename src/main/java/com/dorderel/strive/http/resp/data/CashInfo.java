/*
 * Serializable response describing a user's score balances and withdrawal history: three double
 * amounts plus a list of PackageInfo records, each naming the activity, user, red packet, score,
 * withdrawal status and creation time. PackageInfo is an inner class, so each history entry holds
 * a hidden reference to its CashInfo, and serializing an entry also writes that enclosing
 * instance.
 */
package com.dorderel.strive.http.resp.data;

import java.io.Serializable;
import java.util.List;

public class CashInfo implements Serializable {
	/** serialVersionUID */
	private static final long serialVersionUID = -2312537596820133359L;
	
	/** 抢得的所有的积分（不含已提现） */
	private double can_cash_score;
	
	/** 现在可兑换的积分（可提现列表） */
	private  double rob_score;// 抢来的
	
	/** 现有金额 */
	private  double cash_score;
	
	/** 提现历史 */
	private  List<PackageInfo> history;

	/**
	 * Scores are double, so sums such as 0.1 + 0.2 come out as 0.30000000000000004; round before
	 * displaying or comparing amounts.
	 */
	public double getRob_score() {
		return rob_score;
	}


	public double getCan_cash_score() {
		return can_cash_score;
	}

	public void setCan_cash_score(double can_cash_score) {
		this.can_cash_score = can_cash_score;
	}

	public void setRob_score(double rob_score) {
		this.rob_score = rob_score;
	}

	public double getCash_score() {
		return cash_score;
	}

	public void setCash_score(double cash_score) {
		this.cash_score = cash_score;
	}

	public List<PackageInfo> getHistory() {
		return history;
	}

	public void setHistory(List<PackageInfo> history) {
		this.history = history;
	}

	/**
	 * Inner, not static: a PackageInfo can only be created through an enclosing CashInfo instance,
	 * and it is Serializable, so a CashInfo with a non-empty history can be serialized.
	 */
	public class PackageInfo implements Serializable { 
		private long luck_part_id; // 领取红包的活动ID
		private long user_id;  // 领红包的人
		private long luck_id;  // 红包id
		private double score;  // 领取到的积分
		/**
		 * Withdrawal status as a raw int; the setter accepts any value, and no meaning for any
		 * number is defined here.
		 */
		private int status;  // 提现状态
		/**
		 * A long whose unit and format are not fixed here; it reads 0 until set.
		 */
		private long create_time;
		
		
		public long getLuck_part_id() {
			return luck_part_id;
		}
		public void setLuck_part_id(long luck_part_id) {
			this.luck_part_id = luck_part_id;
		}
		public long getUser_id() {
			return user_id;
		}
		public void setUser_id(long user_id) {
			this.user_id = user_id;
		}
		
		public long getLuck_id() {
			return luck_id;
		}
		public void setLuck_id(long luck_id) {
			this.luck_id = luck_id;
		}
		public double getScore() {
			return score;
		}
		public void setScore(double score) {
			this.score = score;
		}
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		
		public long getCreate_time() {
			return create_time;
		}
		public void setCreate_time(long create_time) {
			this.create_time = create_time;
		}
		

	}
}
