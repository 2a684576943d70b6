/*
 * Serializable bean for one show-order post: post and user ids, avatar and nickname strings, a
 * linked entry id, two titles, a period number, text timestamps, a state flag, a like count, a
 * remark, an image list and a VIP flag. Each field is read and written directly through a get/set
 * pair. Timestamps stay as the strings given to the setter, and counts start at 0.
 */
package com.dorderel.strive.http.resp.data;

import java.io.Serializable;
import java.util.List;

/**
 * 我的晒单信息
 */
public class TheSunListData implements Serializable {

	/**
	 * Deserializing bytes written under any other value fails with InvalidClassException, so this
	 * must stay fixed while older serialized copies still need to load.
	 */
	private static final long serialVersionUID = -6453782325753181071L;

	// 晒单id
	private long id;

	// 用户id
	private long user_id;

	// 用户头像
	private String head_url;

	// 用户昵称
	private String nick_name;

	// 摇一摇大本id
	private long yydb_id;

	// 晒单标题
	private String title;

	// 摇一摇标题
	private String yydb_title;

	// 期号
	private String period_no;

	// 晒单创建时间
	private String create_time;

	// 晒单状态
	private int is_up;

	// 点赞数
	private long up_count;

	// 备注
	private String comment;

	// 晒单图片列表
	private List<String> images;
	
	//是否为vip 0 不是vip  1是vip
    private int is_vip;
	
	// 获奖时间
	private String publish_time;

	/**
	 * Returns the stored text as given, with no parsing into a date type.
	 */
	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getPeriod_no() {
		return period_no;
	}

	public void setPeriod_no(String period_no) {
		this.period_no = period_no;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getYydb_title() {
		return yydb_title;
	}

	public void setYydb_title(String yydb_title) {
		this.yydb_title = yydb_title;
	}

	/**
	 * is_up reads 0 until set, and no method here interprets its values.
	 */
	public int getIs_up() {
		return is_up;
	}

	public void setIs_up(int is_up) {
		this.is_up = is_up;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getHead_url() {
		return head_url;
	}

	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public long getYydb_id() {
		return yydb_id;
	}

	public void setYydb_id(long yydb_id) {
		this.yydb_id = yydb_id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	/**
	 * No method increments the count; updates go through setUp_count with the full new value.
	 */
	public long getUp_count() {
		return up_count;
	}

	public void setUp_count(long up_count) {
		this.up_count = up_count;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Returns the stored list reference, so edits through it change this object.
	 */
	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	/**
	 * An unset flag reads 0, which is the non-VIP value, so a record never given a flag counts as
	 * non-VIP.
	 */
	public int getIs_vip() {
		return is_vip;
	}

	public void setIs_vip(int is_vip) {
		this.is_vip = is_vip;
	}

	/**
	 * Static accessor for the constant, not an instance property.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
