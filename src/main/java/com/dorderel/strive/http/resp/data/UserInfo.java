package com.dorderel.strive.http.resp.data;

/**
 * The signed-in user with login token and bound accounts (phone, WeChat, QQ, Weibo, Alipay).
 */
public class UserInfo {

	private long id;
	private String token;
	private String nick_name;
	private String headimgurl;
	private String phone;
	private String wx_openid;
	private String qq;
	private String weibo;
	private int status;
	/**
	 * Null when the reply has no account, so check before reading email or real_name.
	 */
	private Account account; //支付宝账户

	public long getId() {
		return id;
	}

	public String getToken() {
		return token;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * The only setter. phone can be changed after parsing, while every other field changes only
	 * through a new reply.
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getWx_openid() {
		return wx_openid;
	}

	public String getQq() {
		return qq;
	}

	public String getWeibo() {
		return weibo;
	}

	public int getStatus() {
		return status;
	}

	public Account getAccount() {
		return account;
	}

	/** Bound Alipay account: email is the account, real_name its holder. */
	public static class Account {

		private String email;
		private String real_name;

		public String getEmail() {
			return email;
		}

		public String getReal_name() {
			return real_name;
		}
	}
}
