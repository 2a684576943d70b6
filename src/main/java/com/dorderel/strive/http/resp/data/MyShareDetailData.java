/*
 * MyShareDetailData is the detail view of one task. It has most fields of the MyShareData list
 * entry, plus a remark, a list of task images and button text; it lacks award, user_task_id and
 * app_id. Each accessor only stores or returns its field, with no checks or conversion.
 */
package com.dorderel.strive.http.resp.data;

import java.io.Serializable;
import java.util.List;

public class MyShareDetailData implements Serializable{

	private static final long serialVersionUID = 1L;
	private long  id;
	private String title; //标题
	private String desc; //描述
	/**
	 * remark exists only in this detail type, not in the MyShareData list entry.
	 */
	private String remark; //备注
	private long target_num; //目标值
	private long parent_id; //上级任务
	private long stock_num; //任务库存
	/**
	 * auto_type is a long, so any value other than the two listed codes is stored and returned
	 * unchanged.
	 */
	private long auto_type; //是否自动成功 0-人工审核 1-自动成功
	private long grade; //任务等级
	/**
	 * state and is_force are longs here but ints in MyShareData. Widening from the list entry is
	 * automatic; narrowing back needs a cast.
	 */
	private long state; //状态 1=进行中 2=待审核 3=已完成 4=已放弃 5=已过期
	private long is_force; //是否强制要求客户重新上传 0为非强制  1为强制
	/**
	 * The iOS and Android URLs are kept separately; nothing here picks one by platform.
	 */
	private String ad_url_ios; //活动地址
	private String ad_url_andr; //活动地址
	private String icon; //图标
	/**
	 * task_img is stored by reference as given and is null until set.
	 */
	private List<String> task_img; //任务图片列表
	private long coupon_id;
	/**
	 * button_text has no default, so it stays null when it was never set.
	 */
	private String button_text;

	public String getButton_text() {
		return button_text;
	}

	public void setButton_text(String button_text) {
		this.button_text = button_text;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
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
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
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
	public long getState() {
		return state;
	}
	public void setState(long state) {
		this.state = state;
	}
	public long getIs_force() {
		return is_force;
	}
	public void setIs_force(long is_force) {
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

	public List<String> getTask_img() {
		return task_img;
	}

	public void setTask_img(List<String> task_img) {
		this.task_img = task_img;
	}

	public long getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(long coupon_id) {
		this.coupon_id = coupon_id;
	}




}
