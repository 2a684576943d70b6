/*
 * Hosts an H5 page in a WebView and lets the page's scripts drive native features through a
 * JavaScript bridge registered as "redpackage". initData wires the views, the share popup and a
 * sound player; initDataThis builds the page URL, appending the login user_id and token, then
 * configures the WebView and loads it, or shows an offline frame when there is no network. Page
 * scripts call performProcess with a JSON command, and several commands are dispatched by
 * reflection to static methods that reach the activity only through the static ctx, popView,
 * parents and mp fields, so those must be set before such commands arrive. A Handler switches
 * between the WebView and the offline frame and reports shares to the server. The share buttons
 * send shareTitle, shareContent, shareUrl and shareIcon, which start as defaults and can be
 * replaced by the page, to WeChat, QQ or Weibo.
 */
package com.dorderel.strive.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.base.BaseActivity;
import com.dorderel.strive.fragment.AddOneFriend;
import com.dorderel.strive.fragment.ConfirmOrderFragment;
import com.dorderel.strive.fragment.OpenVIPFragment;
import com.dorderel.strive.fragment.PayYydbFragement;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.FriendsInfo;
import com.dorderel.strive.http.resp.data.MyYydbData;
import com.dorderel.strive.http.resp.data.Yydbarticle;
import com.dorderel.strive.http.resp.data.YyydbDetailData;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.service.AlarmService;
import com.dorderel.strive.social.AccessTokenKeeper;
import com.dorderel.strive.social.QQUtil;
import com.dorderel.strive.social.WXActionUtil;
import com.dorderel.strive.util.Contacts;
import com.dorderel.strive.util.IntentRule;
import com.dorderel.strive.util.JsonUtil;
import com.dorderel.strive.util.MyLogUtil;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.util.nethelp.NetTools;
import com.dorderel.strive.view.pulltorefreshview.BGARefreshLayout;
import com.dorderel.strive.view.pulltorefreshview.BGARefreshLayout.BGARefreshLayoutDelegate;
import com.dorderel.strive.view.pulltorefreshview.HongbaoRefreshViewHolder;
import com.dorderel.strive.widget.AlertDialogHongbaoQuality;
import com.dorderel.strive.widget.AlertDialogHongbaoQuality.BuyDialogNoQuityListenerOne;
import com.dorderel.strive.widget.AlertDialogQuality;
import com.dorderel.strive.widget.AlertDialogQuality.BuyDialogListenerOne;
import com.dorderel.strive.wxapi.WXEntryActivity;
import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.MobclickAgentJSInterface;
import com.umeng.fb.FeedbackAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 开心红包大奖H5
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class HappyRedPackageActivity extends BaseActivity implements OnClickListener, BGARefreshLayoutDelegate {

    /**
     * Also used as the page name passed to MobclickAgent.onPageStart and onPageEnd.
     */
    private static final String TAG = HappyRedPackageActivity.class.getSimpleName();

    private BGARefreshLayout mRefresh;

    private Button loading;

    private WebView webView;

    private TextView awardName, gradRedPackage, luckWheelTitle;

    private ProgressBar mProgress;

    private LinearLayout myMore, pop, myHomePage, myShareWechat, myShareFriends, myShareQQ, myShareWeibo,
            myCopyUrl, myAdvice, myRefresh, back, mFinsh;

    private FrameLayout frameLayout;

    /**
     * Static so the reflectively invoked static showSignView can show it without an instance.
     */
    private static PopupWindow popView;

    /**
     * Decor view of this window, used as the anchor when the share popup is shown at the bottom.
     */
    private static View parents;

    private View view;

    private AuthInfo mAuthInfo;

    private IWeiboShareAPI mWeiboShareAPI;

    private QQUtil mQQUtil;
    private QQShare mQQShare;

    // 用来记录最终页的URL
    private String endUrl;

    /**
     * shareUrl starts as the loaded URL without its token; both fields can be replaced by the
     * page's buildContent command.
     */
    private String shareUrl, shareIcon;

    /**
     * Default share title, kept until the page sends buildContent.
     */
    private String shareTitle = "老板有钱，不发不行~";

    private String shareContent = "红包已包好888元，100%能抢中，赶紧抢吧！";

    private EditText editText;

    /**
     * Attributes of the last updateEvent command, keyed by name plus an "event" entry; sent to
     * analytics in onResume together with the event field.
     */
    private HashMap<String, String> mapHappy;
    private String event;

    /**
     * Channel of the last share button pressed, sent as the "type" attribute of the share event in
     * onResume.
     */
    private String type;

    /**
     * Handler message: hide the refresh layout and show the offline frame.
     */
    private final static int NO_INTENT_PAGER = 0x03;

    /**
     * Handler message: show the refresh layout and hide the offline frame.
     */
    private final static int SCUESS_PAGER = 0x04;

    private final static int SHOW_POPUPWINDOW = 0x05;

    /**
     * Sound player shared with the static playsSound; released and set to null in onDestroy.
     */
    private static MediaPlayer mp;

    /**
     * Static activity reference through which the static command targets start activities and
     * services.
     */
    private static Activity ctx;

    private static AlarmManager am;

    /**
     * 60000, subtracted from the page's timeinterval before a local notification is scheduled.
     */
    private static long Time_difference = (long) (1000 * 60);

    /**
     * Home page URL; login parameters are appended to it, its host is also accepted by
     * isTrustedPage, and back navigation finishes the activity when the last finished page equals
     * it.
     */
    private String urlBack = "http://redpacket-home.example/";

    private final static int GOSHARE = 0x07;

    /**
     * Set from the "isJpush" extra; when true, leaving by back with no history opens
     * MainNewActivity first.
     */
    private boolean isJPush = false;

    // 当前页面地址及允许调用JS接口的域名
    private volatile String currentPageUrl;

    /**
     * Host of the URL as first loaded; the bridge accepts commands only from pages on this host or
     * on urlBack's host.
     */
    private String trustedHost;

    /**
     * Captures the decor view as the popup anchor, then sets the layout through the base class.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

        parents = getWindow().getDecorView();
        setLayoutId(R.layout.activity_luck_wheel, 0);

    }

    /**
     * ctx is set first because the static command targets use it; initViews also starts the first
     * page load, then the popup and the sound player are created.
     */
    @Override
    protected void initData() {

        ctx = this;

        am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        /* 实例化控件 */
        initViews();
        initPop();

        // The money_down sound played by playsSound; the three listeners attached here have empty
        // bodies.
        mp = MediaPlayer.create(this, R.raw.money_down);
        mp.setOnCompletionListener(mOnCompletionListener);
        mp.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mp.setOnPreparedListener(mOnPreparedListener);

    }

    @Override
    protected void setListener() {
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("CutPasteId")
    private void initPop() {
        // The popup fills the whole screen; the empty BitmapDrawable background together with
        // setOutsideTouchable is what lets outside touches and the back key dismiss a PopupWindow
        // on older platform versions.
        popView = new PopupWindow(this);
        view = getLayoutInflater().inflate(R.layout.item_pop_share, null);
        pop = (LinearLayout) view.findViewById(R.id.ll_popup);
        RelativeLayout paraentsPop = (RelativeLayout) view.findViewById(R.id.parent);
        popView.setWidth(LayoutParams.MATCH_PARENT);
        popView.setHeight(LayoutParams.MATCH_PARENT);
        popView.setFocusable(true);
        popView.setBackgroundDrawable(new BitmapDrawable());
        popView.setOutsideTouchable(true);
        popView.setContentView(view);

        myShareWechat = (LinearLayout) view.findViewById(R.id.ll_share_weichat);
        myShareFriends = (LinearLayout) view.findViewById(R.id.ll_share_friends);
        myShareQQ = (LinearLayout) view.findViewById(R.id.ll_share_qq);
        myShareWeibo = (LinearLayout) view.findViewById(R.id.ll_share_weibo);
        myCopyUrl = (LinearLayout) view.findViewById(R.id.ll_copy_url);
        myHomePage = (LinearLayout) view.findViewById(R.id.ll_home_page);
        myAdvice = (LinearLayout) view.findViewById(R.id.ll_advice);
        myRefresh = (LinearLayout) view.findViewById(R.id.ll_refresh);
        // Cancel button of the popup, handled as R.id.btn_cancle in onClick.
        myConcle = (Button) view.findViewById(R.id.btn_cancle);
        paraentsPop.setOnClickListener(this);
        myShareWechat.setOnClickListener(this);
        myShareFriends.setOnClickListener(this);
        myShareQQ.setOnClickListener(this);
        myShareWeibo.setOnClickListener(this);
        myCopyUrl.setOnClickListener(this);
        myHomePage.setOnClickListener(this);
        myAdvice.setOnClickListener(this);
        myRefresh.setOnClickListener(this);
        myConcle.setOnClickListener(this);

        // Tapping the inner panel also closes the popup; the root layout and the cancel button
        // close it through onClick.
        pop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popView != null && popView.isShowing()) {
                    popView.dismiss();
                }
            }
        });
    }

    private Button myConcle;

    /**
     * Description: 控件初始化方法
     * 
     */
    private void initViews() {

        // Looks up the title bar, WebView and offline views, installs the retry handler and ends
        // by loading the page through initDataThis.
        mRefresh = (BGARefreshLayout) findViewById(R.id.rl_normalview_refresh);

        mProgress = (ProgressBar) findViewById(R.id.progressBar);

        back = (LinearLayout) findViewById(R.id.updata_ll_back);
        gradRedPackage = (TextView) findViewById(R.id.person_tv_back);
        luckWheelTitle = (TextView) findViewById(R.id.cash_tv_memory);
        awardName = (TextView) findViewById(R.id.cash_tv_apply);
        webView = (WebView) findViewById(R.id.lucky_wheel_webview);

        myMore = (LinearLayout) findViewById(R.id.ll_more);
        // The "more" button is shown and the two text items beside the title are hidden.
        myMore.setVisibility(View.VISIBLE);
        gradRedPackage.setVisibility(View.GONE);
        awardName.setVisibility(View.GONE);
        myMore.setOnClickListener(this);
        /* 以下初始化展示布局 */
        mFinsh = (LinearLayout) findViewById(R.id.ll_finsh); // 左上角关闭按钮
        // 以下为webView加载失败时展示的页面
        frameLayout = (FrameLayout) findViewById(R.id.no_intent);
        loading = (Button) findViewById(R.id.page_bt);
        // Retry reloads through initDataThis only when a network is available; otherwise it keeps
        // the offline frame by sending NO_INTENT_PAGER and shows a toast.
        loading.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetTools.hasAvailableNetwork(HappyRedPackageActivity.this)) {
                    initDataThis();
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = NO_INTENT_PAGER;
                    handler.sendMessage(msg);
                    ToastUtil.show("网络异常");
                }
            }
        });
        // Attaches the Umeng JavaScript statistics interface to this WebView.
        new MobclickAgentJSInterface(this, webView, new MyWebChromeClient());
        back.setOnClickListener(this);
        initDataThis();
    }

    @SuppressWarnings("deprecation")
    private void initDataThis() {
        // The launching intent must carry extras, since webview_url, isContainsUserinfo and title
        // are read from getExtras without a null check; webview_url must be non-null.
        isJPush = getIntent().getBooleanExtra("isJpush", false);
        String url = getIntent().getExtras().getString("webview_url"); // 获取传递进来的url
        String isContainsUserinfo = getIntent().getExtras().getString("isContainsUserinfo");
        String title = getIntent().getExtras().getString("title"); // 获取传递进来的标题

        if (title != null) {
            luckWheelTitle.setText(title);
        }

        // 拼接参数
        // 如果是登录的，且webview[不包含用户信息]，就内部拼接用户信息（登录用户信息）
        if (SessionUtil.isLogin() && (isContainsUserinfo == null || isContainsUserinfo.equals(""))) {
            // The home URL gets the same user parameters, e.g. user 7 with token t gives urlBack +
            // "?user_id=7&token=t".
            urlBack += "?user_id=" + SessionUtil.getUserId() + "&token=" + SessionUtil.getToken();
            // The user parameters are added only when the URL has no user_id yet, and the
            // separator depends on an existing query: "h/p" becomes "h/p?user_id=7&token=t",
            // "h/p?a=1" becomes "h/p?a=1&user_id=7&token=t".
            if (!url.contains("user_id")) {
                long id = SessionUtil.getUserId();
                String token = SessionUtil.getToken();
                if (url.contains("?")) {
                    url += "&user_id=" + id + "&token=" + token;
                } else {
                    url += "?user_id=" + id + "&token=" + token;
                }
            }
        }

        // Shared links never carry the token, and the allowed host is taken from the URL actually
        // loaded.
        shareUrl = stripToken(url);
        trustedHost = Uri.parse(url).getHost();

        /* 设置支持javaScript */
        WebSettings settings = webView.getSettings();
        // JavaScript is required for the bridge and the page; database and DOM storage give the
        // page's scripts persistent storage.
        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true);

        /* 支持DOM storage API */
        settings.setDomStorageEnabled(true);

        settings.setSupportZoom(true);

        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Wide viewport with overview mode scales the page to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // The token is masked before logging.
        Log.i(TAG, "url==>" + maskToken(url));

        // 如果有网络状况的话
        if (NetTools.hasAvailableNetwork(this)) {
            Message msg = handler.obtainMessage();
            msg.what = SHOW_POPUPWINDOW;
            handler.sendMessage(msg);
            webView.loadUrl(url);
        } else {
            // Offline: no load starts and the offline frame replaces the refresh layout until the
            // retry button succeeds.
            Message msg = handler.obtainMessage();
            msg.what = NO_INTENT_PAGER;
            handler.sendMessage(msg);
        }

        // Exposed to page scripts as window.redpackage; intent is reused by several command
        // branches.
        webView.addJavascriptInterface(new Object() {
            Intent intent = null;

            @SuppressLint("JavascriptInterface")
            @JavascriptInterface
            public void performProcess(String content) {
                // Commands are ignored unless the page that started loading last is on an allowed
                // host; before the first onPageStarted the URL is null and everything is ignored.
                if (!isTrustedPage(currentPageUrl)) {
                    return;
                }

                try {
                    /* 解析H5Data封装的JSONObject串 */
                    JSONObject jsonMethod = new JSONObject(content);
                    // A missing "method" throws JSONException, caught at the end, so the command
                    // does nothing.
                    String method = jsonMethod.getString("method");

                    /* 分享编辑自定义内容（是） */
                    if ("buildContent:".equals(method)) {
                        // "data" is read as a string and parsed again; getString also returns a
                        // nested object as its JSON text, so either form works.
                        String data = jsonMethod.getString("data");
                        JSONObject jsonData = new JSONObject(data);
                        // All four keys are required; a missing one throws after the earlier
                        // fields were already assigned, e.g. without shareImage the title and
                        // content still change but shareIcon and shareUrl do not.
                        shareTitle = jsonData.getString("shareTitle");
                        shareContent = jsonData.getString("shareContent");
                        shareIcon = jsonData.getString("shareImage");
                        SessionUtil.setShareIconUrl(shareIcon);
                        shareUrl = jsonData.getString("shareUrl");
                        if (method.contains(":")) {
                            // Drops the trailing colon, "buildContent:" giving "buildContent", and
                            // looks that name up among this class's declared no-argument methods.
                            String methodName = method.substring(0, method.length() - 1);
                            call(methodName);
                        }

                        /* 跳内置webview */
                    } else if ("intentPage".equals(method)) {
                        // For intentPage, "data" is the target URL itself, not a JSON object.
                        String url = jsonMethod.getString("data");
                        IntentRule.intentPage(HappyRedPackageActivity.this, url);
                        /* 购买弹窗 */
                    } else if ("yydbPay:".equals(method)) {
                        // Any failure in this branch, parsing included, is caught and dropped
                        // without logging.
                        try {
                            String data = jsonMethod.getString("data");
                            JSONObject jsonData = new JSONObject(data);
                            String yydbString = jsonData.getString("yydb_article");

                            MyLogUtil.i(TAG, yydbString);
                            // The nested "yydb_article" JSON is converted to a Yydbarticle and
                            // wrapped in a YyydbDetailData for the purchase dialog.
                            Yydbarticle yydb = JsonUtil.fromJson(yydbString, Yydbarticle.class);
                            if (method.contains(":")) {
                                YyydbDetailData mData = new YyydbDetailData();
                                mData.setYydb_article(yydb);
                                // Logged-in users get the quantity dialog; others are sent to
                                // login with request code 1, which onActivityResult handles in its
                                // default branch.
                                if (SessionUtil.isLogin()) {
                                    popPay(mData);
                                } else {
                                    intent = new Intent(HappyRedPackageActivity.this, LoginNewActivity.class);
                                    startActivityForResult(intent, 1);
                                }
                            }
                        } catch (Exception e) {

                        }

                        /* 设置通知 */
                    } else if ("initLocalNotification:".equals(method)) {
                        String data = jsonMethod.getString("data");
                        JSONObject jsonData = new JSONObject(data);
                        // timeinterval must be a number; a missing or non-numeric value throws and
                        // the command is ignored.
                        long time = jsonData.getLong("timeinterval");
                        if (method.contains(":")) {
                            String methodName = method.substring(0, method.length() - 1);
                            // One minute's worth (60000) is subtracted before scheduling, e.g.
                            // 300000 becomes 240000 passed to initLocalNotification.
                            call(methodName, time - Time_difference);
                        }
                        /* 用wap显示 */
                    } else if ("openUrl:".equals(method)) {
                        String date = jsonMethod.getString("data");
                        JSONObject jsonData = new JSONObject(date);
                        // The nested "url" is handed to the static openUrl, which opens it outside
                        // this WebView.
                        String url = jsonData.getString("url");
                        if (method.contains(":")) {
                            String methodName = method.substring(0, method.length() - 1);
                            call(methodName, url);
                        }
                        /* 搜索好友 */
                    } else if ("searchFriendById:".equals(method)) {
                        String data = jsonMethod.getString("data");
                        JSONObject jsonData = new JSONObject(data);
                        // All three keys are required; id must also be a decimal integer for
                        // searchFriendById to build the FriendsInfo.
                        String id = jsonData.getString("id");
                        String nick_name = jsonData.getString("nick_name");
                        String headimgurl = jsonData.getString("headimgurl");

                        if (method.contains(":")) {
                            String methodName = method.substring(0, method.length() - 1);
                            call(methodName, id, nick_name, headimgurl);
                        }
                        /* 抢红包签名 */
                    } else if ("showSignView:".equals(method)) {

                        if (method.contains(":")) {
                            // Shows the share popup for logged-in users, otherwise opens login.
                            String methodName = method.substring(0, method.length() - 1);
                            call(methodName);
                        }
                        /* 播放音效 */
                    } else if ("playsSound:".equals(method)) {

                        if (method.contains(":")) {
                            // Plays the sound unless the user turned sound off.
                            String methodName = method.substring(0, method.length() - 1);
                            call(methodName);
                        }
                        /* 登陆 */
                    } else if ("isLogin".equals(method)) {
                        // Opens login without checking the current login state and without waiting
                        // for a result.
                        Intent intent = new Intent(HappyRedPackageActivity.this, LoginNewActivity.class);
                        startActivity(intent);
                    }
                    /* 返回首页 */
                    else if ("backMain".equals(method)) {
                        finish();
                    } else if ("openVip".equals(method)) {
                        // Opens the VIP fragment inside FragmentFactoryWhiteActivity, chosen by
                        // the INDEX extra.
                        intent = new Intent(HappyRedPackageActivity.this, FragmentFactoryWhiteActivity.class);
                        intent.putExtra("com.dorderel.strive.fragment.INDEX", OpenVIPFragment.INDEX);
                        startActivity(intent);
                    }
                    /* 抢红包 */
                    else if ("rodQhb".equals(method)) {
                        if (SessionUtil.isLogin()) {
                            // luck_id is read from the top level of the command, not from "data";
                            // without login the user is sent to login and nothing is posted.
                            String luck_id = jsonMethod.getString("luck_id");
                            robRedEnvelope(luck_id);
                        } else {
                            intent = new Intent(HappyRedPackageActivity.this, LoginNewActivity.class);
                            startActivity(intent);
                        }
                    }
                    /* 用于umeng事件统计 */
                    else if ("updateEvent".equals(method)) {
                        // Each updateEvent replaces the previous map, so only the last event's
                        // attributes reach onResume.
                        mapHappy = new HashMap<String, String>();
                        String data = jsonMethod.getString("data");
                        JSONObject jsonData = new JSONObject(data);
                        event = jsonData.getString("event");
                        String attributes = jsonData.getString("attributes");
                        mapHappy.put("event", event);
                        try {
                            // If "attributes" is not valid JSON the map keeps only the "event"
                            // entry.
                            JSONObject jObject = new JSONObject(attributes);
                            @SuppressWarnings("rawtypes")
                            Iterator iter = jObject.keys();

                            while (iter.hasNext()) {
                                String string = String.valueOf(iter.next());
                                // Every attribute value is stored as its string form.
                                mapHappy.put(string, jObject.getString(string));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }
        }, "redpackage");
        // The client records page URLs for the bridge check and drives the offline frame and close
        // button.
        webView.setWebViewClient(new LuckWheelWebView());
        webView.setWebChromeClient(new MyWebChromeClient());
        mRefresh.setDelegate(this);
        // With the delegate set to this activity, pulling down calls
        // onBGARefreshLayoutBeginRefreshing.
        HongbaoRefreshViewHolder refreshViewHolder = new HongbaoRefreshViewHolder(this, true);

        // 设置下拉刷新和上拉加载更多的风格
        mRefresh.setRefreshViewHolder(refreshViewHolder);
    }

    /* 日志中隐藏token */
    private static String maskToken(String url) {
        // Replaces each token value, e.g. "p?user_id=5&token=xyz" logs as "p?user_id=5&token=***".
        return url == null ? null : url.replaceAll("token=[^&]*", "token=***");
    }

    /* 分享链接中去掉token */
    private static String stripToken(String url) {
        // Removes token pairs from either position: "h?a=1&token=t&b=2" gives "h?a=1&b=2" and
        // "h?token=t&b=2" gives "h?b=2".
        return url == null ? null : url.replaceAll("&token=[^&]*", "").replaceAll("\\?token=[^&]*&?", "?");
    }

    /* 判断当前页面是否允许调用JS接口 */
    private boolean isTrustedPage(String pageUrl) {
        // Null means no page has started yet, so the bridge rejects the call.
        if (pageUrl == null) {
            return false;
        }
        String host = Uri.parse(pageUrl).getHost();
        // Hosts must match exactly, so a subdomain such as "m.x" does not match "x"; urlBack's
        // host is parsed anew on each call.
        return host != null && (host.equals(trustedHost) || host.equals(Uri.parse(urlBack).getHost()));
    }

    /* 微博分享初始化 */
    private void initShareWB() {
        // A new AuthInfo and share API are built on every Weibo click, with the listed OAuth
        // scopes.
        mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
    }

    /* 通过反射调用methodName对应的静态方法 */
    private static void call(String methodName) {
        try {
            // getDeclaredMethod finds methods of any access declared in this class but not
            // inherited ones; the Class object passed to invoke is ignored for static methods,
            // while an instance method raises IllegalArgumentException here. Every failure is
            // printed and swallowed, and the page gets no reply.
            Method m = HappyRedPackageActivity.class.getDeclaredMethod(methodName);
            m.invoke(HappyRedPackageActivity.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    /* 回调的方法（定时 -1分钟） */
    private static void call(String methodName, long time) {
        try {
            // The parameter type must be primitive long to match initLocalNotification.
            Method m = HappyRedPackageActivity.class.getDeclaredMethod(methodName, long.class);
            m.invoke(HappyRedPackageActivity.class, time);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    /* 搜索好友 */
    private static void call(String methodName, String id, String name, String url) {
        try {
            // Matches a declared method taking exactly three String parameters, such as
            // searchFriendById.
            Method m = HappyRedPackageActivity.class.getDeclaredMethod(methodName, String.class, String.class,
                    String.class);
            m.invoke(HappyRedPackageActivity.class, id, name, url);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    /* 带商品数据的回调 */
    private static void call(String methodName, MyYydbData yydb) {
        try {
            // Matches a declared method whose single parameter is MyYydbData.
            Method m = HappyRedPackageActivity.class.getDeclaredMethod(methodName, MyYydbData.class);
            m.invoke(HappyRedPackageActivity.class, yydb);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    public void yydbPay(final MyYydbData yydb) {
        // Quantity dialog for a MyYydbData item; a confirmed non-zero quantity opens the pay
        // fragment for result code 5.
        final AlertDialogQuality alertDialogQuality = new AlertDialogQuality(this, yydb);
        // Clearing FLAG_ALT_FOCUSABLE_IM and giving the dialog an EditText lets its input fields
        // bring up the soft keyboard.
        alertDialogQuality.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        EditText editText = new EditText(this);
        alertDialogQuality.setView(editText);
        alertDialogQuality.show();

        alertDialogQuality.setDialogListenerBuy(new BuyDialogListenerOne() {

            private Intent intent;

            @Override
            public void confirm(int num) {
                // A quantity of zero is ignored and the dialog stays open; otherwise the count is
                // passed as a string with the item.
                if (num != 0) {
                    intent = new Intent(HappyRedPackageActivity.this, FragmentFactoryWhiteActivity.class);
                    intent.putExtra("com.dorderel.strive.fragment.INDEX", PayYydbFragement.INDEX);
                    intent.putExtra("yydb_num", num + "");
                    intent.putExtra("yydb", yydb);
                    startActivityForResult(intent, 5);

                }
            }

            @Override
            public void close() {
                if (alertDialogQuality != null && alertDialogQuality.isShowing()) {
                    alertDialogQuality.dismiss();
                }
            }

        });

    }

    /* 购买弹窗 */
    public void popPay(final YyydbDetailData mData) {
        // Quantity dialog for a one-dollar purchase item; the confirmed quantity goes to the order
        // confirmation fragment.
        final AlertDialogHongbaoQuality alertDialogQuality = new AlertDialogHongbaoQuality(this);
        alertDialogQuality.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialogQuality.setView(new EditText(this));
        alertDialogQuality.show();

        // Field copy of the dialog's quantity box, read and rewritten in confirm.
        editText = alertDialogQuality.getEditText();

        alertDialogQuality.setDialogListenerNoQuityBuy(new BuyDialogNoQuityListenerOne() {
            private Yydbarticle yydb_article;

            @Override
            public void confirm(int num) {
                // The article comes from mData each time confirm runs; the quantity limit is
                // computed from it.
                if (mData != null && mData.getYydb_article() != null) {
                    yydb_article = mData.getYydb_article();

                }

                // An entry of "0" is turned into 1 before parsing.
                if (editText.getText().toString().equals("0")) {

                    editText.setText(1 + "");
                }
                int quantity = Integer.parseInt(editText.getText().toString().trim());
                // Quantity is capped at the remaining parts, e.g. total 100, now 95 and 10 entered
                // gives 5, written back into the box.
                if (quantity > yydb_article.getTotal_part() - yydb_article.getNow_part()) {
                    quantity = (int) (yydb_article.getTotal_part() - yydb_article.getNow_part());
                    editText.setText(quantity + "");
                }
                // Parsed again so the value sent matches what the box now shows.
                int parseInt = Integer.parseInt(editText.getText().toString());

                Intent intent = new Intent(HappyRedPackageActivity.this, FragmentFactoryWhiteActivity.class);

                intent.putExtra("com.dorderel.strive.fragment.INDEX", ConfirmOrderFragment.INDEX);
                // goods_type_origin 1 and the whole YyydbDetailData as activity_position go to the
                // order fragment; the dialog is closed only after the activity starts.
                intent.putExtra("goods_type_origin", 1);
                intent.putExtra("yydb_num", parseInt + "");
                intent.putExtra("activity_position", mData);
                startActivity(intent);
                if (alertDialogQuality != null && alertDialogQuality.isShowing()) {
                    alertDialogQuality.dismiss();
                }
            }

            @Override
            public void close() {
                if (alertDialogQuality != null && alertDialogQuality.isShowing()) {
                    alertDialogQuality.dismiss();
                }
            }

        });

    }

    /* 抢红包签名 */
    public static void showSignView() {
        // Reflective target of showSignView; same behaviour as the "more" button, anchored on the
        // static decor view.
        if (SessionUtil.isLogin()) {
            popView.showAtLocation(parents, Gravity.BOTTOM, 0, 0);
        } else {
            Intent intent = new Intent(ctx, LoginNewActivity.class);
            ctx.startActivity(intent);
        }
    }

    /* 搜索好友 */
    public static void searchFriendById(String userid, String nick_name, String headimgurl) {
        // An empty id does nothing; a non-numeric id throws NumberFormatException, which reaches
        // call as InvocationTargetException and is printed.
        if (!TextUtils.isEmpty(userid)) {
            FriendsInfo info = new FriendsInfo(Integer.parseInt(userid), nick_name, headimgurl);
            Intent intent = new Intent(ctx, FragmentFactoryActivity.class);
            intent.putExtra("com.dorderel.strive.fragment.INDEX", AddOneFriend.INDEX);
            Bundle bundle = new Bundle();
            bundle.putSerializable("friend", info);
            intent.putExtras(bundle);
            ctx.startActivity(intent);
        }

    }

    /* 字体音效 */
    public static void playsSound() {
        // Sound plays only while the "sound" flag in the "remind" preferences is true, the
        // default.
        SharedPreferences preferences = ctx.getSharedPreferences("remind", MODE_PRIVATE);
        boolean bool = preferences.getBoolean("sound", true);
        if (bool) {
            mp.start();
        }
    }

    // 通知：字体音效
    MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {

        }
    };

    // 通知：字体音效
    MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        // Empty listener attached to the sound player in initData.
        @Override
        public void onPrepared(MediaPlayer mp) {

        }
    };

    // 通知：字体音效
    MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {

        // Empty listener attached to the sound player in initData.
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

        }
    };

    /* 咦，这是1分钟之前的时间 */
    public static void initLocalNotification(long time) {

        // Hands the already reduced time to AlarmService as the "time" extra; the success toast
        // appears as soon as the service is started.
        Intent i = new Intent(ctx, AlarmService.class);
        i.putExtra("time", time);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startService(i);
        ToastUtil.showToast(ctx, "设置成功");
    }

    /**
     * Title: OnClick<br>
     * Description: 重写单击方法
     * 
     * @param v
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {

        // Dispatches clicks from the title bar and from every button in the share popup.
        switch (v.getId()) {
        case R.id.loading_rl_layout:
            /* 网络未连接时点击好使-点击重新加载 */
            loading.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);

            break;
        case R.id.btn_cancle: // popwindow上的取消按钮
            if (popView != null && popView.isShowing()) {
                popView.dismiss();
            }
            break;
        case R.id.parent:
            if (popView != null && popView.isShowing()) {
                popView.dismiss();
            }
            break;
        case R.id.ll_share_weichat: // 微信分享
            // The share channel is stored before sharing so the next onResume reports it; 0 means
            // a chat share, 1 a moments share.
            type = "weixin";
            shareToWechat(0);
            break;
        case R.id.ll_share_friends: // 微信朋友圈分享
            type = "wxfriend";
            shareToWechat(1);
            break;
        case R.id.ll_share_qq: // QQ分享
            type = "qq";
            shareToQQ();
            break;
        case R.id.ll_share_weibo: // 微博分享
            type = "weibo";
            initShareWB();
            // The app registers with Weibo only when the Weibo client is installed and supports
            // the API; a missing stored token becomes an empty string in shareToWB.
            if (mWeiboShareAPI.isWeiboAppInstalled() && mWeiboShareAPI.isWeiboAppSupportAPI()) {
                mWeiboShareAPI.registerApp();
            }
            Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(this);
            shareToWB(accessToken);
            break;
        case R.id.ll_copy_url: // 复制地址-第三方分享模块
            // 得到剪贴板管理器
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // Copies the last finished page URL, which may differ from shareUrl, with its token
            // removed; the popup is then closed.
            cmb.setText(stripToken(endUrl));
            ToastUtil.show("复制成功");
            if (popView != null && popView.isShowing()) {
                popView.dismiss();
            }
            break;
        case R.id.ll_home_page: // 返回首页-分享模块
            finish();
            break;
        case R.id.ll_advice: // 意见反馈
            // Opens the feedback screen without audio feedback and closes this page.
            FeedbackAgent agent = new FeedbackAgent(this);
            agent.closeAudioFeedback();
            agent.startFeedbackActivity();
            finish();
            break;
        case R.id.ll_refresh: // 刷新网页
            // Reloads only after some page has finished loading; the popup closes either way.
            if (!TextUtils.isEmpty(endUrl)) {
                webView.loadUrl(endUrl);
            }
            if (popView != null && popView.isShowing()) {
                popView.dismiss();
            }
            break;
        case R.id.updata_ll_back: // 回退按钮
            // Back logic: the home page always finishes; other pages step back through WebView
            // history and finish when there is none.
            if (endUrl != null) {
                // 如果加载到了首页
                if (endUrl.equals(urlBack)) {
                    finish();
                } else {
                    // Pages on Contacts.HTML_URL_HOST finish directly when history is empty; other
                    // pages launched from a push open MainNewActivity before finishing.
                    if (endUrl.contains(Contacts.HTML_URL_HOST)) {
                        if (webView.canGoBack()) {
                            webView.goBack();

                        } else {
                            finish();
                        }
                    } else {
                        if (webView.canGoBack()) {
                            webView.goBack();

                        } else {
                            if (isJPush) {
                                Intent intent2 = new Intent(this, MainNewActivity.class);
                                startActivity(intent2);
                            }
                            finish();
                        }
                    }
                }
            } else {
                // No page has finished yet, so only history and the push flag decide.
                if (webView.canGoBack()) {
                    webView.goBack();

                } else {
                    if (isJPush) {
                        Intent intent2 = new Intent(this, MainNewActivity.class);
                        startActivity(intent2);
                    }
                    finish();
                }
            }
            break;
        case R.id.ll_more:
            // The share popup requires login; otherwise the login screen opens.
            if (SessionUtil.isLogin()) {
                popView.showAtLocation(parents, Gravity.BOTTOM, 0, 0);
            } else {
                Intent intent = new Intent(this, LoginNewActivity.class);
                startActivity(intent);
            }
            break;
        default:
            break;
        }

    }

    /* 快要结束时设置 */
    @Override
    protected void onPause() {
        // The sound player is reset before the activity pauses, and analytics page and session
        // timing end.
        if (mp != null) {
            mp.reset();
        }
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /* 销毁时清空webView并释放播放器 */
    @SuppressWarnings("deprecation")
    @Override
    protected void onDestroy() {
        // The WebView is cleared and hidden before the base teardown, and the static player is
        // released and nulled so later static calls find it null.
        webView.loadUrl("about:blank");
        webView.setVisibility(View.GONE);
        super.onDestroy();
        if (mp != null) {
            mp.release();
            mp = null;
        }

    }

    /**
     * Title: shareToWechat<br>
     * Description: 微信好友或朋友圈分享
     * 
     * @param friendOrCircle
     */
    private void shareToWechat(int friendOrCircle) {
        // Requires the WeChat client; the share data travels as extras to WXEntryActivity, which
        // performs the share.
        WXActionUtil mWxActionUtil = new WXActionUtil(this);
        if (!mWxActionUtil.isWXAppInstalled()) {
            ToastUtil.showToast("未安装微信客户端");
        } else {
            Intent intent = new Intent(this, WXEntryActivity.class);
            intent.putExtra("shareType", friendOrCircle);
            intent.putExtra("title", shareTitle);
            intent.putExtra("content", shareContent);
            intent.putExtra("is_share_via_wechat", true);
            intent.putExtra("shareUrl", shareUrl);
            intent.putExtra("icon", shareIcon);
            startActivity(intent);
        }
    }

    private void shareToWB(Oauth2AccessToken accessToken) {
        // GOSHARE makes the handler call firstShare as soon as the share request is built, before
        // Weibo reports a result.
        Message msg = handler.obtainMessage();
        msg.what = GOSHARE;
        handler.sendMessage(msg);
        WeiboMessage weiboMessage = new WeiboMessage();
        weiboMessage.mediaObject = getWebpageObject();

        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // The current time in milliseconds serves as the request's transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;

        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }

        // On success Weibo's callback calls firstShare and shows a toast; errors and cancellation
        // only show toasts.
        mWeiboShareAPI.sendRequest(this, request, mAuthInfo, token, new WeiboAuthListener() {

            @Override
            public void onWeiboException(WeiboException arg0) {
                ToastUtil.showToast("分享出错");
            }

            @Override
            public void onComplete(Bundle arg0) {
                firstShare();
                ToastUtil.showToast("分享成功");
            }

            @Override
            public void onCancel() {
                ToastUtil.showToast("分享失败");
            }
        });
    }

    /**
     * Title: getWebpageObject<br>
     * Description: 微博webpage类型分享
     * 
     * @return
     */
    private WebpageObject getWebpageObject() {

        // Builds a Weibo webpage card with a fresh random id, the bundled Weibo logo as thumbnail
        // and shareUrl as its link.
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();

        mediaObject.title = shareTitle;

        mediaObject.description = shareContent;

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_weibo_logo);
        mediaObject.setThumbImage(bitmap);

        mediaObject.actionUrl = shareUrl;

        mediaObject.defaultText = "lsy" + "转发微博";
        return mediaObject;
    }

    /**
     * Title: shareToQQ<br>
     * Description: QQ分享
     */
    private void shareToQQ() {
        // A new QQShare is built per share with the token from the static QQUtil.mQQAuth, then the
        // current share fields are packed into the bundle.
        mQQUtil = new QQUtil(this);
        mQQShare = new QQShare(this, QQUtil.mQQAuth.getQQToken());
        final Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareUrl);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareContent);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareIcon);
        doShareToQQ(params);
    }

    /**
     * Title: doShareToQQ<br>
     * Description: QQ分享
     * 
     * @param params
     */
    private void doShareToQQ(final Bundle params) {
        // The share call runs on a new thread each time; a completed share posts GOSHARE so
        // firstShare runs on the handler's thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                mQQShare.shareToQQ(HappyRedPackageActivity.this, params, new IUiListener() {

                    @Override
                    public void onError(UiError arg0) {
                        ToastUtil.showToast(HappyRedPackageActivity.this, "分享失败");
                    }

                    @Override
                    public void onComplete(Object arg0) {
                        Message msg = handler.obtainMessage();
                        msg.what = GOSHARE;
                        handler.sendMessage(msg);
                        ToastUtil.showToast(HappyRedPackageActivity.this, "分享成功");
                    }

                    @Override
                    public void onCancel() {
                        ToastUtil.showToast(HappyRedPackageActivity.this, "取消分享");
                    }
                });
            }
        }).start();
    }

    /**
     * Posts only the user_id to the first-share endpoint, without the token; both response
     * callbacks defer to the base handler.
     */
    private void firstShare() {
        String url = URLContainer.URL_FIRSTSHARE;

        long user_id = SessionUtil.getUserId();
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id + "");
        HttpUtil.sendPost(this, url, params, new BaseResponseHandler<Object>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String json,
                    Response<Object> response) {
                super.onFailure(statusCode, headers, e, json, response);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String json, Response<Object> response) {
                super.onSuccess(statusCode, headers, json, response);

            }
        }.setTypeToken(new TypeToken<Response<Object>>() {
        }));

    }

    /* 抢红包 */
    private void robRedEnvelope(String luckId) {
        // Posts user_id and luck_id with the session token; the toast appears only when the status
        // is 0 and data is present.
        String url = URLContainer.URL_QHB;
        String user_id = SessionUtil.getUserId() + "";
        String token = SessionUtil.getToken();
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("luck_id", luckId);

        HttpUtil.sendPost(this, url, token, params, new BaseResponseHandler<Object>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String json,
                    Response<Object> response) {
                super.onFailure(statusCode, headers, e, json, response);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String json, Response<Object> response) {
                super.onSuccess(statusCode, headers, json, response);
                if (response.getStatus() == 0 && response.getData() != null) {
                    ToastUtil.show("亲抢了好多哦");
                }
            }
        }.setTypeToken(new TypeToken<Response<Object>>() {
        }));
    }

    /* 打开外部链接 */
    private static void call(String methodName, String url) {
        // Matches a declared method with one String parameter, such as openUrl.
        try {
            Method m = HappyRedPackageActivity.class.getDeclaredMethod(methodName, String.class);
            m.invoke(HappyRedPackageActivity.class, url);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks loading so the bridge check, the close button, the offline frame and back navigation
     * see the current page.
     */
    private class LuckWheelWebView extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
        }

        /**
         * Each finished load stops the refresh spinner, records the URL as endUrl and switches
         * from the offline frame back to the WebView.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mRefresh.endRefreshing();

            // The close button appears only when the WebView has history to go back to.
            if (webView.canGoBack()) {
                mFinsh.setVisibility(View.VISIBLE);
            } else {
                mFinsh.setVisibility(View.GONE);
            }

            endUrl = url;
            webView.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.GONE);
            Message msg = handler.obtainMessage();
            msg.what = SCUESS_PAGER;
            handler.sendMessage(msg);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // An empty URL only stops the spinner, but the URL is still loaded.
            if (url == null || url.equals("")) {
                mRefresh.endRefreshing();
            }
            // Every navigation is loaded in this same WebView and reported as handled, so links
            // never leave the app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Written on the UI thread and read by performProcess on the bridge thread, which is
            // why the field is volatile.
            currentPageUrl = url;

            Log.i(TAG, "view==>" + view);
            Log.i(TAG, "url==>" + maskToken(url));
            Log.i(TAG, "favicon==>" + favicon);

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default handling cancels the load; the spinner is stopped so it does not keep
            // running.
            super.onReceivedSslError(view, handler, error);
            mRefresh.endRefreshing();
        }
    }

    /**
     * Built on the activity's thread, so view changes requested from the bridge or share threads
     * run there; returning false leaves nothing consumed.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @SuppressLint("ShowToast")
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case NO_INTENT_PAGER:
                mRefresh.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                break;
            case SCUESS_PAGER:
                mRefresh.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.GONE);

                break;
            case GOSHARE:
                firstShare();
                break;

            default:
                break;
            }
            return false;
        }
    });

    /**
     * Page titles replace the title passed in the intent, and a progress bar tracks loading.
     */
    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            luckWheelTitle.setText(title);
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // The bar hides at 100 and reappears with the new value on the next load.
            if (newProgress == 100) {
                mProgress.setVisibility(View.GONE);
            } else {
                if (View.GONE == mProgress.getVisibility()) {
                    mProgress.setVisibility(View.VISIBLE);
                }
                mProgress.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Opens the URL with an ACTION_VIEW intent started from ctx, i.e. in another app such as a
     * browser.
     */
    public static void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ctx.startActivity(intent);
    }

    public void onFish(View v) {
        finish();
    }

    /* 方便CNZZ统计的代码 */
    @Override
    protected void onResume() {
        // Sends the last updateEvent event with its attributes and a "share" event with the last
        // share channel each time the page returns to the foreground.
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        HashMap<String, String> mapShare = new HashMap<String, String>();
        mapShare.put("type", type);
        mapShare.put("detail", "rob");
        MobclickAgent.onEvent(this, event, mapHappy);
        MobclickAgent.onEvent(this, "share", mapShare);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh reloads the current page, or just stops the spinner when no share URL
        // exists.
        if (shareUrl == null || shareUrl.equals("")) {
            mRefresh.endRefreshing();
        } else {
            webView.reload();
        }

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false reports that there is nothing more to load.
        Log.i(TAG, "加载更多");
        return false;
    }

    /**
     * Back key uses the same decisions as the title-bar back button; it returns false, so the
     * event is reported as not consumed.
     */
    @SuppressLint("Override")
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            if (endUrl != null) {
                // 如果加载到了首页
                if (endUrl.equals(urlBack)) {
                    finish();
                } else {
                    if (endUrl.contains(Contacts.HTML_URL_HOST)) {
                        if (webView.canGoBack()) {
                            webView.goBack();

                        } else {
                            finish();
                        }
                    } else {
                        if (webView.canGoBack()) {
                            webView.goBack();

                        } else {
                            if (isJPush) {
                                Intent intent2 = new Intent(this, MainNewActivity.class);
                                startActivity(intent2);
                            }
                            finish();
                        }
                    }
                }
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();

                } else {
                    if (isJPush) {
                        Intent intent2 = new Intent(this, MainNewActivity.class);
                        startActivity(intent2);
                    }
                    finish();
                }
            }
            break;
        default:
            break;
        }
        return false;

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the pay screen opened with request code 5 closes this
        // page; login results fall through.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

            case 5:
                finish();
                break;
            default:
                break;
            }
        }
    }
}
