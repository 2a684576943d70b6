/*
 * Holds the server addresses as static strings: api paths go under "/api/" on
 * Contacts.LUCK_URL_HOST and web pages under "/pages/" on Contacts.HTML_URL_HOST. The fields are
 * not final, so code may reassign them, but each is computed only once, while the class
 * initialises.
 */
package com.dorderel.strive.util;

/**
 * Endpoint addresses. They are built from the hosts in Contacts when this class is first used, so
 * StriveApplication.onCreate must have chosen the hosts by then; a later host change does not
 * reach them.
 */
public class URLContainer {

	/**
	 * Plain joining: a host "H" gives "H/api/user/info" for URL_REFRESH_USER_INFO. A host ending
	 * in "/" would give a double slash.
	 */
	private static String api(String path) {
		return Contacts.LUCK_URL_HOST + "/api/" + path;
	}

	/**
	 * The same joining on the page host: "game.html" becomes the host plus "/pages/game.html".
	 */
	private static String page(String path) {
		return Contacts.HTML_URL_HOST + "/pages/" + path;
	}

	/* 网页 */
	// Ends with "?": the caller appends "user_id=...&token=...".
	public static String HTML_QIANG_HONGBAO = page("qiang_hongbao.html?");
	/**
	 * These page addresses carry no query string of their own.
	 */
	public static String URL_HTML_GAME = page("game.html");
	public static String URL_HTML_GO_SHOPPING = page("go_shopping.html");
	public static String URL_WEBVIEW_YYDB_CHEATS = page("yydb_cheats.html");
	public static String URL_WEBVIEW_YYDB_DETAIL = page("yydb_detail.html");
	public static String URL_WEBVIEW_YYDB_LIST = page("yydb_list.html");
	public static String URL_WEBVIEW_TEACHBOOK = page("teachbook.html");
	/**
	 * The name holds a full-width underscore character, so code must spell it exactly that way to
	 * reach the field.
	 */
	public static String URL_WEBVIEW＿YYDB_LUCK_COUNT = page("yydb_luck_count.html");

	/* 登录、注册、账号 */
	public static String URL_GET_VERIFY_CODE = api("user/verify_code");
	/**
	 * There is one login address per sign-in method: phone code, phone password, QQ, WeChat and
	 * Weibo. Binding likewise has its own address for each account kind.
	 */
	public static String URL_POST_REGISTER = api("user/register");
	public static String URL_LOGIN_BY_PHONE = api("user/login_phone");
	public static String URL_LOGIN_BY_PHONE_PASSWORD = api("user/login_password");
	public static String URL_LOGIN_QQ = api("user/login_qq");
	public static String URL_LOGIN_WECHAT = api("user/login_wechat");
	public static String URL_LOGIN_WEIBO = api("user/login_weibo");
	public static String URL_LOGIN_OUT = api("user/logout");
	public static String URL_POST_REPSD = api("user/reset_password");
	public static String URL_POST_CHANGE_PSD = api("user/change_password");
	public static String URL_REFRESH_USER_INFO = api("user/info");
	public static String URL_USER_DATA = api("user/data");
	public static String URL_USER_UPDATA_NICK_NAME = api("user/nick_name");
	public static String URL_BIND_PHONE = api("user/bind_phone");
	public static String URL_BIND_QQ = api("user/bind_qq");
	public static String URL_BIND_WECHAT = api("user/bind_wechat");
	public static String URL_BIND_WEIBO = api("user/bind_weibo");
	/**
	 * The "v2/" prefix sits inside the api path, so this resolves to the host plus
	 * "/api/v2/user/bind_alipay" on the same host.
	 */
	public static String URL_BIND_ALIPAY_ACCOUNT_V2 = api("v2/user/bind_alipay");
	public static String URL_SIGN_IN = api("user/sign_in");
	public static String URL_USER_COMPLAIN = api("user/complain");
	public static String URL_APP_UPDATE_V2 = api("v2/app/update");

	/* 好友 */
	public static String URL_USER_FRIEND_LIST = api("friend/list");
	/**
	 * Friend calls share the "friend/" prefix, for example the host plus "/api/friend/search".
	 */
	public static String URL_USER_ADD_FRIEND_ID = api("friend/add");
	public static String URL_USER_SEARCH_FRIEND = api("friend/search");

	/* 财富：红币、现金 */
	public static String URL_USER_WEALTH = api("wealth/info");
	/**
	 * Red-coin records and cash records are separate endpoints under "wealth/".
	 */
	public static String URL_GET_HONGBI_RECOARDS = api("wealth/coin_records");
	public static String URL_GET_XIANJIN_RECOARDS = api("wealth/cash_records");
	public static String URL_USER_CASH = api("wealth/cash");

	/* 红包、消息 */
	public static String URL_BANNERS = api("banners");
	/**
	 * URL_QHB resolves to the host plus "/api/red_packet/grab"; the other red-packet actions share
	 * that prefix.
	 */
	public static String URL_QHB = api("red_packet/grab");
	public static String URL_STRIVE_VALUE = api("red_packet/claim");
	public static String URL_USER_MSG_RECEIVE_PACKAGE = api("red_packet/received");
	public static String URL_USER_SEND_PACKAGE = api("red_packet/send");
	public static String URL_GET_MSG_COUNT = api("msg/count");
	public static String URL_GET_QHB_MSG = api("msg/red_packet");
	public static String URL_GET_SYS_MSG = api("msg/system");

	/* 任务、分享 */
	public static String URL_GET_TASK_LIST = api("task/list");
	/**
	 * Task and share addresses; URL_FIRSTSHARE resolves to the host plus "/api/share/report".
	 */
	public static String URL_GET_TASK_DETAIL = api("task/detail");
	public static String URL_GET_SIGN = api("task/sign");
	public static String URL_FIRSTSHARE = api("share/report");

	/* 红包商城、游戏 */
	public static String URL_GET_HONGBAO_MAIL = api("mall/home");
	/**
	 * The mall and game list addresses sit under "/api/" on the luck host, like the rest.
	 */
	public static String URL_GET_HONGBAO_MAIL_DETAIL = api("mall/detail");
	public static String URL_GET_XIAOMI = api("mall/jump");
	public static String URL_GET_GAME = api("game/list");

	/* 优惠券、地址、订单 */
	public static String URL_GET_COUPON = api("coupon/list");
	/**
	 * Coupon, address and order calls all live on the luck host; each is one fixed path with no
	 * parameters in it.
	 */
	public static String URL_GET_CAN_USERD_COUPON = api("coupon/usable");
	public static String URL_POST_YYDB_USE_COUPON = api("coupon/use");
	public static String URL_GET_LOCATION_LIST = api("address/list");
	public static String URL_POST_ADD_LOCATION = api("address/add");
	public static String URL_POST_UPDATE_LOCATION = api("address/update");
	public static String URL_POST_DELETE_LOCATION = api("address/delete");
	public static String URL_POST_CONFIR_ORDER = api("order/confirm");
	public static String URL_GET_USE_INDENT = api("order/unpaid");
	public static String URL_GET_CANCLE_ORDER = api("order/cancel");

	/* 一元夺宝 */
	public static String URL_GET_YYDB_HOME = api("yydb/home");
	/**
	 * The yydb group resolves under "/api/yydb/", and its show sub-group under "/api/yydb/show/".
	 */
	public static String URL_GET_YYDB_MAIN_ICON = api("yydb/banner");
	public static String URL_GET_YYDB_MAIL_DETAIL = api("yydb/detail");
	public static String URL_GET_YYDB_DETAIL_ALL_PEOPLE = api("yydb/participants");
	public static String URL_GET_YYDB_PAST = api("yydb/past");
	public static String URL_GET_YYDB_SHARE = api("yydb/share");
	public static String URL_GET_DB_HOT = api("yydb/hot");
	public static String URL_GET_DB_OPEN = api("yydb/open");
	public static String URL_GET_DB_PERSON = api("yydb/person");
	public static String URL_GET_DOBK_LIST = api("yydb/records");
	public static String URL_GET_YYDB_THESUN_LIST = api("yydb/show/list");
	public static String URL_GET_YYDB_THESUN_LIST_USER = api("yydb/show/user");
	public static String URL_GET_THE_SUN_PAST = api("yydb/show/past");
	public static String URL_POST_THE_SUN_DETAIL = api("yydb/show/detail");
	/**
	 * Resolves to the host plus "/api/yydb/show/like".
	 */
	public static String URL_POST_YYDB_THESUN_ASSINT = api("yydb/show/like");
}
