/*
 * Activity that sends WeChat login or share requests and receives their results. onCreate reads
 * intent flags to pick a mode, stores it in fromTag and sends the matching request. handleIntent
 * passes the current intent to the SDK, which calls back onReq or onResp on this activity. onResp
 * reads fromTag: on success it saves the login code or reports the share to the server, then
 * finishes. Every result code ends in finish().
 */
package com.dorderel.strive.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.social.WXActionUtil;
import com.dorderel.strive.util.ConfigSharedPreferences;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.URLContainer;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 微信回调页面 处理登录、分享回调
 * 
 */

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WXEntryActivity";
	/*
	 * 如果选择微信方式进行登录，需要先获取微信的AccessToken,并以此到后台进行绑定，或直接登录
	 */
	private static final int TAG_FOR_NORMAL = -1;
	/**
	 * Mode values for fromTag; -1 is TAG_FOR_NORMAL, used before a request is sent and restored
	 * after a success.
	 */
	private static final int TAG_FOR_BIND_AND_LOGIN = 1;
	private static final int TAG_FOR_SHARE = 2;
	private WXActionUtil wechatAction;
	/**
	 * Set only in onCreate. A result delivered through onNewIntent is therefore judged by the mode
	 * this instance started with.
	 */
	private int fromTag = TAG_FOR_NORMAL;

	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取传递过来的标记
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			boolean isLogin = intent.getBooleanExtra(
					"is_login_via_wechat", false);
			boolean isShare = intent.getBooleanExtra(
					"is_share_via_wechat", false);
			// If both flags are true, login wins and the share extras are ignored.
			if (isLogin) {
				fromTag = TAG_FOR_BIND_AND_LOGIN;
				sendRes(true);
			} else if (isShare) {
				fromTag = TAG_FOR_SHARE;
				String title = intent.getStringExtra("title");
				String content = intent.getStringExtra("content");
				String shareUrl = intent.getStringExtra("shareUrl");
				String iconUrl = intent.getStringExtra("icon");
				// Share scene defaults to 1 when the caller gives no "shareType" extra.
				int sence = intent.getIntExtra("shareType", 1);
				sendShareReq(sence, shareUrl, title, content, iconUrl);
			}
			// Any intent with extras goes to the SDK here, so in login mode the intent is handled
			// a second time after sendRes.
			if (bundle != null) {
				handleIntent(false);
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// handleIntent reads getIntent(), so the new intent must be stored first or the SDK would
		// see the old one.
		setIntent(intent);
		Bundle bundle = null;
		if (intent != null) {
			bundle = intent.getExtras();
		}
		if (bundle != null) {
			handleIntent(false);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onReq(BaseReq req) {
		Log.d(TAG, "onReq:::");
	}

	/** {@inheritDoc} */
	@Override
	public void onResp(BaseResp resp) {
		// Denied, cancelled and all unlisted codes share the default branch and only finish; only
		// ERR_OK does any work.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
		case BaseResp.ErrCode.ERR_USER_CANCEL:
		default:
			finish();
			break;
		case BaseResp.ErrCode.ERR_OK:
			if (fromTag == TAG_FOR_BIND_AND_LOGIN) {
				// Assumes a login-mode success carries a SendAuth.Resp; the code is saved for the
				// login flow to use.
				String code = ((SendAuth.Resp) resp).code;
				ConfigSharedPreferences.setWechatLoginCode(this, code);
			} else if (fromTag == TAG_FOR_SHARE) {
				firstShare();
				Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			}
			fromTag = -1;
			finish();
			break;
		}
	}

	/**
	 * 发起登录请求
	 */
	private void sendRes(boolean bindFlag) {
		// handleIntent creates wechatAction, so it must run before sendReq or the field would
		// still be null.
		handleIntent(bindFlag);
		wechatAction.sendReq();
	}

	/**
	 * 注册微信并处理当前Intent中的回调
	 */
	void handleIntent(boolean bindFlag) {
		// 初始化
		if (wechatAction == null) {
			// Uses the application context, while sendShareReq builds it with the activity itself
			// and skips registerWeChat.
			wechatAction = new WXActionUtil(getApplicationContext());
		}
		wechatAction.registerWeChat();
		wechatAction.handleIntent(getIntent(), this);
	}

	/**
	 * 分享请求
	 * 
	 * @param shareUrl
	 *            分享的URL链接
	 * @param title
	 *            分享的标题
	 * @param content
	 *            分享的描述
	 * @param iconUrl
	 *            分享的图标URL链接
	 */
	private void sendShareReq(int sence, String shareUrl, String title,
			String content, String iconUrl) {
		// 初始化
		if (wechatAction == null) {
			wechatAction = new WXActionUtil(this);
		}
		wechatAction.handleIntent(getIntent(), this);
		wechatAction.sendReq(sence, shareUrl, title, content, iconUrl);
	}

	/**
	 * 分享返回处理
	 */

	private void firstShare() {
		// Reports a completed share with the current user id; both handlers only delegate to the
		// base handler, so the reply is not used here.
		String mURL = URLContainer.URL_FIRSTSHARE;
		long user_id = SessionUtil.getUserId();
		Map<String, String> params = new HashMap<>();
		// The id is sent as decimal text, so 42 becomes "42".
		params.put("user_id", user_id+"");
		HttpUtil.sendPost(
				this,
				mURL,
				params,
				new BaseResponseHandler<Object>() {

					@Override
					public void onSuccess(int statusCod, Header[] headers,
							String result, Response<Object> response) {
						super.onSuccess(statusCod, headers, result, response);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content,
							Response<Object> response) {
						super.onFailure(statusCode, headers, error, content,
								response);
					}

				}.setTypeToken(new TypeToken<Response<Object>>() {
				}));

	}

}
