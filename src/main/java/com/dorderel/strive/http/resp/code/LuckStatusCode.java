/*
 * Pairs each int status code from 0 to 22 with a user-facing Chinese message: every CODE_X
 * constant has an MSG_X constant with the same suffix, and a response reports both. Only
 * CODE_SUCCESS is 0, and no two codes share a number. The database, server, unknown-error and
 * redis messages hide the cause behind one generic maintenance text prefixed by the code in
 * braces, so CODE_DATABASE_EXCEPTION = 1 is shown as "{0001} 系统维护中！". Names and values 0 to 18
 * match UserStatusCode one for one, but 19 to 22 exist only here and the message texts differ.
 */
package com.dorderel.strive.http.resp.code;

/**
 * Holds only static final constants, so callers read the fields directly and need no instance.
 * Because these int and String fields are compile-time constants, Java inlines their values into
 * other classes when those classes are compiled, so changing a value means recompiling every class
 * that uses it. When adding a code, add both a CODE_ and an MSG_ constant with the same suffix and
 * an unused number; the next free one is 23.
 */
public class LuckStatusCode {
	/*** 成功状态码 */
	public static final int CODE_SUCCESS = 0;

	/*** 数据库异常 */
	public static final int CODE_DATABASE_EXCEPTION = 1;

	/*** 服务器异常 */
	public static final int CODE_SERVER_EXCEPTION = 2;

	/*** 未知错误 */
	public static final int CODE_UNKNOWN_ERROR = 3;

	/*** 非法手机号码错误 */
	public static final int CODE_ILLEGAL_MOBILE = 4;

	/*** 用户已绑定 */
	public static final int CODE_DUPLICATE_USER = 5;

	/*** 未知支付账号类型 */
	public static final int CODE_UNKNOWN_ACCOUNT_TYPE = 6;

	/*** 未知登陆用户类型 */
	public static final int CODE_UNKNOWN_USER_TYPE = 7;

	/*** 授权失败 */
	public static final int CODE_AUTHORIZATION_EXCEPTION = 8;

	/*** 无效验证码 */
	public static final int CODE_INVALID_VERIFY_CODE = 9;
	
	/*** 重复抢 */
	public static final int CODE_DUPLICATE_ROB = 10;
	
	/*** 已抢完 */
	public static final int CODE_DONE_ROB = 11;

	/*** 未知登陆用户 */
	public static final int CODE_UNKNOWN_USER = 12;
	
	/*** 微信认证失败 */
	public static final int CODE_WEIXIN_AUTHORIZATION_EXCEPTION = 13;
	
	/*** 微博认证失败 */
	public static final int CODE_WEIBO_AUTHORIZATION_EXCEPTION = 14;
	
	/*** tocken 过期或者失效错误 */
	public static final int CODE_TOKEN_EXPIRED = 15;
	
	/*** 验证码发送过于频繁错误 */
	public static final int CODE_SEND_MSG_TOO_FEQ = 16;
	
	/*** redis异常 */
	public static final int CODE_REDIS_EXCEPTION = 17;
	
	/*** 已绑定支付账号 */
	public static final int CODE_DUPLICATE_ACCOUNT = 18;
	
	/*** 还没开启领取红包 */
	public static final int CODE_DONT_START_EXCEPTION = 19;
	
	/*** 红包活动已经结束 */
	public static final int CODE_ALREAD_END_EXCEPTION = 20;
	
	/*** 微信提现时间是早9点到晚11点，请用支付宝提现 */
	public static final int CODE_NOT_WEIXIN_HONGBAO_TIME_EXCEPTION = 21;
	
	/*** 超过微信提现金额 */
	public static final int CODE_OVER_WEIXIN_CASH_SCORE_LIMIT = 22;

	
	// 自定义

	/** 成功 */
	public static final String MSG_SUCCESS = "success";

	/** 数据库异常 */
	public static final String MSG_DATABASE_EXCEPTION = "{0001} 系统维护中！";

	/** 服务器异常 */
	public static final String MSG_SERVER_EXCEPTION = "{0002} 系统维护中！";

	/** 未知错误 */
	public static final String MSG_UNKNOWN_ERROR = "{0003} 系统维护中！";

	/*** 非法手机号码错误 */
	public static final String MSG_ILLEGAL_MOBILE = "{0004} 非法手机号码格式！";

	/*** 用户已绑定 */
	public static final String MSG_DUPLICATE_USER = "{0005} 该账号已绑定！";

	/*** 未知支付账号类型 */
	public static final String MSG_UNKNOWN_ACCOUNT_TYPE = "未知支付账号类型！";

	/*** 未知登陆用户类型 */
	public static final String MSG_UNKNOWN_USER_TYPE = "未知登陆用户类型！";
	
	/*** 授权失败 */
	public static final String MSG_AUTHORIZATION_EXCEPTION = "用户授权失败！";

	/*** 无效验证码 */
	public static final String MSG_INVALID_VERIFY_CODE = "无效验证码！";
	
	/*** 重复抢 */
	public static final String MSG_DUPLICATE_ROB = "亲，你已经抢过一次这个红包了！";
	
	/*** 已抢完 */
	public static final String MSG_DONE_ROB = "亲，这个红包已经抢完了！";

	/*** 未知登陆用户 */
	public static final String MSG_UNKNOWN_USER = "用户名或密码错误！";
	
	/*** 微信认证失败 */
	public static final String MSG_WEIXIN_AUTHORIZATION_EXCEPTION = "微信认证失败！";
	
	/*** 微博认证失败 */
	public static final String MSG_WEIBO_AUTHORIZATION_EXCEPTION = "微博认证失败！";
	
	/*** tocken 过期或者失效错误 */
	public static final String MSG_TOKEN_EXPIRED = "请重新登录！";
	
	/*** 验证码发送过于频繁错误 */
	public static final String MSG_SEND_MSG_TOO_FEQ = "发送验证码过于频繁！";
	
	/*** redis异常 */
	public static final String MSG_REDIS_EXCEPTION = "{0017} 系统维护中！";
	
	/*** 已绑定支付账号 */
	public static final String MSG_DUPLICATE_ACCOUNT = "该用户已经绑定支付账号！";
	
	/*** 还没开启领取红包 */
	public static final String MSG_DONT_START_EXCEPTION = "亲，还没到抢红包时间哦！";
	
	/*** 红包活动已经结束 */
	public static final String MSG_ALREAD_END_EXCEPTION = "亲，红包活动时间已结束啦！";
	
	/*** 微信提现时间是早9点到晚11点，请用支付宝提现 */
	public static final String MSG_NOT_WEIXIN_HONGBAO_TIME_EXCEPTION ="微信提现时间是早9点到晚11点，请用支付宝提现！";
	
	/*** 超过微信提现金额 */
	public static final String MSG_OVER_WEIXIN_CASH_SCORE_LIMIT = "已达到微信提现金额日上限，请用支付宝提现！";
	
}
