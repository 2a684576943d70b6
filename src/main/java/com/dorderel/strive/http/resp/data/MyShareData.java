/*
 * MyShareData describes one task entry; MyShareRData uses it as the element type of its
 * common_task list. It holds ids, text, the reward, target and stock numbers, grade, state, flags,
 * separate iOS and Android URLs, an icon, an external app_id and a coupon id. Each accessor only
 * stores or returns its field.
 */
package com.dorderel.strive.http.resp.data;

import java.io.Serializable;

public class MyShareData implements Serializable{

	private static final long serialVersionUID = 1L;
	private long  id;
	private long user_task_id; //0-公共任务  >0-用户任务

	private String title; //标题
	private String desc; //描述
	/**
	 * award is a String, not a number, so it keeps the sender's format and must be parsed before
	 * use in arithmetic.
	 */
	private String award;//奖励积分
	/**
	 * target_num, parent_id, stock_num, auto_type and grade are longs that read as 0 when unset.
	 */
	private long target_num; //目标值
	private long parent_id; //上级任务
	private long stock_num; //任务库存
	private long auto_type; //是否自动成功 0-人工审核 1-自动成功
	private long grade; //任务等级
	/**
	 * state and is_force are ints here but longs in MyShareDetailData, so copying from the detail
	 * into this class needs a narrowing cast.
	 */
	private int state; //状态 1=进行中 2=待审核 3=已完成 4=已放弃 5=已过期 6=未拥有
	private int is_force; //是否强制要求客户重新上传 0为非强制  1为强制
	/**
	 * There is one URL per platform; callers must choose ad_url_ios or ad_url_andr, because
	 * nothing here picks one for them.
	 */
	private String ad_url_ios; //活动地址
	private String ad_url_andr; //活动地址
	private String icon; //图标
	private String app_id;//其他应用app_id
	/**
	 * coupon_id reads as 0 when no coupon is attached.
	 */
	private long coupon_id;
	public String getAward() {
		return award;
	}

	public void setAward(String award) {
		this.award = award;
	}

	public long getUser_task_id() {
		return user_task_id;
	}

	public void setUser_task_id(long user_task_id) {
		this.user_task_id = user_task_id;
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

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getIs_force() {
		return is_force;
	}

	public void setIs_force(int is_force) {
		this.is_force = is_force;
	}

	public String getAd_url_ios() {
		return ad_url_ios;
	}

	public void setAd_url_ios(String ad_url_ios) {
		this.ad_url_ios = ad_url_ios;
	}

	public String getAd_url_andr() {
		return ad_url_andr;
	}

	public void setAd_url_andr(String ad_url_andr) {
		this.ad_url_andr = ad_url_andr;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public long getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(long coupon_id) {
		this.coupon_id = coupon_id;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
