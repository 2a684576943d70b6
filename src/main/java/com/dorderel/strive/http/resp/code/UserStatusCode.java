/*
 * Pairs int status codes 0 to 18 with short Chinese message texts, matching each CODE_X to an
 * MSG_X by suffix. The names and numbers are the same as the first nineteen in LuckStatusCode, so
 * a given number carries the same name in both classes. Here, though, the messages state the cause
 * directly: code 1 reads "数据库异常" rather than a generic maintenance notice with a braced number.
 * Codes 19 to 22 are absent.
 */
package com.dorderel.strive.http.resp.code;

/**
 * Only static final constants, read without an instance; as compile-time constants their values
 * are inlined into callers at compile time, so a changed value needs those callers rebuilt. A new
 * code keeps the CODE_/MSG_ pairing and takes the next free number here, 19, which already names a
 * different condition in LuckStatusCode.
 */
public class UserStatusCode {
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
	
	/*** 缓存异常 */
	public static final int CODE_REDIS_EXCEPTION = 17;
	
	/*** 该账号已被绑定 */
	public static final int CODE_DUPLICATE_ACCOUNT = 18;
	
	
	
	// 自定义

	/** 成功 */
	public static final String MSG_SUCCESS = "success";

	/** 数据库异常 */
	public static final String MSG_DATABASE_EXCEPTION = "数据库异常";

	/** 服务器异常 */
	public static final String MSG_SERVER_EXCEPTION = "服务器异常";

	/** 未知错误 */
	public static final String MSG_UNKNOWN_ERROR = "未知错误";

	/*** 非法手机号码错误 */
	public static final String MSG_ILLEGAL_MOBILE = "非法手机号码格式";

	/*** 用户已绑定 */
	public static final String MSG_DUPLICATE_USER = "用户已存在";

	/*** 未知支付账号类型 */
	public static final String MSG_UNKNOWN_ACCOUNT_TYPE = "未知支付账号类型";

	/*** 未知登陆用户类型 */
	public static final String MSG_UNKNOWN_USER_TYPE = "未知登陆用户类型";
	
	/*** 授权失败 */
	public static final String MSG_AUTHORIZATION_EXCEPTION = "用户授权失败";
	
	/*** 无效验证码 */
	public static final String MSG_INVALID_VERIFY_CODE = "无效验证码";
	
	/*** 重复抢 */
	public static final String MSG_DUPLICATE_ROB = "重复抢";
	
	/*** 已抢完 */
	public static final String MSG_DONE_ROB = "已抢完";
	
	/*** 未知登陆用户 */
	public static final String MSG_UNKNOWN_USER = "用户名或密码错误";
	
	/*** 微信认证失败 */
	public static final String MSG_WEIXIN_AUTHORIZATION_EXCEPTION = "微信认证失败";
	
	/*** 微博认证失败 */
	public static final String MSG_WEIBO_AUTHORIZATION_EXCEPTION = "微博认证失败";
	
	/*** tocken 过期或者失效错误 */
	public static final String MSG_TOKEN_EXPIRED = "请重新登录";
	
	/*** 验证码发送过于频繁错误 */
	public static final String MSG_SEND_MSG_TOO_FEQ = "发送验证码过于频繁";
	
	/*** 缓存异常 */
	public static final String MSG_REDIS_EXCEPTION = "缓存服务异常";
	
	/*** 该账号已被绑定 */
	public static final String MSG_DUPLICATE_ACCOUNT = "该账号已被绑定";
	
}
