/*
 * Shows a task's detail page with an image gallery, remark text and, for logged-in users, a task
 * log list, and turns the confirm button into a sign-in, a share sheet, a browser launch or
 * another page route. setListener reads the launch extras, binds views, builds the share popup and
 * starts a fetch: getDataUser when logged in, else getData. Each HTTP success posts the parsed
 * data to the handler, which stores it in mData and fills the views. onClick depends on that
 * mData, and the share targets read the share fields parsed from the button's action URL. The
 * static popView and ctx are shared by all instances, and each new instance's setListener replaces
 * them.
 */
package com.dorderel.strive.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderel.strive.AppContext;
import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.activity.LoginNewActivity;
import com.dorderel.strive.adapter.MyHbDetailBannerAdapter;
import com.dorderel.strive.adapter.MyShareDetailAdapter;
import com.dorderel.strive.base.BaseFragment;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.MyShareDetailData;
import com.dorderel.strive.http.resp.data.MyShareDetailUserData;
import com.dorderel.strive.http.resp.data.MySignData;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.social.AccessTokenKeeper;
import com.dorderel.strive.social.QQUtil;
import com.dorderel.strive.social.WXActionUtil;
import com.dorderel.strive.util.IntentRule;
import com.dorderel.strive.util.PopupUtil;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.view.MyListView;
import com.dorderel.strive.view.pulltorefreshview.BGARefreshLayout;
import com.dorderel.strive.view.pulltorefreshview.HongbaoRefreshViewHolder;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back button, the confirm button and every clickable row in
 * the share popup, and as the pull-to-refresh delegate for mRefresh.
 */
public class ShareFragmentDetail extends BaseFragment implements
		View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
	public static final int INDEX = 17;
	private TextView mTitle;
	private LinearLayout mBack;
	private MyShareDetailData mData;
	private Gallery mGallery;
	private TextView mGalleryTv;
	private View mGalleryTvDe;
	private Button mConfirm;
	private View mGalleryParent;
	private TextView mContent;
	private View mView;
	private MyListView mList;
	private BGARefreshLayout mRefresh;
	/**
	 * Message codes for the handler; UP_DATA carries a MyShareDetailData and UP_DATA_USER carries
	 * a MyShareDetailUserData, and the handler casts msg.obj according to this code.
	 */
	private static final int UP_DATA = 88;
	private static final int UP_DATA_USER = 89;
	
	// 标识
	private String type;
	// 分享微博时的分享实例声明
	private AuthInfo mAuthInfo;
	private IWeiboShareAPI mWeiboShareAPI;
	private QQShare mQQShare;  
	private QQUtil mQQUtil;
	// 标题
	private String title;
	/**
	 * Task id from the launch intent; the first load, pull-to-refresh and the sign-in reward
	 * dialog all fetch with this field.
	 */
	String task_id;
	private String user_task_id;
	//分享标题
	private String shareTitle;
	// 分享内容
	private String shareContent;
	// 分享链接
	private String shareUrl;
	private String shareIcon;
	

	// 分享PopUpWindow
	private static PopupWindow popView;
	// 底部的分享PopupWindow整体布局
	private LinearLayout pop;
	// 分享到微信好友
	private LinearLayout myShareWechat;
	// 分享到微信朋友圈
	private LinearLayout myShareFriends;
	// 分享到QQ
	private LinearLayout myShareQQ;
	// 分享到微博
	private LinearLayout myShareWeibo;
	// 复制链接
	private LinearLayout myCopyUrl;
	private LinearLayout myHomePage;
	// 意见反馈
	private LinearLayout myAdvice;
	private LinearLayout myRefresh;
	private LinearLayout myLlSet;
	// 取消按钮
	private Button myConcle;
	// 分享弹窗的内容布局
	private View view;
	/**
	 * Activity of the latest instance, set in setListener; openUrl is static and uses it, so
	 * setListener must have run before a browser action.
	 */
	private static Activity ctx;
	/**
	 * Score value from the last sign-in response, shown in the reward dialog.
	 */
	private int redMoney;
	private int lucy;
	private int tiger;
	/**
	 * Created with no Looper argument, so it is bound to the thread that builds the fragment, and
	 * the network callbacks hand their data over through it.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		// The last logged-in payload; its task part also becomes mData.
		private MyShareDetailUserData mUserData;
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case UP_DATA:
				mData = (MyShareDetailData) msg.obj;
				// A missing button label falls back to the default text "确定".
				mConfirm.setText(mData.getButton_text() == null? "确定" : mData.getButton_text());
				upDataCom(mData);
				break;

			case UP_DATA_USER:
				mUserData = (MyShareDetailUserData) msg.obj;
				// The task part of the logged-in payload replaces mData, so onClick works the same
				// way for both kinds of fetch.
				mData = mUserData.getTask();
				mConfirm.setText(mData.getButton_text() == null? "确定" : mData.getButton_text());
				upDataUser(mUserData);
				break;
			default:
				break;
			}
			// Returning false marks the message as unhandled, so a Handler subclass's
			// handleMessage would still run; this plain Handler has none.
			return false;
		}
	});
	/**
	 * Rebuilt on every logged-in load, so each refresh shows a new list of task log entries.
	 */
	private MyShareDetailAdapter myShareAdapter;



	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_share_detail);
	}
	
	@Override
	protected void setListener() {
		// Called before anything that uses ctx, so openUrl opens links with this activity.
		ctx = getActivity();
		// The intent keys are read as they stand: the task id comes from "coupon_goods_id", the
		// user task id from "activity_position" and the title from "goods_type_origin".
		task_id = getActivity().getIntent().getStringExtra("coupon_goods_id");
		user_task_id = getActivity().getIntent().getStringExtra("activity_position");
		title = getActivity().getIntent().getStringExtra("goods_type_origin");
		
		mView = getViewById(R.id.view);
		mTitle = (TextView) getViewById(R.id.cash_tv_memory);
		mBack = (LinearLayout) getViewById(R.id.updata_ll_back);
		mGallery = (Gallery) getViewById(R.id.galllery);
		mGalleryTv = (TextView) getViewById(R.id.ll_point_container);
		mGalleryTvDe = getViewById(R.id.tv_detail);
		mConfirm = (Button) getViewById(R.id.btn_ok);
		mGalleryParent = getViewById(R.id.il_gallery);
		mContent = (TextView) getViewById(R.id.tv_content);
		mList = (MyListView) getViewById(R.id.lv_list);
		mRefresh = (BGARefreshLayout) getViewById(R.id.bg_refresh);
		
		// Falls back to the default title "详情页" when the intent has no title.
		mTitle.setText(title == null? "详情页" : title);
		mBack.setOnClickListener(this);
		
		mRefresh.setRefreshViewHolder(new HongbaoRefreshViewHolder(getActivity(), true));
		mRefresh.setDelegate(this);
	
		// The detail label, the gallery counter and the separator start hidden, and nothing in
		// this class makes them visible again.
		mGalleryTvDe.setVisibility(View.GONE);
		mGalleryTv.setVisibility(View.GONE);
		mView.setVisibility(View.GONE);
		
		mConfirm.setOnClickListener(this);
		
		// Must run before any click, because onClick shows popView and reacts to the popup's rows.
		initPop();
		
		
		// Login state decides which payload type is requested, and with it which handler case
		// fills the page.
		if (SessionUtil.isLogin()) {
			getDataUser(task_id);
		}else {
			getData(task_id);
		}
		
		//图片播放
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Shows the one-based position over the image count, e.g. position 0 of 3 images
				// gives "1/3"; it reads mData, which is set once a load has finished.
				mGalleryTv.setText(new StringBuilder().append(position + 1).append("/").append(mData.getTask_img().size()).toString());
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
					
			}
		});
		
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens a full-screen photo viewer in FragmentFactoryWhiteActivity; the INDEX
				// extra chooses PhotoFragment and "position" is the tapped image.
				Intent intent = new Intent(getActivity(), FragmentFactoryWhiteActivity.class);
				
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				bundle.putInt("com.dorderel.strive.fragment.INDEX", PhotoFragment.INDEX);
				// The raw ArrayList cast passes the image list straight into the bundle as
				// parcelables.
				bundle.putParcelableArrayList("PhotoUrl",(ArrayList) mData.getTask_img());
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
				
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		
		// Closes the base class's loading dialog if it is still up.
		if (mLoadingDialog != null&& mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	@Override
	protected void onUserVisible() {

	}

	/**
	 * 界面更新
	 * */	
	public void upDataCom(MyShareDetailData mData) {
		// With no data the views keep whatever they showed before.
		if (mData == null || mData.equals("")) {
			return;
		}
		// The gallery block is shown only when there is at least one image; an empty list hides
		// it.
		if (mData.getTask_img().size() > 0) {
			mGalleryParent.setVisibility(View.VISIBLE);
			MyHbDetailBannerAdapter myHbDetailBannerAdapter = new MyHbDetailBannerAdapter(AppContext.APPLICATION_CONTEXT, mData.getTask_img());
			mGallery.setAdapter(myHbDetailBannerAdapter);			
		}else {
			mGalleryParent.setVisibility(View.GONE);
		}
		// Each "|" in the remark becomes a line break, e.g. "a|b" shows as two lines; a null
		// remark gives empty text.
		mContent.setText(mData.getRemark() == null ? "" : mData.getRemark().replace("|", "\n"));
		
	}

	public void upDataUser(MyShareDetailUserData mUserData) {
		if (mUserData == null || mUserData.equals("")) {
			return;
		}
		// Stores the task part so onClick reads the same object that was drawn.
		mData = mUserData.getTask();

		// The task part may be absent; the log list below is bound even then.
		if (mData != null && !mData.equals("")) {
			if (mData.getTask_img().size() > 0) {
				mGalleryParent.setVisibility(View.VISIBLE);
				MyHbDetailBannerAdapter myHbDetailBannerAdapter = new MyHbDetailBannerAdapter(AppContext.APPLICATION_CONTEXT, mData.getTask_img());
				mGallery.setAdapter(myHbDetailBannerAdapter);			
			}else {
				mGalleryParent.setVisibility(View.GONE);
			}
			mContent.setText(mData.getRemark()== null ? "" : mData.getRemark().replace("|", "\n"));
		}
		
		// The task log entries feed a new adapter that replaces the list's contents.
		List<MyShareDetailUserData.task_log> task_log = mUserData.getTask_log();
		myShareAdapter = new MyShareDetailAdapter(getActivity(), task_log);
		mList.setAdapter(myShareAdapter);
	}

	/**
	 * 联网取数据
	 * */
	public void  getData(String task_id){
		// 拼装url
		String url = URLContainer.URL_GET_TASK_DETAIL;
		// Session token and user id are sent with each request; the id is sent as a decimal
		// string.
		String token = SessionUtil.getToken();
		long userId = SessionUtil.getUserId();
		// 拼装参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", "" + userId);
		params.put("task_id", task_id);
		// The TypeToken set on the handler tells it which generic Response type to parse the JSON
		// into.
		HttpUtil.sendGet(getActivity(), url, token, params, new BaseResponseHandler<MyShareDetailData>() {
				@SuppressWarnings({ "unchecked", "rawtypes" })
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable e, String json,
						Response<MyShareDetailData> response) {
					super.onFailure(statusCode, headers, e,
							json, response);
					// Ends the refresh animation on failure too, so a failed pull-to-refresh does
					// not spin forever.
					mRefresh.endRefreshing();
				}
				@SuppressWarnings({ "unchecked", "rawtypes" })
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String json, Response<MyShareDetailData> response) {
					super.onSuccess(statusCode, headers, json, response);
					mRefresh.endRefreshing();
					// Only status 0 posts data; any other status leaves the page as it was.
					if (response.getStatus() == 0) {
						Message msg = handler.obtainMessage();
						msg.what = UP_DATA;
						msg.obj = response.getData();
						handler.sendMessage(msg);
					}
				}
				
			}
		.setTypeToken(new TypeToken<Response<MyShareDetailData>>() {}));
	}
	
	/**
	 * 联网取数据
	 * */
	public void  getDataUser(String user_task_id){
		// 拼装url
		String url = URLContainer.URL_GET_TASK_DETAIL;
		String token = SessionUtil.getToken();
		long userId = SessionUtil.getUserId();
		// 拼装参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", "" + userId);
		params.put("task_id", task_id);
		HttpUtil.sendGet(getActivity(), url, token , params, new BaseResponseHandler<MyShareDetailUserData>() {
				@SuppressWarnings({ "unchecked", "rawtypes" })
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable e, String json,
						Response<MyShareDetailUserData> response) {
					super.onFailure(statusCode, headers, e, json, response);
					mRefresh.endRefreshing();
				}
				@SuppressWarnings({ "unchecked", "rawtypes" })
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String json, Response<MyShareDetailUserData> response) {
					super.onSuccess(statusCode, headers, json, response);
					mRefresh.endRefreshing();
					// Same status rule as getData; the payload here also holds the task log.
					if (response.getStatus() == 0) {
						Message msg = handler.obtainMessage();
						msg.what = UP_DATA_USER;
						msg.obj = response.getData();
						handler.sendMessage(msg);
					}
					
				}
			}
		.setTypeToken(new TypeToken<Response<MyShareDetailUserData>>() {}));
	}

	/**
	 * 点击事件处理
	 * */
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// A logged-out user is sent to the login screen whatever the button's action is.
			if (!SessionUtil.isLogin()) {
				Intent intent = new Intent(getActivity(), LoginNewActivity.class);
				startActivity(intent);
			}else {
				if (mData == null || mData.equals("")) {
					return;
				}
				// The action string comes from the loaded task; it is either a marked action
				// holding "qiangFuc:||" or a target passed to IntentRule.intentPage.
				String url = mData.getAd_url_andr();
				//页面跳转模块
				if (url.contains("qiangFuc:||")) {
					// Slot 1 of the split result names the action and slot 2 holds its argument.
					String[] split = IntentRule.split(url);
					// A slot 1 equal to "sign" runs the daily sign-in.
					if (split[1] != null && split[1].equals("sign")) {
						sign();
					}else if (split[1] != null && split[1].contains("share")) {
							if (split[2] != null) {
								try {
									JSONObject jsonData = new JSONObject(split[2]);
									shareTitle = jsonData.getString("shareTitle");
									shareContent = jsonData.getString("shareContent");
									shareIcon = jsonData.getString("shareImage");
									// The icon URL is also stored in the session, not only in
									// shareIcon.
									SessionUtil.setShareIconUrl(shareIcon);
									// For a logged-in user the link gets the user id as its query,
									// e.g. a shareUrl S for user 42 becomes "S?user_id=42".
									if (SessionUtil.isLogin()) {
										shareUrl = jsonData.getString("shareUrl") + "?user_id=" +SessionUtil.getUserId();
									}else {
										shareUrl = jsonData.getString("shareUrl");
									}
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							// The popup opens even when the JSON fails to parse; the share fields
							// then keep their earlier values.
							popView.showAtLocation(v,Gravity.BOTTOM,0,0);
					}else if (split[1] != null && split[1].equals("browser")){
						if (split[2] != null) {
							openUrl(split[2]);
						}
					}
				}else {
					// Any action without the marker is left to IntentRule.intentPage to route.
					IntentRule.intentPage(getActivity(),url);
				}
			}
			break;
			
		case R.id.btn_cancle:
			hidePop();
			break;
			
		default:
			break;
		// The scene number passed on is 0 for a friend chat and 1 for the moments feed, and
		// WXEntryActivity receives it as "shareType".
		case R.id.ll_share_weichat://微信,朋友
			type =  "weixin";
			shareToWechat(0);
			break;
		case R.id.ll_share_friends://朋友圈
			type =  "wxfriend";
			shareToWechat(1);
			break;
			
		case R.id.ll_share_qq:
			type = "qq";
			shareToQQ();
			break;
			
		case R.id.ll_share_weibo:
			type = "weibo";
			// Builds a fresh AuthInfo and share API on each Weibo click, and shareToWB needs both.
			initShareWB();
			// The app is registered with the Weibo client only when it is installed and supports
			// the API; the request is sent in every case.
			if (mWeiboShareAPI.isWeiboAppInstalled()
					&& mWeiboShareAPI.isWeiboAppSupportAPI()) {
				mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端
			}
			// A token saved by an earlier login is reused; with none stored, shareToWB sends an
			// empty string.
			Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getActivity());
			shareToWB(accessToken);
			break;
			
		case R.id.updata_ll_back:
			getActivity().finish();
			break;
		}
		

	}

	/**
	 * Safe to call at any time; it does nothing when the popup is missing or already hidden.
	 */
	public void hidePop(){
		if (popView != null && popView.isShowing()) {
			popView.dismiss();
		}
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// Pull-to-refresh uses the same login check as the first load, and both callbacks end the
		// animation.
		if (SessionUtil.isLogin()) {
			getDataUser(task_id);
		}else {
			getData(task_id);
		}
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(
			BGARefreshLayout refreshLayout) {
		// Returning false turns off load-more; the page is a single detail view.
		return false;
	}
	/**
	 * 初始化分享弹窗
	 */
	@SuppressLint("CutPasteId")
	private void initPop() {
		// Built once per instance but stored in the static field, so the newest instance's popup
		// replaces any earlier one.
		popView = new PopupWindow(getActivity());
		view = getActivity().getLayoutInflater().inflate(R.layout.item_pop_share, null);
		pop = (LinearLayout) view.findViewById(R.id.ll_popup);
		RelativeLayout paraentsPop = (RelativeLayout) view.findViewById(R.id.parent);
		 // 设置弹窗的View
        popView.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        popView.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        popView.setFocusable(true);
        // A background drawable together with focusable and outside-touchable lets a touch outside
        // the popup close it.
        popView.setBackgroundDrawable(new BitmapDrawable());
        popView.setOutsideTouchable(true);
        popView.setContentView(view);
        
        myLlSet = (LinearLayout) view.findViewById(R.id.ll_set);
        // The settings row is hidden, so only the share rows and cancel are shown.
        myLlSet.setVisibility(View.GONE);
        myShareWechat = (LinearLayout) view.findViewById(R.id.ll_share_weichat);
        myShareFriends = (LinearLayout) view.findViewById(R.id.ll_share_friends);
        myShareQQ = (LinearLayout) view.findViewById(R.id.ll_share_qq);
        myShareWeibo = (LinearLayout) view.findViewById(R.id.ll_share_weibo);
        myCopyUrl = (LinearLayout) view.findViewById(R.id.ll_copy_url);
        myHomePage = (LinearLayout) view.findViewById(R.id.ll_home_page);
        myAdvice = (LinearLayout) view.findViewById(R.id.ll_advice);
    	myRefresh = (LinearLayout) view.findViewById(R.id.ll_refresh);
    	myConcle = (Button) view.findViewById(R.id.btn_cancle);

        // The root and the rows without a case in onClick fall through to its default branch and
        // do nothing.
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
        // A tap on the popup's inner layout also closes it.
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
	 * 初始化微博
	 */
	private void initShareWB() {
		// 微博分享
		mAuthInfo = new AuthInfo(getActivity(), "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// Replaces the share API on each call with one bound to the current activity.
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(getActivity(), "YOUR_WEIBO_APP_KEY");
	}

	/**
	 * 分享到微信
	 */
	private void shareToWechat(int scene) {
		// 获取是否安装了微信客户端
		WXActionUtil mWxActionUtil = new WXActionUtil(getActivity());
		// Without the WeChat app only a toast is shown and nothing is sent.
		boolean isInstallWechat = mWxActionUtil.isWXAppInstalled();
		if (!isInstallWechat) {
			ToastUtil.showToast("未安装微信客户端");
			return;
		} else {
			// WXEntryActivity receives the share data as extras and does the actual sending.
			Intent intent = new Intent(getActivity(),
					WXEntryActivity.class);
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
	 * 分享到微博
	 */
	private void shareToWB(Oauth2AccessToken accessToken) {
		// The message carries only a web page object built from the share fields.
		WeiboMessage weiboMessage = new WeiboMessage();
		weiboMessage.mediaObject = getWebpageObject();
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// The current time in milliseconds serves as the transaction id, so each request gets its
		// own.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;

		// Stays empty when no token is stored, so the request goes out without one.
		String str = "";
		if (accessToken != null) {
			str = accessToken.getToken();
		}
		// The listener only shows a toast; completion, error and cancel change no state.
		mWeiboShareAPI.sendRequest(getActivity(), request, mAuthInfo, str,
				new WeiboAuthListener() {
					@Override
					public void onWeiboException(WeiboException arg0) {
						ToastUtil.showToast("分享出错");
					}

					@Override
					public void onComplete(Bundle arg0) {
						ToastUtil.showToast("分享成功");
					}

					@Override
					public void onCancel() {
						ToastUtil.showToast("分享失败");
					}
				});
	}

	/**
	 * 构建微博分享的网页对象
	 * 
	 * @return
	 */
	private WebpageObject getWebpageObject() {
		WebpageObject mediaObject = new WebpageObject();
		// A newly generated GUID identifies this page object.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = shareTitle;
		mediaObject.description = shareContent;
		// 设置 Bitmap 类型的缩略图到网页对象里
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_weibo_logo);
		// The thumbnail is always the bundled Weibo logo, not shareIcon.
		mediaObject.setThumbImage(bitmap);
		mediaObject.actionUrl = shareUrl;
		mediaObject.defaultText = "lsy转发微博";
		return mediaObject;
	}

	/**
	 * Builds the QQ share parameters from the fields filled when the share action was parsed.
	 */
	private void shareToQQ() {
		mQQUtil = new QQUtil(getActivity());
		// Uses the token held by QQUtil's static auth object; a new QQUtil is made just before it.
		mQQShare = new QQShare(getActivity(), QQUtil.mQQAuth.getQQToken());
		final Bundle params = new Bundle();
	    params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);
	    // 这条分享消息被好友点击后的跳转URL。
	    params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareUrl);
	    params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareContent);
	    // 分享图片的URL或者本地路径
	    params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareIcon);
	    doShareToQQ(params);
	}
	
	private void doShareToQQ(final Bundle params) {
	    // The QQ share call runs on a new thread, and its results come back only as toasts.
	    new Thread(new Runnable() {
			
			@Override
			public void run() {
			    mQQShare.shareToQQ(getActivity(), params, new IUiListener() {
					
					@Override
					public void onError(UiError arg0) {
						ToastUtil.showToast(getActivity(), "分享失败");
					}
					
					@Override
					public void onComplete(Object arg0) {
						ToastUtil.showToast(getActivity(), "分享成功");
					}
					
					@Override
					public void onCancel() {
						ToastUtil.showToast(getActivity(), "取消分享");
					}
				});
			}
		}).start();  

	    
	}
	
	/**
	 * 进入浏览器打开链接
	 * 
	 * @param url
	 */
	public static void openUrl(String url) {
		// Opens the link in whatever app handles ACTION_VIEW for that URI, using the static ctx.
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		ctx.startActivity(it);
	}
	
	
	private AlertDialog mPop;
	//logTAG
	private static final String TAG = ShareFragmentDetail.class.getSimpleName();
	/**
	 * 签到
	 */
	private void sign() {
		
		// Checks login state again, since sign() can be reached only from a parsed action.
		if (SessionUtil.nonLogin()) {
			ToastUtil.show("未登录，请登录后在签到");
			return;
		}
		
		// A sign-in already recorded in the session ends here with a toast and no request.
		if (SessionUtil.isSign()) {
			ToastUtil.show("已经签到了，请明天在签");
			return;
		}
		// The progress dialog stays up until one of the callbacks closes it.
		mPop = PopupUtil.PopupRote(getActivity(), "正在签到");
		mPop.show();
		
		String url = URLContainer.URL_GET_SIGN;
		long user_id = SessionUtil.getUserId();
		String token = SessionUtil.getToken();
		// 拼装参数
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id + "");
		// The token is sent both as a request parameter and as the token argument of sendPost.
		params.put("token",   token);

		HttpUtil.sendPost(getActivity(), url, token, params, new BaseResponseHandler<MySignData>(){

			

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable e, String json,
					Response<MySignData> response) {
				super.onFailure(statusCode, headers, e, json, response);
				Log.i(TAG, "e--------->"+e);
				Log.i(TAG, "json--------->"+json);
				Log.i(TAG, "response--------->"+response);

				// Every failure closes the progress dialog before the toast, so it never stays
				// open.
				if (mPop != null && mPop.isShowing()) {
					mPop.dismiss();
				}
				ToastUtil.show("签到失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String json, Response<MySignData> response) {
				super.onSuccess(statusCode, headers, json, response);
				if (mPop != null && mPop.isShowing()) {
					mPop.dismiss();
				}
				// Status 0 means success: the session is marked as signed and the reward dialog
				// opens.
				if (response.getStatus() == 0) {
					Log.i(TAG, "status :" + response.getStatus());
					
					// Recorded before the dialog opens, so a second try is stopped by the isSign
					// check.
					SessionUtil.setSign();
					if (response != null) {
						showPrize(response.getData());
					}
					
				}else {
					// Any other status shows the server's message after the failure text.
					ToastUtil.show("签到失败：" + response.getMsg());
				}
				
			}

			
		}.setTypeToken(new TypeToken<Response<MySignData>>(){}));
	}
	
	/**
	 * The reward dialog, kept in a field so the button listeners can close it.
	 */
	private AlertDialog adb;
	public void showPrize(MySignData json) {

		View view = View.inflate(getActivity(), R.layout.popup_window_sign_in, null);
		// Builder.show() creates and shows the dialog, and the next line swaps its content for the
		// inflated layout.
		adb = new AlertDialog.Builder(getActivity()).show();
		adb.setContentView(view);
		adb.setCanceledOnTouchOutside(false);
		TextView redCoins = (TextView) view.findViewById(R.id.tv_red_coins);
		TextView view2 = (TextView) view.findViewById(R.id.tv_red_splot);
		TextView view3 = (TextView) view.findViewById(R.id.tv_luckly_wheel);
		// 每日红币
		redCoins.setVisibility(View.VISIBLE);
		redMoney = json.getScore_value();
		String redCoinsSource = "奖励红币"+ redMoney +"个";
		// Highlights from index 4 to just before the last character, e.g. a score of 5 gives
		// "奖励红币5个" and marks only "5".
		redCoins.setText(setStringSizeAndColor(4,redCoinsSource));
		
		ImageButton mColase = (ImageButton) view.findViewById(R.id.ib_close);
		// The close button only hides the dialog and does not reload.
		mColase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adb.isShowing() && adb != null) {
					adb.dismiss();
				}
			}
		});
		
		Button btnConfirm = (Button )view.findViewById(R.id.sign_in_btn_confirm);
		// Confirm hides the dialog and reloads the detail, so the page shows the state after
		// signing in.
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adb.isShowing() && adb != null) {
					adb.dismiss();
					//刷新数据
					if (SessionUtil.isLogin()) {
						getDataUser(task_id);
					}else {
						getData(task_id);
					}
				}
			}
		});
	}

	/**
	 * Colours the text red and sets it to 50 pixels from start up to, but not including, the last
	 * character.
	 */
	private SpannableString setStringSizeAndColor(int start, String showString) {
		
		SpannableString sp = new SpannableString(showString);
		// The end index is length minus one, so the last character keeps its normal style; the
		// string must be longer than start.
		sp.setSpan(new ForegroundColorSpan(Color.RED), start,showString.length() - 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new AbsoluteSizeSpan(50), start,showString.length() - 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are sent to Umeng analytics in pairs, keyed by the class's simple
		// name.
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the page record that onResume opened.
		MobclickAgent.onPageEnd(TAG);
	}
}
