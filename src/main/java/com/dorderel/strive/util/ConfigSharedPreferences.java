/*
 * Static helpers that keep app state in one private SharedPreferences file named by CONFIG, so
 * values survive restarts. Most object setters turn the value into a JSON string with
 * JsonUtil.toJson and store it under a fixed key, and the matching getter reads that string back
 * and parses it with JsonUtil.fromJson into the requested class. Flags, cursors, the user id and
 * the login strings are stored as plain values, each with its own default for when nothing was
 * written yet. Daily sign state uses a key built from the current date, and the friends list is
 * held only in a static field in memory. setIsDebug both persists the environment flag and
 * rewrites the host fields in Contacts through TestModel.
 */
package com.dorderel.strive.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.dorderel.strive.AppContext;
import com.dorderel.strive.http.resp.data.Banner;
import com.dorderel.strive.http.resp.data.FriendsInfo;
import com.dorderel.strive.http.resp.data.GameData;
import com.dorderel.strive.http.resp.data.ImgShow;
import com.dorderel.strive.http.resp.data.MainPageYData;
import com.dorderel.strive.http.resp.data.MallData;
import com.dorderel.strive.http.resp.data.MyShareRData;
import com.dorderel.strive.http.resp.data.MyYyydbIndentData;
import com.dorderel.strive.http.resp.data.PmData;
import com.dorderel.strive.http.resp.data.QhbMsg;
import com.dorderel.strive.http.resp.data.Ribbons;
import com.dorderel.strive.http.resp.data.SysMsgNew;
import com.dorderel.strive.http.resp.data.UserInfo;
import com.dorderel.strive.http.resp.data.UserWealthInfo;
import com.dorderel.strive.http.resp.data.WealtherData;
import com.dorderel.strive.http.resp.data.WealtherLocaData;
import com.dorderel.strive.http.resp.data.YydbMainBannerData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Silences the lint warning for SimpleDateFormat built without an explicit Locale, as done in
 * isSign, setSign and cleanDate.
 */
@SuppressLint("SimpleDateFormat")
public class ConfigSharedPreferences {
	/**
	 * Name of the single preferences file used by every stored entry here, so each key below, and
	 * any key passed to setImgurl, must be distinct or one entry overwrites another.
	 */
	private static final String CONFIG = "config";
	private static final String QhbMsg_INFO = "qhbmsg_info";
	/**
	 * Cursor for paging older grab-red-packet messages; getQhbCursor returns "0" until one is
	 * stored.
	 */
	private static final String QHB_CURSOR = "qhb_cursor";
	private static final String SysMsg_INFO = "sysmsg_info";
	/**
	 * Cursor for paging older system broadcast messages; getSysCursor returns "0" until one is
	 * stored.
	 */
	private static final String SYS_CURSOR = "sys_cursor";
	private static final String USER_INFO = "user_info";
	private static final String USER_ID = "user_id";
	private static final String LOGIN_TOKEN = "login_token";
	private static final String WECHAT_LOGIN_CODE="wechat_login_code";
	private static final String IS_FIRST_LOGIN="is_first_login";
	private static final String IS_TRA_WEALTH="is_tra_wealth";
	private static final String RED_PACKAGE_BANNER="red_package_banner";
	private static final String USER_WEALTH_INFO="user_wealth_info";
	private static final String RED_RIBBONS="red_ribbons";
	private static List<ImgShow.Boxs> redBoxsList;
	private static List<Ribbons> ribbonsList;
	private static String SHARE_ICON_URL="share_icon_url";
	/**
	 * Fallback that getShareIconUrl returns when no share icon URL has been stored yet.
	 */
	private static String shareIcon = "http://share-images.example/icon_120.jpg";
	private static final String RED_BOXS_ICON="red_boxs_icon";
	private static final String IS_DEBUG="is_debug";	//是否正式、测试环境
	/**
	 * Holds every saved phone value as one comma-joined string, built by setPhoneHistory and split
	 * again by getPhoneHistory.
	 */
	private static String PHONE_HISTORY = "phone_history";
	private static String YYDB_DATA="yydb_data";
	private static String YYDB_ISFIRST="yydb_isfirst";
	private static String MODE = "mode";
	private static String WEALTHER_DATA="wealther_data";
	private static String PM_DATA ="pm_data";
	private static String MAIL_DATA = "mail_banner";
    private  static  String YYDB_BANNER="yydb_banner";
	private static  String MAIN_PAGE = "main_page";
	private static  String SHARE_BANNER = "share_banner";
	private static  String WEATHER_MAP = "weather_map";
	private static  String GAME_DATA = "game_data";
	private static  String HEADER_URL = "header_url";
	private static  String JUMP_RELU = "jump_relu";

	/**
	 * 设置跳转路径
	 */
	public static void setJump(Context context, String url) {
		// Writes through the caller's context, while getJump reads through
		// AppContext.APPLICATION_CONTEXT; both open the same CONFIG file, so the value still
		// meets.
		SharedPreferences sp = context.getSharedPreferences(CONFIG,
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		if (JUMP_RELU == null) {
			edit.putString(JUMP_RELU, "");
		} else {
			edit.putString(JUMP_RELU, url);
		}
		// commit writes to disk synchronously on the calling thread; its boolean result is ignored
		// here, as in every setter below.
		edit.commit();
	}

	/**
	 * 获取跳转路径
	 */
	public static String getJump() {
		// Needs no context argument, but depends on AppContext.APPLICATION_CONTEXT being set
		// before the call; returns null when no jump path was stored.
		SharedPreferences sp = AppContext.APPLICATION_CONTEXT
				.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		return sp.getString(JUMP_RELU, null);
	}
	/**
	 * 设置头像地址
	 */
	public static void setHeadurl(Context context,String url) {
		SharedPreferences sp = context.getSharedPreferences(CONFIG,
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		if(HEADER_URL == null){
			edit.putString(HEADER_URL, "");
		}else{
		    edit.putString(HEADER_URL, url);
		}
		edit.commit();
	}
	/**
	 * 获取头像的地址
	 */

	public static String getHeaderUrl(){
		// Like getJump, reads through the application context and returns null if setHeadurl was
		// never called.
		SharedPreferences sp = AppContext.APPLICATION_CONTEXT.getSharedPreferences(CONFIG,
				Context.MODE_PRIVATE);
		return sp.getString(HEADER_URL,null);
	}
	/**
	 * 存储游戏数据信息
	 */
	public static void setGameData(Context context,GameData mMailData){
		SharedPreferences sp = context.getSharedPreferences(CONFIG,
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		if(GAME_DATA == null){
			edit.putString(GAME_DATA, "");
		}else{
		    // The whole GameData object is kept as one JSON string, so any change to its fields
		    // changes what older stored JSON can be parsed into.
		    edit.putString(GAME_DATA, JsonUtil.toJson(mMailData));
		}
		edit.commit();
	}
	/*
	 * 获取游戏数据信息
	 * **/
	public static GameData getGameData(Context context){
		SharedPreferences sp = context.getSharedPreferences(CONFIG,
				Context.MODE_PRIVATE);
		String json = sp.getString(GAME_DATA,null);
		// The string may be null when nothing was stored; what fromJson returns then is decided by
		// JsonUtil.
		GameData mData = JsonUtil.fromJson(json, GameData.class);
		return mData;
	}
	/**
	 * 设置分享的数据信息
	 */
	public static void setShareData(Context context,MyShareRData mMailData){
		SharedPreferences sp = context.getSharedPreferences(CONFIG,
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		if(SHARE_BANNER == null){
			edit.putString(SHARE_BANNER,"");
		}else{
		    edit.putString(SHARE_BANNER, JsonUtil.toJson(mMailData));
		}
		edit.commit();
	}
	/*
	 * 获取分享的数据
	 * */
	public static MyShareRData getShareData(Context context){
		SharedPreferences sp = context.getSharedPreferences(CONFIG,
				Context.MODE_PRIVATE);
		String json = sp.getString(SHARE_BANNER,null);
		MyShareRData mData = JsonUtil.fromJson(json, MyShareRData.class);
		return mData;
	}
	/**
	 * 设置一元夺宝的首页数据
	 * **/
	public static void  setMainData(Context context,MainPageYData mMailData){
		SharedPreferences sp = context.getSharedPreferences(CONFIG,
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		if(MAIN_PAGE == null){
			edit.putString(MAIN_PAGE,"");
		}else{
		    edit.putString(MAIN_PAGE, JsonUtil.toJson(mMailData));
		}
		edit.commit();
	}
	/**
	 * 获取一元夺宝的首页数据
	 * **/
	public static MainPageYData getMainPageData(Context context){
		SharedPreferences sp = context.getSharedPreferences(CONFIG,
				Context.MODE_PRIVATE);
		String json = sp.getString(MAIN_PAGE,null);
		MainPageYData mData = JsonUtil.fromJson(json, MainPageYData.class);
		return mData;

	}
	/**
	 * 设置一元夺宝的Banner信息
 	 * **/
	public static void  setYydbBannerData(Context context,YydbMainBannerData mMailData){
		SharedPreferences sp = context.getSharedPreferences(CONFIG,
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		if(YYDB_BANNER == null){
			edit.putString(YYDB_BANNER,"");
		}else{
		    edit.putString(YYDB_BANNER, JsonUtil.toJson(mMailData));
		}
		edit.commit();
	}
	/**
	 * 获取一元夺宝的Banner数据
	 * **/
	public static YydbMainBannerData getYydbBannerData(Context context){
		SharedPreferences sp = context.getSharedPreferences(CONFIG,
				Context.MODE_PRIVATE);
		String json = sp.getString(YYDB_BANNER,null);
		YydbMainBannerData mData = JsonUtil.fromJson(json, YydbMainBannerData.class);
		return mData;

	}

	/**
	 * Stores a plain string map as JSON, but getWeatherMap parses the same key as
	 * WealtherLocaData, so the map's keys and that class's fields must correspond.
	 */
	public static void setWeatherMap(Context context, Map<String ,String> map){
		SharedPreferences sp = context.getSharedPreferences(CONFIG,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		if(WEATHER_MAP == null){
			editor.putString(WEATHER_MAP,"");
		}else {
		    editor.putString(WEATHER_MAP, JsonUtil.toJson(map));
		}
		editor.commit();
	}

	public static WealtherLocaData getWeatherMap(Context context){
		SharedPreferences sp = context.getSharedPreferences(CONFIG,
				Context.MODE_PRIVATE);
		String json = sp.getString(WEATHER_MAP, null);
		// Reads back the JSON written by setWeatherMap as a WealtherLocaData object, not as a Map.
		WealtherLocaData mData = JsonUtil.fromJson(json, WealtherLocaData.class);
		return  mData;

	}

	public static void setMailData(Context context , MallData mMailData ){
		SharedPreferences sp = context.getSharedPreferences(CONFIG,
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		if(MAIL_DATA == null){
			edit.putString(MAIL_DATA,"");
		}else{
		    edit.putString(MAIL_DATA, JsonUtil.toJson(mMailData));
		}
		edit.commit();
	}

	public static MallData getMailData(Context context){
		SharedPreferences sp = context.getSharedPreferences(CONFIG,
				Context.MODE_PRIVATE);
		String json = sp.getString(MAIL_DATA,null);
		MallData mData = JsonUtil.fromJson(json, MallData.class);
		return mData;

	}
	public static void setPmData(Context context,  PmData pmData){
		SharedPreferences sharePreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		Editor edit = sharePreferences.edit();
		// A null argument stores an empty string rather than removing the key, so the getter then
		// hands "" to JsonUtil.fromJson instead of null.
		if(pmData==null){
			edit.putString(PM_DATA, "");
		}else {
		    edit.putString(PM_DATA, JsonUtil.toJson(pmData));
		}
		edit.commit();
	}
	public static PmData getPmData(Context context){
		SharedPreferences sharePreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		String json = sharePreferences.getString(PM_DATA, null);
		PmData pmData = JsonUtil.fromJson(json, PmData.class);
		return pmData;
	}
	public static void setWealtherData(Context context,  WealtherData wealtherData){
		SharedPreferences sharePreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		Editor edit = sharePreferences.edit();
		if(wealtherData==null){
			edit.putString(WEALTHER_DATA, "");
		}else {
		    edit.putString(WEALTHER_DATA, JsonUtil.toJson(wealtherData));
		}
		edit.commit();
	}
	public static WealtherData getWealtherData(Context context){
		SharedPreferences sharePreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		String json = sharePreferences.getString(WEALTHER_DATA, null);
		WealtherData wealtherData = JsonUtil.fromJson(json, WealtherData.class);
		return wealtherData;
	}

	/**
	 * The parameter is named isFirst, but the value is stored under the MODE key read by getMode.
	 */
	public static void setMode(Context context,boolean isFirst){
		SharedPreferences sharePreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		Editor edit = sharePreferences.edit();
		edit.putBoolean(MODE, isFirst);
		edit.commit();
	}
	public static boolean getMode(Context context){
		SharedPreferences sharePreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		// Returns true until setMode has stored a value.
		return sharePreferences.getBoolean(MODE, true);
	}
	public static void setIsYYDbFirstLogin(Context context,boolean isFirst){
	    SharedPreferences sharePreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		Editor edit = sharePreferences.edit();
		edit.putBoolean(YYDB_ISFIRST, isFirst);
		edit.commit();
	}

	public static boolean getIsYYDBFirstLogin(Context context){
		SharedPreferences sharePreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install counts as a first visit until
		// setIsYYDbFirstLogin(false) is called.
		return sharePreferences.getBoolean(YYDB_ISFIRST, true);
	}
/**
 * 设置一元夺宝数据信息
 * 
 * */
	public static void setYydbDATA(Context context,MyYyydbIndentData myYydbData){
		SharedPreferences sp = context.getSharedPreferences(CONFIG,
	                Context.MODE_PRIVATE);
	        Editor edit = sp.edit();
	        if(YYDB_DATA == null){
	        	edit.putString(YYDB_DATA, "");
	        }else{
	          edit.putString(YYDB_DATA, JsonUtil.toJson(myYydbData));
	        }
	        edit.commit();
	}
 /**
  * 获取一元夺宝数据信息
  * */
	public static MyYyydbIndentData getYydbDATA(Context context){
		SharedPreferences sp = context.getSharedPreferences(CONFIG,
				Context.MODE_PRIVATE);
		String json = sp.getString(YYDB_DATA,null);
		return JsonUtil.fromJson(json, MyYyydbIndentData.class);
		
	}

    /**
     * 设置红包红利
     */
    public static void setRedBoxs(Context context, List<ImgShow.Boxs> boxsList) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        if (RED_BOXS_ICON == null) {
            edit.putString(RED_BOXS_ICON, "");
        } else {
            // The whole list is stored as one JSON array; getRedBoxs parses it back as an
            // ImgShow.Boxs array.
            edit.putString(RED_BOXS_ICON, JsonUtil.toJson(boxsList));
        }
        edit.commit();
    }

    /**
     * 获取红包红利
     */
    @SuppressWarnings("unchecked")
    public static List<ImgShow.Boxs> getRedBoxs(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        String json = sp.getString(RED_BOXS_ICON, null);
        // Parsing into an array type avoids needing generic type information for the element
        // class.
        ImgShow.Boxs[] boxs = JsonUtil.fromJson(json, ImgShow.Boxs[].class);
        // Arrays.asList gives a fixed-size list backed by the array, so callers can replace
        // elements but not add or remove them.
        return boxs == null ? null : Arrays.asList(boxs);
    }
    /**
     * 设置有多次红包历史记录
     */
    public static void setPhoneHistory(Context context, String phoneHistory) {
        SharedPreferences sharePreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        Editor edit = sharePreferences.edit();
        // Reads the existing joined string first, so each call appends rather than replaces:
        // stored "a" plus a call with "b" leaves "a,b".
        String key = sharePreferences.getString(PHONE_HISTORY, "");
        if (TextUtils.isEmpty(key)) {
            key = phoneHistory;
        } else {
            // A value that itself contains a comma is later split into several entries by
            // getPhoneHistory.
            key = key + "," + phoneHistory;
        }
        edit.putString(PHONE_HISTORY, key);
        edit.commit();
    }
    /**
     * 获取有多次红包历史记录
     */
    public static List<String> getPhoneHistory(Context context) {
        SharedPreferences sharePreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        // An empty or missing entry yields an empty list rather than null.
        String keys = sharePreferences.getString(PHONE_HISTORY, "");
        List<String> list = new ArrayList<String>();
        if (!TextUtils.isEmpty(keys)) {
            if (keys.contains(",")) {
                // Splits the joined string, so "a,b,a" becomes the three entries a, b, a.
                String str[] = keys.split(",");
                for (int i = 0; i < str.length; i++) {
                    list.add(str[i]);
                }
            } else {
                list.add(keys);
            }
        }
        // Copies entries into a second list, skipping any already present, so "a,b,a" comes back
        // as [a, b] in first-seen order.
        List<String> listTemp = new ArrayList<String>();
        for (String str : list) {
            // Besides skipping duplicates, no further entries are added once the literal string
            // "null" is in the result list.
            if (!listTemp.contains(str) && !listTemp.contains("null")) {
                listTemp.add(str);
            }
        }

        return listTemp;
    }


    /**
     * 设置分享图标url
     */
    public static void setShareIconUrl(Context context, String shareIconUrl) {
        SharedPreferences sharePreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        Editor edit = sharePreferences.edit();
        edit.putString(SHARE_ICON_URL, shareIconUrl);
        edit.commit();
    }

    /**
     * 获取分享图标url
     */
    public static String getShareIconUrl(Context context) {
        SharedPreferences sharePreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        // Falls back to the shareIcon field when no URL has been stored.
        return sharePreferences.getString(SHARE_ICON_URL, shareIcon);
    }

	/**
	 * 设置红包红利
	 */
	public static void  setRibbons(Context context, List<Ribbons> ribbonsList){
		SharedPreferences sp = context.getSharedPreferences(CONFIG,
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		if(RED_RIBBONS == null){
			edit.putString(RED_RIBBONS, "");
		}else{
		  // Stored the same way as setRedBoxs: one JSON array under its own key.
		  edit.putString(RED_RIBBONS, JsonUtil.toJson(ribbonsList));
		}
		edit.commit();
	}
	
	/**
	 * 获取红包红利
	 */
	@SuppressWarnings("unchecked")
	public static List<Ribbons> getRibbons(Context context){
		SharedPreferences sp = context.getSharedPreferences(CONFIG,
				Context.MODE_PRIVATE);
		String json = sp.getString(RED_RIBBONS,null);
		Ribbons[] ribbons = JsonUtil.fromJson(json, Ribbons[].class);
		// A null parse result gives null; otherwise a fixed-size list over the parsed array.
		return ribbons == null ? null : Arrays.asList(ribbons);
	}
	/**
	 * 设置系统群发数据游标，用于拉取历史消息
	 */
	public static void setSysCursor(Context context, String sys_cursor){
		SharedPreferences sharePreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		Editor edit = sharePreferences.edit();
		edit.putString(SYS_CURSOR, sys_cursor);
		edit.commit();
	}
	
	/**
	 * 获取系统群发数据游标，用于拉取历史消息
	 */
	public static String getSysCursor(Context context){
		SharedPreferences sharePreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		// "0" is returned until a cursor is stored, so callers get a start value on the first
		// fetch.
		return sharePreferences.getString(SYS_CURSOR, "0");
	}
	
	/**
	 * 设置抢红包数据游标，用于拉取历史消息
	 */
	public static void setQhbCursor(Context context, String qhb_cursor){
		SharedPreferences sharePreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		Editor edit = sharePreferences.edit();
		edit.putString(QHB_CURSOR, qhb_cursor);
		edit.commit();
	}
	
	/**
	 * 获取抢红包数据游标，用于拉取历史消息
	 */
	public static String getQhbCursor(Context context){
		SharedPreferences sharePreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		// Same "0" default as getSysCursor, but for the grab-red-packet cursor.
		return sharePreferences.getString(QHB_CURSOR, "0");
	}
	/**
	 * 设置是否是首次登陆
	 */
	public static void setIsFirstLogin(Context context, boolean isFirst){
		SharedPreferences sharePreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		Editor edit = sharePreferences.edit();
		edit.putBoolean(IS_FIRST_LOGIN, isFirst);
		edit.commit();
	}
	
	/**
	 * 获取是否是首次登陆
	 */
	public static boolean getIsFirstLogin(Context context){
		SharedPreferences sharePreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		// Defaults to true, so a user who has never logged in is treated as logging in for the
		// first time.
		return sharePreferences.getBoolean(IS_FIRST_LOGIN, true);
	}
	/**
	 * 设置是否是首次进入到"财神榜"
	 */
	public static void setIsTra(Context context,boolean isTra) {
		SharedPreferences sharePreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		Editor edit = sharePreferences.edit();
		edit.putBoolean(IS_TRA_WEALTH, isTra);
		edit.commit();
	}
	/**
	 * 获取是否是首次进入到"财神榜"
	 */
	public static boolean getIsTra(Context context) {
		SharedPreferences sharePreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		// Defaults to true until setIsTra(false) records the first visit.
		return sharePreferences.getBoolean(IS_TRA_WEALTH, true);
	}

	/**
	 * 设置图片地址集合
	 */
	public static void setImgurl(Context context,String number,String url){
		SharedPreferences sharePreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		Editor editor = sharePreferences.edit();
		// The caller's number string is used directly as the key in the shared CONFIG file, so it
		// must not equal any of the key constants above.
		editor.putString(number, url);
		editor.commit();
	}
	/**
	 * 获取图片地址
	 */
	public static String getImgurl(Context context,String number){
		SharedPreferences sharePreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		// Returns null for a number that was never stored.
		String url = sharePreferences.getString(number, null);
		return url;
	}
	
	/**
	 * 设置用户财富信息
	 */
	public static void setUserWealthInfo(Context context, UserWealthInfo userWealthInfo){
		SharedPreferences sharePreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		Editor edit = sharePreferences.edit();
		// Like setPmData, a null value stores an empty string instead of deleting the entry.
		if(userWealthInfo==null){
			edit.putString(USER_WEALTH_INFO, "");
		}else{
		    edit.putString(USER_WEALTH_INFO, JsonUtil.toJson(userWealthInfo));
		}
		edit.commit();
	}
	
	/**
	 * 获取用户财富信息
	 */
	public static UserWealthInfo getUserWealthInfo(Context context){
		SharedPreferences sharePreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		String json = sharePreferences.getString(USER_WEALTH_INFO, null);
		// The stored string may be null or "" (after a null was saved); parsing either is left to
		// JsonUtil.fromJson.
		return JsonUtil.fromJson(json, UserWealthInfo.class);
	}
	
	/**
	 * 设置红包页banner信息
	 */
	public static void setBanner(Context context, Banner bannerInfo){
		SharedPreferences sharePreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		Editor edit = sharePreferences.edit();
		if(RED_PACKAGE_BANNER==null){
			edit.putString(RED_PACKAGE_BANNER, "");
		}else {
		    // The Banner object, including a null one, is handed to JsonUtil.toJson and stored
		    // under the red-packet banner key.
		    edit.putString(RED_PACKAGE_BANNER, JsonUtil.toJson(bannerInfo));
		}
		edit.commit();
	}
	
	/**
	 * 获取红包页banner信息
	 */
	public static Banner getBannerInfo(Context context){
		SharedPreferences sharePreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		String json = sharePreferences.getString(RED_PACKAGE_BANNER, null);
		return JsonUtil.fromJson(json, Banner.class);
	}
	/**
	 * 设置存储系统群发数据
	 */
	public static void setSysMsgInfo(Context context,SysMsgNew sysMsgInfo){
		SharedPreferences sharePreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		Editor edit = sharePreferences.edit();
		// A null message object stores "" so the key still exists afterwards.
		if(sysMsgInfo==null){
			edit.putString(SysMsg_INFO, "");
		}else {
		    edit.putString(SysMsg_INFO, JsonUtil.toJson(sysMsgInfo));
		}
		edit.commit();
	}
	
	/**
	 * 获取存储系统群发数据
	 */
	public static SysMsgNew getSysMsgInfo(Context context){
		SharedPreferences sharePreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		String json = sharePreferences.getString(SysMsg_INFO, null);
		return JsonUtil.fromJson(json, SysMsgNew.class);
	}
	
	/**
	 * 设置抢红包接口返回的数据
	 */
	public static void setQhbMsgInfo(Context context,QhbMsg qhbMsgInfo){
		SharedPreferences sharePreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		Editor edit = sharePreferences.edit();
		if(qhbMsgInfo==null){
			edit.putString(QhbMsg_INFO, "");
		}else {
		    edit.putString(QhbMsg_INFO, JsonUtil.toJson(qhbMsgInfo));
		}
		edit.commit();
	}
	
	/**
	 * 获取存抢红包接口返回的数据
	 */
	public static QhbMsg getQhbMsgInfo(Context context){
		SharedPreferences sharePreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		String json = sharePreferences.getString(QhbMsg_INFO, null);
		return JsonUtil.fromJson(json, QhbMsg.class);
	}
	
	/**
	 * 设置用户信息
	 * */
	public static void setUserInfo(Context context, UserInfo userInfo) {
		SharedPreferences sharePreferences = context.getSharedPreferences(
				CONFIG, Context.MODE_PRIVATE);
		Editor edit = sharePreferences.edit();
		// A null user stores "", which getUserInfo then passes to JsonUtil.fromJson.
		if(userInfo==null){
			edit.putString(USER_INFO, "");
		}else {
		    edit.putString(USER_INFO, JsonUtil.toJson(userInfo));
		}
		edit.commit();
	}

	/**
	 * 获取用户信息
	 * */
	public static UserInfo getUserInfo(Context context) {
		SharedPreferences sharePreferences = context.getSharedPreferences(
				CONFIG, Context.MODE_PRIVATE);
		String json = sharePreferences.getString(USER_INFO, null);
		// Returns whatever JsonUtil.fromJson gives for the stored JSON, or for null when no user
		// was ever saved.
		return JsonUtil.fromJson(json, UserInfo.class);
	}
	
	/**
	 * 设置登录用户的ID
	 * */
	public static void setUserId(Context context, long loginTag) {
		SharedPreferences sharePreferences = context.getSharedPreferences(
				CONFIG, Context.MODE_PRIVATE);
		Editor edit = sharePreferences.edit();
		// Stored as a long; logout writes 0 here rather than removing the key.
		edit.putLong(USER_ID, loginTag);
		edit.commit();
	}

	/**
	 * 获取登录用户的ID
	 * */
	public static long getUserId(Context context) {
		SharedPreferences sharePreferences = context.getSharedPreferences(
				CONFIG, Context.MODE_PRIVATE);
		// Returns -1 only when no id was ever stored; after logout it returns 0, so callers
		// checking for a logged-out state must handle both values.
		return sharePreferences.getLong(USER_ID, -1);
	}
	
	/**
	 * 设置登录令牌
	 * */
	public static void setLoginToken(Context context,String loginToken){
		SharedPreferences sharePreferences = context.getSharedPreferences(
				CONFIG, Context.MODE_PRIVATE);
		Editor edit = sharePreferences.edit();
		edit.putString(LOGIN_TOKEN, loginToken);
		edit.commit();
	}
	
	/**
	 * 获取登录令牌
	 * */
	public static String getLoginToken(Context context) {
		SharedPreferences sharePreferences = context.getSharedPreferences(
				CONFIG, Context.MODE_PRIVATE);
		// Defaults to an empty string, the same value logout writes, so an empty token covers both
		// never logged in and logged out.
		return sharePreferences.getString(LOGIN_TOKEN, "");
	}
	
	/**
	 * 设置微信登录的code
	 * */
	public static void setWechatLoginCode(Context context,String loginCode){
		SharedPreferences sharePreferences = context.getSharedPreferences(
				CONFIG, Context.MODE_PRIVATE);
		Editor edit = sharePreferences.edit();
		edit.putString(WECHAT_LOGIN_CODE, loginCode);
		edit.commit();
	}
	
	/**
	 * 获取微信登录的code
	 * */
	public static String getWechatLoginCode(Context context) {
		SharedPreferences sharePreferences = context.getSharedPreferences(
				CONFIG, Context.MODE_PRIVATE);
		// Returns "" both before any WeChat code is stored and after logout clears it.
		return sharePreferences.getString(WECHAT_LOGIN_CODE, "");
	}
	
	/**
	 * Checks whether today has been marked as signed; returns false for any day without an entry.
	 */
	public static boolean isSign(Context context) {
		SharedPreferences sharePreferences = context.getSharedPreferences(
				CONFIG, Context.MODE_PRIVATE);

		// Formats the day as four-digit year, two-digit month and two-digit day in the device's
		// default time zone, so the day changes at local midnight.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// One boolean key per calendar day, such as "sign:" followed by the eight digits, so
		// earlier days' entries stay in the file.
		String key = "sign:" + sdf.format(new Date());
		return sharePreferences.getBoolean(key, false);
	}

	/**
	 * Marks only the current day as signed, using the same key format as isSign, so both must keep
	 * the same pattern.
	 */
	public static void setSign(Context context) {
		SharedPreferences sharePreferences = context.getSharedPreferences(
				CONFIG, Context.MODE_PRIVATE);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String key = "sign:" + sdf.format(new Date());

		Editor edit = sharePreferences.edit();
		edit.putBoolean(key, true);
		edit.commit();
	}
	
	/**
	 * 设置从服务器获取好友数据
	 * */
	private static List<FriendsInfo> friendsInfo;
	/**
	 * Returns the in-memory list, which is null until setFriends runs and is not persisted, so it
	 * is lost when the process ends; the context argument is not used.
	 */
	public static List<FriendsInfo> getFriends(Context context){
		return friendsInfo;
	}
	/**
	 * Replaces the cached list with a new copy, so later changes to the caller's list do not show
	 * here; the list must not be null or the loop throws NullPointerException.
	 */
	public static void setFriends(Context context, List<FriendsInfo> list){
		friendsInfo = new ArrayList<FriendsInfo>();
		// Copies element by element; the FriendsInfo objects themselves are shared with the
		// caller, not duplicated.
		for (FriendsInfo info : list) {
			friendsInfo.add(info);
		}
	}
	
	/**
	 * 清除登陆信息
	 * */
	public static void logout(Context context){
		// Three separate commits: id set to 0, token and WeChat code set to empty strings; user
		// info and other cached data stay stored.
		setUserId(context, 0);
		setLoginToken(context, "");
		setWechatLoginCode(context,"");
	}
	/**
	 * 设置正式、测试环境
	 * 当IS_DEBUG为true的时候
	 * 为测试环境
	 */
	public static void setIsDebug(Context context,boolean isDebug){
		// Switches the Contacts host fields first, so the hosts change in memory for this process
		// even if the commit below fails.
		TestModel(isDebug);
		SharedPreferences sharePreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		Editor edit = sharePreferences.edit();
		edit.putBoolean(IS_DEBUG, isDebug);
		edit.commit();
	}
	
	/**
	 * 获取正式、测试环境
	 * 当IS_DEBUG为true的时候
	 * 为测试环境
	 */
	public static boolean getIsDebug(Context context){
		SharedPreferences sharePreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		// Defaults to true, the test environment, when nothing was stored; reading this flag does
		// not itself call TestModel or change the hosts.
		return sharePreferences.getBoolean(IS_DEBUG, true);
	} 
	
	/**
	 * Sets both Contacts host fields together: false selects the production pair, true the test
	 * pair.
	 */
	public static void TestModel(boolean debug) {
		if (!debug) {
			Contacts.LUCK_URL_HOST = "http://api.example";
			Contacts.HTML_URL_HOST = "http://static.example";
		} else {
			Contacts.LUCK_URL_HOST = "http://test-api.example";
			Contacts.HTML_URL_HOST = "http://test-static.example";
		}
	}
	
	
	/**
	 * Clears only today's sign flag, using the same date key as isSign and setSign, so isSign
	 * returns false until setSign runs again.
	 */
	public static void cleanDate(Context context){
		SharedPreferences sharePreferences = context.getSharedPreferences(
				CONFIG, Context.MODE_PRIVATE);
		
		Editor edit = sharePreferences.edit();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		 String key = "sign:" + sdf.format(new Date());
		
		// Writes false rather than removing the key; isSign returns false for a missing key as
		// well, so both states read the same.
		edit.putBoolean(key, false);
		edit.commit();
	}
}
