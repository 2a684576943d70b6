/*
 * Holds constants shared by other classes: intent-extra keys, integer start codes, a
 * content-provider URI, and the Weibo OAuth key, callback page and permission scope. LUCK_URL_HOST
 * and HTML_URL_HOST start null. IntentRule.isAppHost reads them and skips each while it is null or
 * empty, so no link counts as an app page until one of them is set.
 */
package com.dorderel.strive.util;

import android.net.Uri;

public class Contacts {
	
	public static final String MY_LOCATION="myLocation";//地址
	
	public static final String IMGTOKEN="YOUR_IMG_TOKEN";
	/**
	 * Unlike the flags around it, this is not final, so its value can change at runtime.
	 */
	public static boolean DEBUG = true;
	/*content provider*/
	public static final Uri uri = Uri.parse("content://friendslist.app.db.observer");
	
	/*webview*/
	public static final int START_WEBVIEW=4;
	
	//wap图片
	public static String LUCK_URL_HOST = null;
	//页面 URL
	public static String HTML_URL_HOST = null;
	
	public static final String COLSE_PAGE="colse";
	
	//bundle
	/*activity的参数*/
	public static final String ACTIVITY_POSITTION="activity_position";
	/*优惠券商品，单品页ID*/
	public static final String COUPON_GOODS_ID="coupon_goods_id";
	/*项目类型来源 ，购买记录，我的夺宝对话框显示判断*/
	public static final String GOODS_TYPE_ORIGIN="goods_type_origin";
	
	//红币
	public static final int START_HONGBI=2;
	//夺宝
	public static final int START_YYDB=3;	
	//一元夺宝
	public static final int START_YYDB_PAY=5;
	//夺宝定位
	public static final int START_LOCATION=6;
	//优惠券
	public static final int START_COUPON=7;
	
	/*******************微博开放平台**********************/
	// 微博开放平台 App Key
	public static final String WEIBO_APP_ID = "YOUR_WEIBO_APP_ID";
	// 微博分配的授权回调页，本应用使用默认回调页
	public static final String AUTH_URL = "https://api.weibo.com/oauth2/default.html";
	// 申请的权限
	public static final String SCOPE = 
			   "email,direct_messages_read,direct_messages_write,"
			  + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			  + "follow_app_official_microblog," + "invitation_write";

	/****Bundle extra****/
	public static class Extra{
		/*fragment 下标*/
		public static final String FRAGMENT_INDEX="com.dorderel.strive.fragment.INDEX";
		/*activity url*/
		public static final String WEBVIEW_URL="webview_url";
		/*webview 标题*/
		public static final String WEBVIEW_TITLE="webview_title";
		/*红币充值金额*/
		public static final String CASH_MONEY_AMOUNT="cash_money_amount";
		/*红币充值类型*/
		public static final String CASH_TYPE="cash_type";
		
		
	}
}
