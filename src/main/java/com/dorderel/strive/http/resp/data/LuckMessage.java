/*
 * Carries one red-packet event as sent to clients: its id, score and unit, name, description,
 * images, creation and rob times, a status, and the id, nickname and avatar of the giving user (f_
 * fields) and the receiving user (t_ fields). Unlike the other response classes here it does not
 * implement Serializable, and its times are Strings rather than longs. Every field has a plain
 * getter and setter with no checks, and toString lists all sixteen fields.
 */
package com.dorderel.strive.http.resp.data;

/**
 * 领取红包信息
 */
public class LuckMessage {
    /**
     * 本场红包ID(这个很重要，通讯都靠他）
     */
    private long luck_id;
    /**
     * 分数
     */
    private int score;
    /**
     * 单位(1:积分)
     */
    private int score_type;
    /**
     * 红包名称
     */
    private String name;
    /**
     * 红包描述
     */
    private String desc;
    /**
     * 图标
     */
    private String icon;
    /**
     * 广告图
     */
    private String ad_url;
    /**
     * 创建时间
     */
    private String create_time;
    /**
     * 抢红包的时间
     */
    private String rob_time;
    /**
     * 状态（1:正在进行，2:预计在某个时间开始，3:已经运行完毕）
     */
    private int status;
    /**
     * 送礼人的ID
     */
    private long f_user_id;
    /**
     * 送礼人的昵称
     */
    private String f_user_nick_name;
    /**
     * 送礼人的头像
     */
    private String f_user_headimgurl;

    /**
     * 收礼人的ID
     */
    private long t_user_id;
    /**
     * 收礼人的昵称
     */
    private String t_user_nick_name;
    /**
     * 收礼人的头像
     */
    private String t_user_headimgurl;

    /**
     * No constructor fills these fields, so an unset giver id reads 0 and an unset nickname or
     * avatar reads null.
     */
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

    /**
     * The t_ fields mirror the f_ fields for the receiving user, with the same defaults of 0 and
     * null.
     */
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


    /**
     * Defaults to 0 when never set, which cannot be told apart from a real id of 0.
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

    /**
     * Score is an int here while CashInfo keeps scores as double, so a fractional amount such as
     * 1.5 cannot be carried in this message.
     */
    public void setScore(int score) {
        this.score = score;
    }

    public int getScore_type() {
        return score_type;
    }

    /**
     * Only 1 (积分) has a documented meaning; any other int is stored unchanged.
     */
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

    /**
     * Accepts any int; the field comment gives 1 running, 2 scheduled to start later, 3 finished.
     */
    public void setStatus(int status) {
        this.status = status;
    }

	@Override
	public String toString() {
		// Built by string concatenation, so a null String field prints as null and numbers print
		// in decimal. It includes every field, so the output carries user nicknames and avatar
		// URLs as well as ids.
		return "LuckMessage [luck_id=" + luck_id + ", score=" + score + ", score_type=" + score_type + ", name=" + name
				+ ", desc=" + desc + ", icon=" + icon + ", ad_url=" + ad_url + ", create_time=" + create_time
				+ ", rob_time=" + rob_time + ", status=" + status + ", f_user_id=" + f_user_id + ", f_user_nick_name="
				+ f_user_nick_name + ", f_user_headimgurl=" + f_user_headimgurl + ", t_user_id=" + t_user_id
				+ ", t_user_nick_name=" + t_user_nick_name + ", t_user_headimgurl=" + t_user_headimgurl + "]";
	}
    
    
}
