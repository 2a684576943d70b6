/*
 * Hosts a web page in a WebView whose address comes from the launching intent's webview_url extra,
 * with a title bar that mirrors the page title and a popup of share, copy, refresh, feedback and
 * close actions. Loading state passes through handler: initData queues a spinner or an offline
 * panel, and the page client's onPageFinished records endUrl and brings the WebView back. Page
 * scripts can call into the app through a bridge to open the VIP screen or log analytics events.
 * Back navigation, from the title bar or the hardware key, compares endUrl with the start address
 * and a fixed exit address to choose between going back in history and closing. WeChat, QQ and
 * Weibo shares all read the shareTitle, shareContent, shareUrl and shareIcon fields, and QQ and
 * Weibo shares report to the server through firstShare.
 */
package com.dorderel.strive.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.fragment.OpenVIPFragment;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.social.AccessTokenKeeper;
import com.dorderel.strive.social.QQUtil;
import com.dorderel.strive.social.WXActionUtil;
import com.dorderel.strive.util.LoadingProgress;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.util.nethelp.NetTools;
import com.dorderel.strive.view.SystemBarTintManager;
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
import com.umeng.fb.FeedbackAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页容器页面，支持分享
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebviewCartActivity extends Activity implements View.OnClickListener {
	private static final String TAG = WebviewCartActivity.class.getSimpleName();

	private LinearLayout back;

	private WebView webView;
	private TextView gradRedPackage;
	private ImageView mMoreIv;

	private FrameLayout frameLayout;
	private LoadingProgress show;
	private Button loading;
	private LinearLayout myMore;
	/**
	 * Start address, read again from the intent on every initData call; the back logic compares
	 * against it and the more button reloads it.
	 */
	private String url;
	private TextView awardName;
	private TextView luckWheelTitle;

	/**
	 * 停留在此页面时按返回键直接关闭页面
	 */
	private String urlBack = "http://portal.example/";

	/**
	 * These what values are understood by handler; the numbers only need to differ from one
	 * another.
	 */
	private static final int SHOW_POPUPWINDOW = 5;
	private static final int NO_INTENT_PAGER = 3;
	private static final int SCUESS_PAGER = 4;

	private static final int GOSHARE = 7;
	private View parents;
	private PopupWindow popView;
	private View view;
	private LinearLayout pop;
	private Button myConcle;
	private LinearLayout myShareFriends;
	private LinearLayout myShareWechat;
	private LinearLayout myShareQQ;
	private LinearLayout myShareWeibo;
	private LinearLayout myHomePage;
	private LinearLayout myRefresh;
	private LinearLayout myAdvice;
	private LinearLayout myCopyUrl;
	private ImageView mHomeIv;

	private String shareTitle;// 分享的标题
	private String shareContent;// 分享的内容
	private String shareUrl;// 分享的链接
	private String shareIcon;// 分享的图标链接

	// 微博分享接口
	private IWeiboShareAPI mWeiboShareAPI;
	// 微博认证信息
	private AuthInfo mAuthInfo;
	private QQUtil mQQUtil;
	private QQShare mQQShare;

	/**
	 * Created with the activity on the main thread, so every message runs on the UI thread; this
	 * is how other threads get view changes and firstShare onto it. Returning false lets
	 * Handler.handleMessage run afterwards, which adds nothing here.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Offline: hide the page and show the retry panel.
			case NO_INTENT_PAGER:
				webView.setVisibility(View.GONE);
				frameLayout.setVisibility(View.VISIBLE);
				break;
			// Page ready: show the page, hide the panel and cancel the spinner if one exists; show
			// is not cleared afterwards.
			case SCUESS_PAGER:
				webView.setVisibility(View.VISIBLE);
				frameLayout.setVisibility(View.GONE);
				if (null != show) {
					show.cancel();
				}
				break;
			// 显示加载框
			case SHOW_POPUPWINDOW:
				// Replaces show with a new spinner; SCUESS_PAGER or onPageFinished closes it.
				show = LoadingProgress.show(WebviewCartActivity.this, "正在加载");
				break;
			// 分享后通知后台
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
	 * URL of the last page that finished loading; it stays null until the first onPageFinished,
	 * and the back logic then relies on WebView history alone.
	 */
	private String endUrl;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		parents = View.inflate(this, R.layout.activity_luck_wheel, null);
		setContentView(R.layout.activity_luck_wheel);
		// Matches the @TargetApi(19) on setTranslucentStatus, whose flag only exists from API 19.
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.webview_color); // 通知栏所需颜色
		tintManager.setStatusBarTintColor(getResources().getColor(R.color.webview_color));

		// initViews also starts the first load through initData, so the WebView is set up before
		// the popup is built.
		initViews();
		initPop();
	}

	/**
	 * 弹窗分享
	 */
	@SuppressLint("CutPasteId")
	private void initPop() {
		// Builds the share popup once at full screen size; taps on its parent area reach onClick
		// and dismiss it, and the ll_popup container has its own dismiss listener below.
		popView = new PopupWindow(this);
		view = this.getLayoutInflater().inflate(R.layout.item_pop_share, null);
		pop = (LinearLayout) view.findViewById(R.id.ll_popup);
		RelativeLayout paraentsPop = (RelativeLayout) view.findViewById(R.id.parent);

		popView.setWidth(WindowManager.LayoutParams.FILL_PARENT);
		popView.setHeight(WindowManager.LayoutParams.FILL_PARENT);

		// 设置背景可以点出区域外部消失
		popView.setFocusable(true);
		// An empty background is set together with focusable and outside-touchable so that touches
		// outside the content can close the popup.
		popView.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击弹窗外部，窗口消失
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
		myConcle = (Button) view.findViewById(R.id.btn_cancle);

		// Every item goes to this activity's onClick, which switches on the view id.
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

		pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popView != null && popView.isShowing()) {
					popView.dismiss();
				}
			}
		});
	}

	/**
	 * 设置沉浸式状态栏
	 * 
	 * @param on
	 *            是否开启沉浸式
	 */
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// With on true the bit is OR-ed into the flags; with on false the mask ~bits clears only
		// that bit and leaves the other window flags unchanged.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		back = (LinearLayout) findViewById(R.id.updata_ll_back);
		gradRedPackage = (TextView) findViewById(R.id.person_tv_back);
		luckWheelTitle = (TextView) findViewById(R.id.cash_tv_memory);
		awardName = (TextView) findViewById(R.id.cash_tv_apply);
		webView = (WebView) findViewById(R.id.lucky_wheel_webview);
		mMoreIv = (ImageView) findViewById(R.id.iv_more);
		mHomeIv = (ImageView) findViewById(R.id.iv_home);
		myMore = (LinearLayout) findViewById(R.id.ll_more);
		// Shows the more area but swaps its icon for the home icon; tapping it reloads the start
		// URL.
		myMore.setVisibility(View.VISIBLE);
		mMoreIv.setVisibility(View.GONE);
		mHomeIv.setVisibility(View.VISIBLE);

		gradRedPackage.setVisibility(View.GONE);
		awardName.setVisibility(View.GONE);

		myMore.setOnClickListener(this);
		frameLayout = (FrameLayout) findViewById(R.id.no_intent);
		loading = (Button) findViewById(R.id.page_bt);
		// Retry button: reloads only when a network is available; otherwise it queues the offline
		// panel again and shows a toast.
		loading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetTools.hasAvailableNetwork(WebviewCartActivity.this)) {
					initData();
				} else {
					Message msg = handler.obtainMessage();
					msg.what = NO_INTENT_PAGER;
					handler.sendMessage(msg);
					ToastUtil.show("网络异常");
				}
			}
		});
		back.setOnClickListener(this);
		initData();
	}

	/**
	 * Set from the intent's welcome extra; when true, closing by back first starts
	 * MainNewActivity.
	 */
	private boolean isWelcome = false;

	/**
	 * Called from initViews and from the retry button, so the settings, bridge and clients are
	 * applied again on each call.
	 */
	private void initData() {
		// Requires the launching intent to carry extras; getExtras() returning null would throw a
		// NullPointerException here.
		url = getIntent().getExtras().getString("webview_url");
		isWelcome = getIntent().getBooleanExtra("welcome", false);
		/* 一些设置 */
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		Log.i(TAG, "url==>" + url);
		// The spinner is queued before loadUrl; when offline nothing loads and only the retry
		// panel appears.
		if (NetTools.hasAvailableNetwork(this)) {
			Message msg = handler.obtainMessage();
			msg.what = SHOW_POPUPWINDOW;
			handler.sendMessage(msg);
			webView.loadUrl(url);
		} else {
			Message msg = handler.obtainMessage();
			msg.what = NO_INTENT_PAGER;
			handler.sendMessage(msg);
		}

		// Exposed to page scripts as redpackage. Methods marked @JavascriptInterface are called on
		// a WebView background thread, not the UI thread.
		webView.addJavascriptInterface(new Object() {
			Intent intent = null;

			@JavascriptInterface
			public void performProcess(String content) {
				try {
					// Expects a JSON object with a method key; bad JSON or a missing key throws
					// JSONException, which is caught at the end, so the call does nothing.
					JSONObject jsonMethod = new JSONObject(content);
					String method = jsonMethod.getString("method");
					// 打开VIP界面
					if ("openVip".equals(method)) {
						intent = new Intent(WebviewCartActivity.this, FragmentFactoryWhiteActivity.class);
						intent.putExtra("com.dorderel.strive.fragment.INDEX", OpenVIPFragment.INDEX);
						startActivity(intent);
					} else if ("updateEvent".equals(method)) {
						HashMap<String, String> mapHappy = new HashMap<String, String>();
						// getString coerces its value, so data may arrive as a JSON string or a
						// nested object. Example:
						// {"method":"updateEvent","data":{"event":"pay","attributes":{"k":"v"}}}
						// gives the map {event=pay, k=v}.
						String data = jsonMethod.getString("data");
						JSONObject jsonData = new JSONObject(data);
						String event = jsonData.getString("event");
						String attributes = jsonData.getString("attributes");
						mapHappy.put("event", event);
						// If attributes is not valid JSON, the error is printed and the event is
						// still sent with only the event key.
						try {
							JSONObject jObject = new JSONObject(attributes); // 转换为JSONObject
							Iterator<?> iter = jObject.keys(); // 获得key迭代器
							while (iter.hasNext()) {
								String string = String.valueOf(iter.next());
								// These puts come after the event put, so an attribute named event
								// overwrites the event value in the map.
								mapHappy.put(string, jObject.getString(string));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Always logged under the analytics id updateEvent; the page's own event
						// name travels only as a map value.
						MobclickAgent.onEvent(WebviewCartActivity.this, "updateEvent", mapHappy);
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		}, "redpackage");
		webView.setWebViewClient(new LuckWheelWebView());
		webView.setWebChromeClient(new myWebChromeClient());
	}

	/**
	 * Rebuilt on every Weibo tap; shareToWB depends on mAuthInfo and mWeiboShareAPI being set here
	 * first.
	 */
	private void initShareWB() {
		// 创建微博分享接口实例
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 重新刷新按钮
		case R.id.loading_rl_layout:
			loading.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			break;
		// 取消分享
		case R.id.btn_cancle:
			if (null != popView && popView.isShowing()) {
				popView.dismiss();
			}
			break;
		// 关闭分享
		case R.id.parent:
			if (null != popView && popView.isShowing()) {
				popView.dismiss();
			}
			break;
		// 微信好友分享
		case R.id.ll_share_weichat:
			shareToWechat(0);
			break;
		// 微信朋友圈分享
		case R.id.ll_share_friends:
			shareToWechat(1);
			break;
		// qq分享
		case R.id.ll_share_qq:
			shareToQQ();
			break;
		// 微博分享
		case R.id.ll_share_weibo:
			initShareWB();
			// Registers with the Weibo client only when it is installed and supports the API; the
			// share request is sent in either case.
			if (mWeiboShareAPI.isWeiboAppInstalled() && mWeiboShareAPI.isWeiboAppSupportAPI()) {
				mWeiboShareAPI.registerApp();
			}
			// Can be null when no token is saved; shareToWB then sends an empty token.
			Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(this);
			shareToWB(accessToken);
			break;
		// 复制网址
		case R.id.ll_copy_url:
			// Copies the last finished URL, not the start URL, so later navigation is what gets
			// copied.
			ClipboardManager cmb = (ClipboardManager) getSystemService(this.CLIPBOARD_SERVICE);
			cmb.setText(endUrl);
			ToastUtil.show("复制成功");
			break;
		// 返回首页
		case R.id.ll_home_page:
			finish();
			break;
		// 意见反馈
		case R.id.ll_advice:
			// Opens the feedback screen with audio feedback turned off, then closes this page.
			FeedbackAgent agent = new FeedbackAgent(this);
			agent.closeAudioFeedback();
			agent.startFeedbackActivity();
			finish();
			break;
		// 网页刷新
		case R.id.ll_refresh:
			// Reloads the current page, not the start URL; before the first page has finished it
			// does nothing.
			if (!TextUtils.isEmpty(endUrl)) {
				webView.loadUrl(endUrl);
			}
			break;
		// 返回按钮
		case R.id.updata_ll_back:

			// Example: opened at url A, then moved to B. On B, history exists, so goBack returns
			// to A; on A, endUrl equals url and the page closes, starting MainNewActivity first
			// when isWelcome. On urlBack the page closes without starting it. onKeyDown applies
			// the same rules.
			if (endUrl != null) {
				if (endUrl.equals(urlBack)) {
					finish();
				} else if (endUrl.equals(url)) {
					if (isWelcome) {
						// 启动mainActivity
						Intent intent = new Intent(this, MainNewActivity.class);
						startActivity(intent);
					}
					finish();
				} else {
					if (webView.canGoBack()) {
						webView.goBack();
					} else {
						if (isWelcome) {
							// 启动mainActivity
							Intent intent = new Intent(this, MainNewActivity.class);
							startActivity(intent);
						}
						finish();
					}
				}
			} else {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					if (isWelcome) {
						// 启动mainActivity
						Intent intent = new Intent(this, MainNewActivity.class);
						startActivity(intent);
					}
					finish();
				}
			}

			break;
		// 更多按钮
		case R.id.ll_more:
			webView.loadUrl(url);
			break;
		}
	}

	/**
	 * Keeps navigation inside this WebView and updates the loading state when pages finish.
	 */
	private class LuckWheelWebView extends WebViewClient {
		@Override
		public void onFormResubmission(WebView view, Message dontResend, Message resend) {
			// Resends form data without asking when a page that came from a form submission is
			// reloaded.
			resend.sendToTarget();
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onScaleChanged(WebView view, float oldScale, float newScale) {
			super.onScaleChanged(view, oldScale, newScale);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Each finished page overwrites endUrl, which drives back navigation, copying and
			// refresh.
			endUrl = url;
			// Views are switched here directly and again through SCUESS_PAGER; the spinner is
			// dismissed here and cancelled there, each behind a null check.
			webView.setVisibility(View.VISIBLE);
			frameLayout.setVisibility(View.GONE);

			Message msg = handler.obtainMessage();
			msg.what = SCUESS_PAGER;
			handler.sendMessage(msg);
			if (show != null) {
				show.dismiss();
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads the requested link in this same WebView.
			view.loadUrl(url);
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.i(TAG, "view==>" + view);
			Log.i(TAG, "url==>" + url);
			Log.i(TAG, "favicon==>" + favicon);
		}
	}

	/**
	 * 将网页标题显示到标题栏
	 */
	public class myWebChromeClient extends WebChromeClient {
		/**
		 * Copies each page's title into the title bar.
		 */
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			luckWheelTitle.setText(title);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Swaps in a blank page and hides the view before the activity is torn down.
		webView.loadUrl("about:blank");
		webView.setVisibility(View.GONE);
		super.onDestroy();
	}

	/**
	 * 图文分享到微信
	 * 
	 * @param scene
	 *            好友/朋友圈
	 */
	private void shareToWechat(int scene) {
		// Per the callers in onClick, scene 0 shares to a WeChat friend and 1 to the friends feed;
		// WXEntryActivity receives all share data through extras.
		WXActionUtil mWxActionUtil = new WXActionUtil(this);
		if (!mWxActionUtil.isWXAppInstalled()) {
			ToastUtil.showToast("未安装微信客户端");
		} else {
			Intent intent = new Intent(this, WXEntryActivity.class);
			intent.putExtra("shareType", scene);
			intent.putExtra("title", shareTitle);
			intent.putExtra("content", shareContent);
			intent.putExtra("is_share_via_wechat", true);
			intent.putExtra("shareUrl", shareUrl);
			intent.putExtra("icon", shareIcon);
			startActivity(intent);
		}
	}

	/**
	 * 微博分享
	 * 
	 * @param accessToken
	 */
	private void shareToWB(Oauth2AccessToken accessToken) {

		// Queues the server report before the Weibo request is sent, so it runs whatever the share
		// result; onComplete also calls firstShare directly.
		Message msg = handler.obtainMessage();
		msg.what = GOSHARE;
		handler.sendMessage(msg);

		// 1. 初始化微博的分享消息
		WeiboMessage weiboMessage = new WeiboMessage();
		weiboMessage.mediaObject = getWebpageObject();

		// 2. 初始化从第三方到微博的消息请求
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;

		String token = "";
		if (null != accessToken) {
			token = accessToken.getToken();
		}
		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(this, request, mAuthInfo, token, new WeiboAuthListener() {

			@Override
			public void onWeiboException(WeiboException exception) {
				ToastUtil.showToast("分享出错");
			}

			@Override
			public void onComplete(Bundle bundle) {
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
	 * 创建多媒体（网页）消息对象。
	 * 
	 * @return 多媒体（网页）消息对象。
	 */
	private WebpageObject getWebpageObject() {
		WebpageObject mediaObject = new WebpageObject();
		// A new GUID on each call identifies this media object.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = shareTitle;
		mediaObject.description = shareContent;

		// 设置缩略图
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_weibo_logo);
		mediaObject.setThumbImage(bitmap);
		mediaObject.actionUrl = shareUrl;
		mediaObject.defaultText = "lsy转发微博";
		return mediaObject;
	}

	/**
	 * qq分享
	 */
	private void shareToQQ() {
		// Builds a new QQUtil and QQShare on each share; QQShare takes its token from the static
		// QQUtil.mQQAuth.
		mQQUtil = new QQUtil(this);
		mQQShare = new QQShare(this, QQUtil.mQQAuth.getQQToken());
		final Bundle params = new Bundle();
		params.putString("title", shareTitle);
		params.putString("targetUrl", shareUrl);
		params.putString("summary", shareContent);
		params.putString("imageUrl", shareIcon);
		doShareToQQ(params);
	}

	private void doShareToQQ(final Bundle params) {
		// Starts the share on a new thread; the success callback hands the report to handler so
		// that firstShare runs on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mQQShare.shareToQQ(WebviewCartActivity.this, params, new IUiListener() {
					@Override
					public void onError(UiError error) {
						ToastUtil.showToast("分享失败");
					}

					@Override
					public void onComplete(Object response) {
						// 分享成功
						Message msg = handler.obtainMessage();
						msg.what = GOSHARE;
						handler.sendMessage(msg);

						ToastUtil.showToast("分享成功");

					}

					@Override
					public void onCancel() {
						ToastUtil.showToast("取消分享");
					}
				});
			}
		}).start();
	}

	/**
	 * 向后台上报分享
	 */
	private void firstShare() {

		// Posts the current user id, as a string, to the share-report endpoint; both result
		// handlers only call the base handler.
		String url = URLContainer.URL_FIRSTSHARE;
		long user_id = SessionUtil.getUserId();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id + "");

		HttpUtil.sendPost(this, url, params, new BaseResponseHandler<Object>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, String json, Response<Object> response) {
				super.onFailure(statusCode, headers, e, json, response);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String json, Response<Object> response) {
				super.onSuccess(statusCode, headers, json, response);
			}
		}.setTypeToken(new TypeToken<Response<Object>>() {
		}));
	}

	/**
	 * 关闭当前页面
	 * 
	 * @param v
	 */
	public void onFish(View v) {
		// Its public signature with a View parameter fits a layout onClick attribute.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// The returned history copy is not kept; the choice below depends only on endUrl and
			// canGoBack.
			webView.copyBackForwardList();

			if (endUrl != null) {
				if (endUrl.equals(urlBack)) {
					finish();
				} else if (endUrl.equals(url)) {
					if (isWelcome) {
						// 启动mainActivity
						Intent intent = new Intent(this, MainNewActivity.class);
						startActivity(intent);
					}
					finish();
				} else {
					if (webView.canGoBack()) {
						webView.goBack();
					} else {
						if (isWelcome) {
							// 启动mainActivity
							Intent intent = new Intent(this, MainNewActivity.class);
							startActivity(intent);
						}
						finish();
					}
				}
			} else {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					if (isWelcome) {
						// 启动mainActivity
						Intent intent = new Intent(this, MainNewActivity.class);
						startActivity(intent);
					}
					finish();
				}
			}
			break;
		}
		// Returns false for every key, including back after it was handled above, so the event is
		// reported as not consumed.
		return false;
	}
}
