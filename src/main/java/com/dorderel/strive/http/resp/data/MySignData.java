/*
 * MySignData holds one sign-in score result: a score type and an integer score value, both set to
 * 0 at construction.
 */
package com.dorderel.strive.http.resp.data;

import java.io.Serializable;

public class MySignData implements Serializable{

	private static final long serialVersionUID = -4325713050575117537L;
	/**
	 * The 0 start value is not one of the listed types, so 0 means the type was never set.
	 */
	private int score_type = 0;//1=用户签到 2=推荐好友签到
	private int score_value = 0;//积分值

	public int getScore_type() {
		return score_type;
	}
	public void setScore_type(int score_type) {
		this.score_type = score_type;
	}
	public int getScore_value() {
		return score_value;
	}
	public void setScore_value(int score_value) {
		this.score_value = score_value;
	}



}
