/*
 * Keeps the app's session and cached server data as static state shared across the process, as a
 * facade over ConfigSharedPreferences using AppContext.APPLICATION_CONTEXT. Most data types follow
 * one pattern. The setter writes to preferences first and then to a static field. The getter
 * returns the field when it is non-null, and otherwise reads preferences on every call without
 * storing the result. Some values (mode, flags, cursors, friends, phone history) go straight to
 * preferences with no field, while the cash info and the marked ids live only in memory. The login
 * helpers all read through getUserInfo, and logout resets the user-scoped values.
 */
package com.dorderel.strive.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.dorderel.strive.AppContext;
import com.dorderel.strive.http.resp.data.Banner;
import com.dorderel.strive.http.resp.data.CashInfo;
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

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SessionUtil {
    private static String mShareIconUrl = null;
    private static MainPageYData MAIN_DATA = null;
    private static YydbMainBannerData YYDB_MAIN_BANNER_DATA = null;
    private static WealtherData WEALTHER_DATA = null;
    private static Banner RED_PACKAGE_BANNER = null;
    private static GameData GAME_DATA = null;
    private static MyShareRData SHARE_DATA = null;
    private static UserInfo USER_INFO = null;
    private static PmData PM_DATA = null;
    private static MallData MAIL_DATA = null;
    /**
     * In-memory copies of the lists given to setBoxs and setRibbons; null means nothing was set in
     * this process, so the getters fall back to preferences.
     */
    private static List<ImgShow.Boxs> redBoxsList;
    private static List<Ribbons> ribbonsList;

    private static SysMsgNew SysMsg_INFO = null;
    private static QhbMsg QhbMsg_INFO = null;

    private static UserWealthInfo USER_WEALTH_INFO = null;

    /**
     * Ids passed to markRob during this process; it is never written to preferences, so it starts
     * empty on each launch and logout clears it.
     */
    private static Set<Long> ROB_LUCKS = new HashSet<>();

    /**
     * Held only in memory, unlike most fields here; getCashInfo lazily replaces null with a new
     * CashInfo, so its callers never receive null.
     */
    private static CashInfo CASH_INFO = null;



    /**
     * Returns the cached object if set, else reads preferences; the loaded value is not assigned
     * back, so while the field is null every call reads storage again.
     */
    public synchronized static GameData getGameData() {
        return GAME_DATA != null ? GAME_DATA : ConfigSharedPreferences.getGameData(AppContext.APPLICATION_CONTEXT);
    }

    /**
     * Writes preferences before the field, both under the class lock, so no synchronized getter
     * can run between the two writes. Passing null clears the field, and later reads then fall
     * back to whatever ConfigSharedPreferences returns.
     */
    public synchronized static void setGameData(GameData mailData) {
        ConfigSharedPreferences.setGameData(AppContext.APPLICATION_CONTEXT, mailData);
        SessionUtil.GAME_DATA = mailData;
    }

    public synchronized static MyShareRData getShareData() {
        return SHARE_DATA != null ? SHARE_DATA : ConfigSharedPreferences.getShareData(AppContext.APPLICATION_CONTEXT);
    }

    public synchronized static void setShareData(MyShareRData mailData) {
        ConfigSharedPreferences.setShareData(AppContext.APPLICATION_CONTEXT, mailData);
        SessionUtil.SHARE_DATA = mailData;
    }

    public synchronized static MainPageYData getMainPageData() {
        return MAIN_DATA != null ? MAIN_DATA : ConfigSharedPreferences.getMainPageData(AppContext.APPLICATION_CONTEXT);
    }

    public synchronized static void setMainPageData(MainPageYData mailData) {
        ConfigSharedPreferences.setMainData(AppContext.APPLICATION_CONTEXT, mailData);
        SessionUtil.MAIN_DATA = mailData;
    }

    public synchronized static YydbMainBannerData getYydbBannerData() {
        return YYDB_MAIN_BANNER_DATA != null ? YYDB_MAIN_BANNER_DATA : ConfigSharedPreferences.getYydbBannerData(AppContext.APPLICATION_CONTEXT);
    }

    public synchronized static void setYydbBannerData(YydbMainBannerData mailData) {
        ConfigSharedPreferences.setYydbBannerData(AppContext.APPLICATION_CONTEXT, mailData);
        SessionUtil.YYDB_MAIN_BANNER_DATA = mailData;
    }

    /**
     * Only writes preferences and keeps no in-memory copy; the read side, getMap, returns a
     * WealtherLocaData from ConfigSharedPreferences rather than a Map.
     */
    public synchronized static void setMap(Map<String, String> Map) {
        ConfigSharedPreferences.setWeatherMap(AppContext.APPLICATION_CONTEXT, Map);
    }

    public synchronized static WealtherLocaData getMap() {
        return ConfigSharedPreferences.getWeatherMap(AppContext.APPLICATION_CONTEXT);

    }

    public synchronized static MallData getMailData() {
        return MAIL_DATA != null ? MAIL_DATA : ConfigSharedPreferences.getMailData(AppContext.APPLICATION_CONTEXT);
    }

    public synchronized static void setMailData(MallData mailData) {
        ConfigSharedPreferences.setMailData(AppContext.APPLICATION_CONTEXT, mailData);
        SessionUtil.MAIL_DATA = mailData;
    }

    public synchronized static PmData getPmData() {
        return PM_DATA != null ? PM_DATA : ConfigSharedPreferences.getPmData(AppContext.APPLICATION_CONTEXT);
    }

    public synchronized static void setPmData(PmData mPmData) {
        ConfigSharedPreferences.setPmData(AppContext.APPLICATION_CONTEXT, mPmData);
        SessionUtil.PM_DATA = mPmData;
    }

    /**
     * 获取天气
     */
    public synchronized static WealtherData getWealtherData() {
        return WEALTHER_DATA != null ? WEALTHER_DATA : ConfigSharedPreferences.getWealtherData(AppContext.APPLICATION_CONTEXT);
    }

    public synchronized static void setWealtherData(WealtherData  wealtherData) {
        ConfigSharedPreferences.setWealtherData(AppContext.APPLICATION_CONTEXT, wealtherData);
        SessionUtil.WEALTHER_DATA = wealtherData;

    }

    /**
     * Pass-through with no field, so each call reads storage under the class lock.
     */
    public synchronized static boolean getMode() {
        return ConfigSharedPreferences.getMode(AppContext.APPLICATION_CONTEXT);
    }

    public synchronized static void setMode(boolean mode) {
        ConfigSharedPreferences.setMode(AppContext.APPLICATION_CONTEXT,mode );

    }
    /**
     * Backed only by preferences; logout sets it back to true through setYYDBFirstTra.
     */
    public synchronized static boolean isYYDBFirstLogin() {
        return ConfigSharedPreferences.getIsYYDBFirstLogin(AppContext.APPLICATION_CONTEXT);
    }
    public synchronized static void setYYDBFirstTra(boolean istra) {
        ConfigSharedPreferences.setIsYYDbFirstLogin(AppContext.APPLICATION_CONTEXT,istra);
    }

    /**
     * Stored only in preferences with no cached field; logout writes null here.
     */
    public synchronized static void setYydbData(MyYyydbIndentData myYydbData) {
        ConfigSharedPreferences.setYydbDATA(AppContext.APPLICATION_CONTEXT, myYydbData);

    }

    public synchronized static MyYyydbIndentData getYydbData() {
        return ConfigSharedPreferences.getYydbDATA(AppContext.APPLICATION_CONTEXT);


    }

    /**
     * The field keeps the caller's list reference itself, so later changes the caller makes to
     * that list show up through getBoxs until the next set.
     */
    public synchronized static void setBoxs(List<ImgShow.Boxs> mainPageIcon) {
        ConfigSharedPreferences.setRedBoxs(AppContext.APPLICATION_CONTEXT, mainPageIcon);
        SessionUtil.redBoxsList = mainPageIcon;
    }

    public synchronized static List<ImgShow.Boxs> getBoxs() {
        return SessionUtil.redBoxsList != null ? redBoxsList :
                ConfigSharedPreferences.getRedBoxs(AppContext.APPLICATION_CONTEXT);
    }

    /**
     * Takes a single string while getPhoneHistory returns a List; how entries accumulate is
     * decided by ConfigSharedPreferences.
     */
    public synchronized static void setPhoneHistory(String  phoneHistory) {
      ConfigSharedPreferences.setPhoneHistory(AppContext.APPLICATION_CONTEXT,phoneHistory);

    }

    public synchronized static List<String> getPhoneHistory() {

        return ConfigSharedPreferences.getPhoneHistory(AppContext.APPLICATION_CONTEXT);
    }



    public synchronized static void setShareIconUrl(String shareIconUrl) {
        ConfigSharedPreferences.setShareIconUrl(AppContext.APPLICATION_CONTEXT, shareIconUrl);
        SessionUtil.mShareIconUrl = shareIconUrl;
    }

    /**
     * Uses the same cache-then-preferences lookup as the other getters.
     */
    public static String getShareIconUrl() {
        return SessionUtil.mShareIconUrl != null ? mShareIconUrl :
                ConfigSharedPreferences.getShareIconUrl(AppContext.APPLICATION_CONTEXT);
    }

    public synchronized static void setRibbons(List<Ribbons> mainPagerBanner) {
        ConfigSharedPreferences.setRibbons(AppContext.APPLICATION_CONTEXT, mainPagerBanner);
        SessionUtil.ribbonsList = mainPagerBanner;
    }

    public synchronized static List<Ribbons> getRibbons() {
        return SessionUtil.ribbonsList != null ? ribbonsList :
                ConfigSharedPreferences.getRibbons(AppContext.APPLICATION_CONTEXT);
    }

    /**
     * Records an id so isRob reports true for it until logout or the process ends; adding the same
     * id twice keeps one entry.
     */
    public static void markRob(long id) {
        ROB_LUCKS.add(id);
    }

    public static boolean isRob(long id) {
        return ROB_LUCKS.contains(id);
    }

    public synchronized static void setCashInfo(CashInfo cashInfo) {
        SessionUtil.CASH_INFO = cashInfo;
    }

    /**
     * Lazily creates a default CashInfo so the score getters and setters below always have an
     * object; after setCashInfo(null), as in logout, the next call starts a fresh one.
     */
    public synchronized static CashInfo getCashInfo() {
        if (CASH_INFO == null) {
            CASH_INFO = new CashInfo();
        }
        return CASH_INFO;
    }

    /**
     * Formats the can-cash score with two decimals between a fixed prefix and suffix character;
     * e.g. 12.5 becomes "12.50" and 3.456 rounds to "3.46". Without an explicit Locale, the
     * default locale chooses the decimal separator.
     */
    @SuppressLint("DefaultLocale")
    public synchronized static String getCanCashScore() {
        return String.format("\uffe5%.2f\u5143", getCashInfo().getCan_cash_score());
    }

    /**
     * Changes the shared CashInfo in memory only, creating one first if none exists; nothing is
     * persisted.
     */
    public synchronized static void setCanCash(double can_cash_score) {
        getCashInfo().setCan_cash_score(can_cash_score);
    }

    /**
     * Same two-decimal formatting as getCanCashScore, applied to the rob score.
     */
    @SuppressLint("DefaultLocale")
    public synchronized static String getRobScore() {
        return String.format("\uffe5%.2f\u5143", getCashInfo().getRob_score());
    }

    public synchronized static void setRobScore(double rob_score) {
        getCashInfo().setRob_score(rob_score);
    }



    /***
     * 获取SysMsg的Info
     */
    public synchronized static SysMsgNew getSysMsgInfo() {
        return SysMsg_INFO != null ? SysMsg_INFO
                : ConfigSharedPreferences.getSysMsgInfo(AppContext.APPLICATION_CONTEXT);
    }

    /**
     * 设置SysMsg的Info
     */
    public synchronized static void setSysMsgInfo(SysMsgNew sysMsgInfo) {

        ConfigSharedPreferences.setSysMsgInfo(AppContext.APPLICATION_CONTEXT, sysMsgInfo);
        SessionUtil.SysMsg_INFO = sysMsgInfo;
    }

    /***
     * 获取QhbMsg的Info
     */
    public synchronized static QhbMsg getQhbMsgInfo() {
        return QhbMsg_INFO != null ? QhbMsg_INFO
                : ConfigSharedPreferences.getQhbMsgInfo(AppContext.APPLICATION_CONTEXT);
    }

    /**
     * 设置QhbMsg的Info
     */
    public synchronized static void setQhbMsgInfo(QhbMsg qhbMsgInfo) {
        ConfigSharedPreferences.setQhbMsgInfo(AppContext.APPLICATION_CONTEXT, qhbMsgInfo);
        SessionUtil.QhbMsg_INFO = qhbMsgInfo;
    }

    /***
     * 获取个人中心个人钱包
     */
    public synchronized static UserWealthInfo getUserWealthInfo() {
        return USER_WEALTH_INFO != null ? USER_WEALTH_INFO
                : ConfigSharedPreferences.getUserWealthInfo(AppContext.APPLICATION_CONTEXT);
    }

    /***
     * 设置个人中心钱包
     */
    public synchronized static void setUserWealthInfo(UserWealthInfo userWealthInfo) {
        ConfigSharedPreferences.setUserWealthInfo(AppContext.APPLICATION_CONTEXT, userWealthInfo);
        SessionUtil.USER_WEALTH_INFO = userWealthInfo;
    }

    /***
     * 获取红包
     */
    public synchronized static Banner getBannerInfo() {
        return RED_PACKAGE_BANNER != null ? RED_PACKAGE_BANNER
                : ConfigSharedPreferences.getBannerInfo(AppContext.APPLICATION_CONTEXT);
    }

    /**
     * 设置红包
     */
    public synchronized static void setBannerInfo(Banner bannerInfo) {
        ConfigSharedPreferences.setBanner(AppContext.APPLICATION_CONTEXT, bannerInfo);
        SessionUtil.RED_PACKAGE_BANNER = bannerInfo;
    }

    /**
     * Returns "" when no user is cached or stored so isLogin can test emptiness; a user whose
     * token is null still yields null here.
     */
    public synchronized static String getToken() {
        return getUserInfo() == null ? "" : getUserInfo().getToken();
    }

    /**
     * 0 stands for "no user", as after logout.
     */
    public static long getUserId() {
        return getUserInfo() == null ? 0 : getUserInfo().getId();
    }

    public static String getUserPhone() {
        return getUserInfo() == null ? null : getUserInfo().getPhone();
    }

    public synchronized static void setFirstLogin() {
        ConfigSharedPreferences.setIsFirstLogin(AppContext.APPLICATION_CONTEXT,false);
    }

    public synchronized static boolean isFirstLogin() {

        return ConfigSharedPreferences.getIsFirstLogin(AppContext.APPLICATION_CONTEXT);
    }
    public synchronized static void setFirstTra(boolean istra) {
        ConfigSharedPreferences.setIsTra(AppContext.APPLICATION_CONTEXT,istra);
    }
    public synchronized static boolean isFirstTra() {

        return ConfigSharedPreferences.getIsTra(AppContext.APPLICATION_CONTEXT);
    }
    public synchronized static boolean nonLogin() {
        return !isLogin();
    }

    /**
     * Logged in requires both a UserInfo and a non-empty token, so a stored user with a blank
     * token counts as logged out.
     */
    public static boolean isLogin() {
        return getUserInfo() != null && !TextUtils.isEmpty(getToken());
    }

    /**
     * Central lookup behind every login helper below; each helper calls it again rather than
     * holding a copy.
     */
    public synchronized static UserInfo getUserInfo() {
        return USER_INFO != null ? USER_INFO
                : ConfigSharedPreferences.getUserInfo(AppContext.APPLICATION_CONTEXT);
    }

    public synchronized static void setUserInfo(UserInfo userInfo) {
        ConfigSharedPreferences.setUserInfo(AppContext.APPLICATION_CONTEXT, userInfo);
        SessionUtil.USER_INFO = userInfo;
    }

    public static boolean isBindPhone() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null && !TextUtils.isEmpty(userInfo.getPhone());
    }

    public static boolean isBindWx() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null && !TextUtils.isEmpty(userInfo.getWx_openid());
    }

    public static boolean isBindQQ() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null && !TextUtils.isEmpty(userInfo.getQq());
    }

    public static boolean isBindWeibo() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null && !TextUtils.isEmpty(userInfo.getWeibo());
    }

    /**
     * Bound means the user, its account and the account email are all present; the null checks run
     * left to right so getAccount is never dereferenced on null.
     */
    public static boolean isBindAlipay() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null && userInfo.getAccount() != null && !TextUtils
                .isEmpty(userInfo.getAccount().getEmail());
    }

    /**
     * Relies on isBindAlipay having checked userInfo and its account for null before getAccount()
     * is dereferenced; true only when both email and real name are non-empty.
     */
    public static boolean isCheckedAlipay() {
        UserInfo userInfo = getUserInfo();
        return isBindAlipay() && !TextUtils.isEmpty(userInfo.getAccount().getReal_name());
    }

    /**
     * Falls back in order: a fixed greeting when logged out, then the nick name, then the phone if
     * the nick is empty, then "" if the phone is null; e.g. an empty nick with a null phone gives
     * "".
     */
    public static String getUserName() {
        if (nonLogin()) {
            return "Hi \u670b\u53cb";
        }
        String nick_name = getUserInfo().getNick_name();
        if (TextUtils.isEmpty(nick_name)) {
            nick_name = getUserInfo().getPhone();
        }
        return nick_name == null ? "" : nick_name;
    }

    public static String getUserHeadUrl() {
        if (nonLogin()) {
            return "";
        }
        return getUserInfo().getHeadimgurl();
    }

    /**
     * Returns null unless an Alipay email is bound, which also guarantees getAccount() is non-null
     * on the next line.
     */
    public static String getRealName() {
        if (!isBindAlipay()) {
            return null;
        }
        return getUserInfo().getAccount().getReal_name();
    }

    public static String getEmail() {
        if (!isBindAlipay()) {
            return null;
        }
        return getUserInfo().getAccount().getEmail();
    }

    /**
     * Reports 1 when logged out, otherwise the stored user's status.
     */
    public static int getStatus() {
        return nonLogin() ? 1 : getUserInfo().getStatus();
    }

    public static boolean isSign() {
        return ConfigSharedPreferences.isSign(AppContext.APPLICATION_CONTEXT);
    }

    public static void setSign() {
        ConfigSharedPreferences.setSign(AppContext.APPLICATION_CONTEXT);
    }

    /**
     * Reads the same preference as isFirstLogin, but without the class lock.
     */
    public static boolean isFirst() {
        return ConfigSharedPreferences.getIsFirstLogin(AppContext.APPLICATION_CONTEXT);

    }

    public static List<FriendsInfo> getFriends() {
        return ConfigSharedPreferences.getFriends(AppContext.APPLICATION_CONTEXT);
    }

    /**
     * Unlike the other setters, uses the caller's Context instead of the application context.
     */
    public static void setFriends(Context context, List<FriendsInfo> data) {
        ConfigSharedPreferences.setFriends(context, data);
    }

    public static void setSysCursor(String cursor) {
        ConfigSharedPreferences.setSysCursor(AppContext.APPLICATION_CONTEXT, cursor);
    }

    public static String getSysCursor() {
        return ConfigSharedPreferences.getSysCursor(AppContext.APPLICATION_CONTEXT);
    }

    public static void setQhbCursor(String cursor) {
        ConfigSharedPreferences.setQhbCursor(AppContext.APPLICATION_CONTEXT, cursor);
    }

    public static String getQhbCursor() {
        return ConfigSharedPreferences.getQhbCursor(AppContext.APPLICATION_CONTEXT);
    }

    public static boolean isDebug() {
        return ConfigSharedPreferences.getIsDebug(AppContext.APPLICATION_CONTEXT);
    }

    public static void setDebug(boolean is) {
        ConfigSharedPreferences.setIsDebug(AppContext.APPLICATION_CONTEXT, is);
    }

    /**
     * Resets user-scoped state under the class lock. Both first-tra flags go back to true.
     * Persisted order data, wealth and message info and both cursors are set to null. The
     * in-memory cash info and marked ids are cleared, and ConfigSharedPreferences.cleanDate runs
     * last. setUserInfo(null) matters beyond its preference write because it clears the cached
     * USER_INFO, which would otherwise keep isLogin true.
     */
    public synchronized static void logout() {
        setYYDBFirstTra(true);
        nonLogin();
        isSign();
        setYydbData(null);

        setUserWealthInfo(null);
        setSysMsgInfo(null);
        setQhbMsgInfo(null);

        setSysCursor(null);
        setQhbCursor(null);
        setUserInfo(null);
        setCashInfo(null);
        ROB_LUCKS.clear();
        setFirstTra(true);
        ConfigSharedPreferences.setHeadurl(AppContext.APPLICATION_CONTEXT, null);
        ConfigSharedPreferences.setUserInfo(AppContext.APPLICATION_CONTEXT, null);
        ConfigSharedPreferences.cleanDate(AppContext.APPLICATION_CONTEXT);
    }
}
