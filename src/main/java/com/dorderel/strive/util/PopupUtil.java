/*
 * Builds a modal loading dialog and a full-screen share popup, and sends a share to WeChat chat,
 * WeChat friends, QQ or Weibo. share parses a JSON string into static fields (title, content,
 * icon, url), and the click handlers and the QQ and Weibo helpers read those fields later. Because
 * they are static, the latest share call decides what any open popup sends. Weibo needs
 * initShareWB to run before shareToWB, because it sets the static API and auth info. QQ needs
 * shareToQQ to create mQQShare before doShareToQQ uses it, while WeChat data travels to
 * WXEntryActivity as intent extras.
 */
package com.dorderel.strive.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.social.AccessTokenKeeper;
import com.dorderel.strive.social.QQUtil;
import com.dorderel.strive.social.WXActionUtil;
import com.dorderel.strive.wxapi.WXEntryActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

public class PopupUtil {
	/**
	 * Holds the inner popup layout from the most recent share call.
	 */
	private static LinearLayout pop;
	/**
	 * Null until initShareWB runs; the Weibo click handler and shareToWB both read it.
	 */
	private static IWeiboShareAPI mWeiboShareAPI;
	private static AuthInfo mAuthInfo;
	/**
	 * For a logged-in user, share appends the user id as a query, so share_url "<url>" with user 7
	 * becomes "<url>?user_id=7".
	 */
	public static String shareUrl;
	private static String shareContent;
	private static String shareTitle;
	private static String shareIcon;
	
	/**
	 * Builder.show() makes the dialog visible before its content is replaced, so callers get an
	 * already showing dialog they must dismiss themselves. Touching outside does not close it, and
	 * a null message falls back to a built-in loading text.
	 */
	public static final AlertDialog PopupRote(Context context, String message) {
		View view = View.inflate(context, R.layout.item_loading, null);
		AlertDialog adb = new AlertDialog.Builder(context).show();
		adb.setContentView(view);
		adb.setCanceledOnTouchOutside(false);
		ImageView iv_icon = (ImageView) view.findViewById(R.id.icon);
		TextView content =(TextView)view.findViewById(R.id.content);
		if (message != null) {
			content.setText(message);
		}else {
			content.setText("使劲加载中");
		}
		return adb;
	}
	/**
	 * path holds JSON text. getString throws if a key is missing; the exception is only printed.
	 * Fields read before the missing key are updated and later ones keep their old values, and the
	 * popup is still built and returned unshown.
	 */
	public static final PopupWindow share(Context context,String path){
		try {
			JSONObject jsonData = new JSONObject(path);
			shareTitle = jsonData.getString("share_title");
			shareContent = jsonData.getString("share_content");
			shareIcon = jsonData.getString("share_icon");
			// Also stores the icon url in SessionUtil for code outside this class.
			SessionUtil.setShareIconUrl(shareIcon);
			if (SessionUtil.isLogin()) {
				shareUrl = jsonData.getString("share_url") +"?user_id="
						+ SessionUtil.getUserId();
			} else {
				shareUrl = jsonData.getString("share_url");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		final PopupWindow popView = new PopupWindow(context);
		View view = View.inflate(context, R.layout.item_pop_share, null);
		pop = (LinearLayout) view.findViewById(R.id.ll_popup);
		RelativeLayout paraentsPop = (RelativeLayout) view
				.findViewById(R.id.parent);
		// Full-screen and focusable; the non-null background drawable and the outside-touchable
		// flag let the window react to touches outside its content.
		popView.setWidth(LayoutParams.MATCH_PARENT);
		popView.setHeight(LayoutParams.MATCH_PARENT);
		popView.setFocusable(true);
		popView.setBackgroundDrawable(new BitmapDrawable());
		popView.setOutsideTouchable(true);
		popView.setContentView(view);
		LinearLayout setBox = (LinearLayout)view.findViewById(R.id.ll_set);
		// Hides the layout's settings section in this popup.
		setBox.setVisibility(View.GONE);
		LinearLayout myShareWechat = (LinearLayout) view
				.findViewById(R.id.ll_share_weichat);
		LinearLayout myShareFriends = (LinearLayout) view
				.findViewById(R.id.ll_share_friends);
		LinearLayout myShareQQ = (LinearLayout) view
				.findViewById(R.id.ll_share_qq);
		LinearLayout myShareWeibo = (LinearLayout) view
				.findViewById(R.id.ll_share_weibo);

		Button myConcle = (Button) view.findViewById(R.id.btn_cancle);
		myConcle.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (popView != null && popView.isShowing()) {
					popView.dismiss();
				}
			}
		});
		// A tap on the full-screen parent layout dismisses the popup the same way Cancel does.
		paraentsPop.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (popView != null && popView.isShowing()) {
					popView.dismiss();
				}
			}
		});
		myShareWechat.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Passes 0 for the WeChat item and 1 for the friends item as shareType. The static
				// fields are read at click time, not when the popup was built.
				shareToWechat(context, 0,shareTitle,shareContent,shareUrl,shareIcon);
			}
		});

		myShareFriends.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				shareToWechat(context, 1,shareTitle,shareContent,shareUrl,shareIcon);
			}
		});
		myShareQQ.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				shareToQQ(context);
			}
		});
		myShareWeibo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Rebuilds the auth info and API on every tap. Registration happens only if the
				// Weibo app is installed and supports the API; otherwise the request is still
				// passed to shareToWB.
				initShareWB(context);
				if (mWeiboShareAPI.isWeiboAppInstalled()) {
					if(mWeiboShareAPI.isWeiboAppSupportAPI()){
					mWeiboShareAPI.registerApp();
					}
				}
				// The stored token may be null, and shareToWB then sends an empty token.
				Oauth2AccessToken accessToken = AccessTokenKeeper
						.readAccessToken(context);
				shareToWB(accessToken, context);
			}
		});
		return popView;
	}
	private static void shareToWB(Oauth2AccessToken accessToken,
			Context context) {
		WeiboMessage weiboMessage = new WeiboMessage();
		weiboMessage.mediaObject = getWebpageObject(context);
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// The current time in milliseconds serves as the transaction id for this request.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;
		String token = "";
		if (accessToken != null) {
			token = accessToken.getToken();
		}
		// The cast requires the context to be an Activity; any other context throws
		// ClassCastException here.
		mWeiboShareAPI.sendRequest((Activity) context, request, mAuthInfo,
				token, new WeiboAuthListener() {

					@Override
					public void onWeiboException(WeiboException arg0) {
						ToastUtil.showToast("分享出错");
					}

					@Override
					public void onComplete(Bundle bundle) {
						ToastUtil.showToast("分享成功");
					}

					@Override
					public void onCancel() {
						ToastUtil.showToast("分享失败");
					}
				});
	}
	private static WebpageObject getWebpageObject(Context context) {
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = shareTitle;
		mediaObject.description = shareContent;
		// The thumbnail is the bundled Weibo logo, not the downloaded shareIcon.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_weibo_logo);
		mediaObject.setThumbImage(bitmap);
		mediaObject.actionUrl = shareUrl;
		mediaObject.defaultText = "lsy转发微博";
		return mediaObject;
	}
	public static void initShareWB(Context context) {
		mAuthInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context,
				"YOUR_WEIBO_APP_KEY");
	}
	/**
	 * The parameters shadow the static fields, so callers can share any data without calling share
	 * first. If WeChat is not installed, only a toast is shown.
	 */
	public static void shareToWechat(Context context,int type,String shareTitle,
			String shareContent,String shareUrl,String shareIcon) {
		final WXActionUtil mWxActionUtil = new WXActionUtil(context);
		if (!mWxActionUtil.isWXAppInstalled()) {
			ToastUtil.showToast("未安装微信客户端");
		} else {
			Intent intent = new Intent(context, WXEntryActivity.class);
			intent.putExtra("shareType", type);
			intent.putExtra("title", shareTitle);
			intent.putExtra("content", shareContent);
			intent.putExtra("is_share_via_wechat", true);
			intent.putExtra("shareUrl", shareUrl);
			intent.putExtra("icon", shareIcon);
			context.startActivity(intent);
		}
	}
	/**
	 * Set by shareToQQ and read by the background thread in doShareToQQ.
	 */
	static QQShare mQQShare;
	public static void shareToQQ(Context context){
		// initializes QQUtil.mQQAuth
		new QQUtil(context);
		// QQUtil.mQQAuth must be set by the constructor above, or this line fails.
		mQQShare = new QQShare(context, QQUtil.mQQAuth.getQQToken());
		final Bundle params = new Bundle();
		params.putString("title",shareTitle);
		params.putString("targetUrl", shareUrl);
		params.putString("summary", shareContent);
		params.putString("imageUrl",shareIcon );
		doShareToQQ(context,params);
	}
	/**
	 * Depends on mQQShare having been created by shareToQQ. The share call runs on a new
	 * background thread, and the context must be an Activity.
	 */
	public static void doShareToQQ(final Context context,final Bundle _params) {
		new Thread(new Runnable(){
			public void run(){
				mQQShare.shareToQQ((Activity)context, _params, new IUiListener(){
					// Cancelling shows no toast; only error and completion give feedback.
					public void onCancel() {}
					public void onError(UiError e) {ToastUtil.showToast("分享失败");}
					public void onComplete(Object response) {
						ToastUtil.showToast("分享成功");
					}
				});
			}
		}).start();
	}
}
