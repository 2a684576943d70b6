/*
 * Msg holds one message entry: a status, score fields and two user snapshots, the f_ group and the
 * t_ group, each with id, nickname and head image URL. Each accessor only reads or writes its own
 * field, with no checks or conversion, so callers fill it through setters and read it through
 * getters in any order. Unlike the other response classes in this package, it does not implement
 * Serializable.
 */
package com.dorderel.strive.http.resp.data;

public class Msg {
    /**
     * An unset int stays 0, which is the first listed status code, so a record whose status was
     * never set reads as that state.
     */
    private int status;//0-审核中，1-审核通过，2-审核失败
    /**
     * create_time and rob_time are kept as the strings received; nothing here parses, formats or
     * compares them.
     */
    private String create_time;
    private String rob_time;
    private String icon;//图标
    private String desc;//描述
    private String name;//任务标题
    private String ad_url;//查看地址
	/**
	 * The meaning of score depends on score_type, so read the two fields together and do not treat
	 * score as a plain amount.
	 */
	private int score;//当 score_type等于3的时候，score 为1 支付宝邀请 小于0 大于0  等于自己的用户ID
	private int score_type;//1邀请，2赠送，3充值，4红包 5积分
	/**
	 * luck_id is a long and reads as 0 until set.
	 */
	private long luck_id;//邀请ID
    /**
     * The f_ and t_ fields form two matching user records: unset ids read as 0 and unset nicknames
     * or image URLs read as null.
     */
    private long f_user_id;
    private String f_user_nick_name;
    private String f_user_headimgurl;
    private long t_user_id;
    private String t_user_nick_name;
    private String t_user_headimgurl;

	/**
	 * Accessor names keep the underscore field names, so luck_id is reached through getLuck_id and
	 * setLuck_id.
	 */
	public long getLuck_id() {
		return luck_id;
	}

	public void setLuck_id(long luck_id) {
		this.luck_id = luck_id;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getScore_type() {
		return score_type;
	}

	public void setScore_type(int score_type) {
		this.score_type = score_type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getAd_url() {
		return ad_url;
	}

	public void setAd_url(String ad_url) {
		this.ad_url = ad_url;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getRob_time() {
		return rob_time;
	}

	public void setRob_time(String rob_time) {
		this.rob_time = rob_time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getF_user_id() {
		return f_user_id;
	}

	public void setF_user_id(long f_user_id) {
		this.f_user_id = f_user_id;
	}

	public String getF_user_nick_name() {
		return f_user_nick_name;
	}

	public void setF_user_nick_name(String f_user_nick_name) {
		this.f_user_nick_name = f_user_nick_name;
	}

	public String getF_user_headimgurl() {
		return f_user_headimgurl;
	}

	public void setF_user_headimgurl(String f_user_headimgurl) {
		this.f_user_headimgurl = f_user_headimgurl;
	}

	public long getT_user_id() {
		return t_user_id;
	}

	public void setT_user_id(long t_user_id) {
		this.t_user_id = t_user_id;
	}

	public String getT_user_nick_name() {
		return t_user_nick_name;
	}

	public void setT_user_nick_name(String t_user_nick_name) {
		this.t_user_nick_name = t_user_nick_name;
	}

	public String getT_user_headimgurl() {
		return t_user_headimgurl;
	}

	public void setT_user_headimgurl(String t_user_headimgurl) {
		this.t_user_headimgurl = t_user_headimgurl;
	}


}
