/*
 * Signs a user in by phone number and SMS code, or through WeChat, Weibo or QQ; when a session
 * already exists it binds a phone number to that account instead. Phone login runs in stages: the
 * phone watcher enables the code button, genVerifyCode stores verify_code_id and swaps layouts,
 * the code watcher enables the submit button, and signUp or bindPhone posts the form. Each
 * third-party path ends in a server login whose success stores the user in SessionUtil and calls
 * sendMes. sendMes posts MSG_SET_ALIAS to the handler, and the JPush alias callback then sets
 * result 10 and finishes. The type field records which path was tapped and is reported as an
 * analytics event on each resume.
 */
package com.dorderel.strive.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.UserInfo;
import com.dorderel.strive.http.resp.data.VerifyCode;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.social.QQAccessListener;
import com.dorderel.strive.social.QQUtil;
import com.dorderel.strive.social.WeiBoUtils;
import com.dorderel.strive.social.WeiboAccessListener;
import com.dorderel.strive.util.ConfigSharedPreferences;
import com.dorderel.strive.util.ExampleUtil;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.util.nethelp.NetTools;
import com.dorderel.strive.view.SystemBarTintManager;
import com.dorderel.strive.widget.util.Env;
import com.dorderel.strive.wxapi.WXEntryActivity;
import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves all five tappable views, dispatching on view id.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	private Button signUpBtn; // 注册登录
	private TextView getCodeBtn; // 获取验证码按钮
	private EditText signUpPhone;// 注册登录获取验证码时的电话号码
	private EditText verifyCode;// 验证码信息
	private TextView displayPhoneNum;
	private String TAG = "LoginActivity";
	/**
	 * Holds the id the server returned with the last SMS code and stays 0 until a code request
	 * succeeds; signUp and bindPhone both send it back with the typed code.
	 */
	private long verify_code_id;

	private LinearLayout getCodeLayout;
	private LinearLayout signUpLayout;
	private LinearLayout thirdLoginLayout;
	private LinearLayout thirdLoginSepLayout;

	private ImageView wechatLogin;
	private ImageView weiboLogin;
	private ImageView qqLogin;

	/**
	 * Passed to QQUtil.loginQQ as the request code for the QQ login screen.
	 */
	public static final int REQUEST_CODE_DO_LOGIN =1;
	/**
	 * What codes for the handler; LOGINWEIBO uses a separate value so Weibo results can share the
	 * same handler.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;
	private static final int LOGINWEIBO = 99;

	/**
	 * Redirect address and requested permissions used to build the Weibo AuthInfo in initWB.
	 */
	private static final String AUTH_URL = "https://api.weibo.com/oauth2/default.html";
	private static final String SCOPE = 
			"email,direct_messages_read,direct_messages_write,"
					+"friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
					+ "follow_app_official_microblog," + "invitation_write";

	public static final String WEIBO_APP_ID = "YOUR_WEIBO_APP_ID";
	private SsoHandler mSsoHandler;
	private AuthInfo mAuthInfo;
	
	/**记录数据来源**/
	private String type; 

	/**
	 * Receives the Weibo user as a JSON string; an empty string is ignored, and a missing idstr,
	 * name or profile_image_url throws JSONException, which is only logged, so no login happens.
	 */
	private WeiboAccessListener wbAccessListener = new WeiboAccessListener() {

		@Override
		public void onResult(String jsonStr) {
			if (!TextUtils.isEmpty(jsonStr)) {
				try {
					JSONObject json = new JSONObject(jsonStr);
					String id = json.getString("idstr");
					String name = json.getString("name");
					String url = json.getString("profile_image_url");
					// Network is checked before the request; the fields travel in a Bundle through
					// the handler instead of calling loginByWeibo directly, so the request starts
					// on the handler's looper thread.
					if (NetTools.hasAvailableNetwork(LoginActivity.this)) {
						Message msg = new Message();
						Bundle bundle=new Bundle();
						bundle.putString("id", id);
						bundle.putString("name", name);
						bundle.putString("url", url);
						msg.setData(bundle);
						msg.what = LOGINWEIBO;
						handler.sendMessage(msg);
					} else {
						ToastUtil.showToast("网络连接不可用");
					}
				} catch (JSONException e) {
					Log.e(TAG, "JSONException", e);
				}
			}
		}
	};
	/**
	 * Created in a field initializer, so it is bound to the thread that constructs the activity.
	 * Returning false lets the Handler's own handleMessage run as well.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SET_ALIAS:
				// Registers the current user id as the JPush alias with no tags; mAliasCallback
				// completes the login when JPush answers.
				JPushInterface.setAliasAndTags(getApplicationContext(),
						(String) msg.obj, null, mAliasCallback);
				break;

			case MSG_SET_TAGS:
				JPushInterface.setAliasAndTags(getApplicationContext(), null,
						(Set<String>) msg.obj, mTagsCallback);
				break;

			case LOGINWEIBO:
				Bundle bundle =msg.getData();
				String third_id =bundle.getString("id");
				String nick_name =bundle.getString("name");
				String headimgurl =bundle.getString("url");
				loginByWeibo(third_id, nick_name, headimgurl);
				break;
			}
			return false;
		}
	});
	/**
	 * Ignores the result code: the activity returns result 10 with login_success even if the alias
	 * was not set, so push registration never blocks login.
	 */
	private TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			Intent intent = new Intent();
			intent.putExtra("login_success", true);
			setResult(10, intent);
			finish();
		}

	};
	/**
	 * Only a code of 0 shows a toast; every code then ends the screen with the same result 10 as
	 * the alias callback.
	 */
	private TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 0:
				ToastUtil.showToast(LoginActivity.this, "Set tag and alias success ");
				break;
			default:
				break;
			}
			Intent intent = new Intent();
			intent.putExtra("login_success", true);
			setResult(10, intent);
			finish();
		}

	};
	/**
	 * Reads openid, nickname and figureurl_qq_2 and calls loginByQQ directly; a null object is
	 * ignored, and a missing key is only printed.
	 */
	private QQAccessListener mQQAccessListener = new QQAccessListener() {

		@Override
		public void onResult(JSONObject jsonObject) {
			if (null != jsonObject) {
				try {
					String openid = jsonObject.getString("openid");
					String name = jsonObject.getString("nickname");
					String headUrl = jsonObject.getString("figureurl_qq_2");
					loginByQQ(openid, name, headUrl);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 必须要写。。否则会报错
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// 侵入到状态栏上面 用作4.4以上版本
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		// Paints the status bar area with the app colour, which shows through when the status bar
		// is made translucent above.
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.status_bar_color);
		TextView title = (TextView) findViewById(R.id.person_tv_title);
		LinearLayout back = (LinearLayout) findViewById(R.id.title_ll_back);
		title.setText("登录");
		back.setVisibility(View.GONE);
		
		signUpBtn = (Button) findViewById(R.id.signup_btn);
		getCodeBtn = (TextView) findViewById(R.id.get_vertify_code_iv);
		signUpPhone = (EditText) findViewById(R.id.phone_signup);
		verifyCode = (EditText) findViewById(R.id.verify_code_signup);

		getCodeLayout = (LinearLayout) findViewById(R.id.get_code_layout);
		signUpLayout = (LinearLayout) findViewById(R.id.sign_up_layout);
		thirdLoginLayout = (LinearLayout) findViewById(R.id.third_login_layout);
		wechatLogin = (ImageView) findViewById(R.id.wechat_login_icon);
		weiboLogin = (ImageView) findViewById(R.id.weibo_login_icon);
		qqLogin = (ImageView) findViewById(R.id.qq_login_icon);
		

		displayPhoneNum = (TextView) findViewById(R.id.phone_number_hint);
		thirdLoginSepLayout = (LinearLayout) findViewById(R.id.third_login_sep_layout);
		// With a session already present the screen acts as phone binding: third-party options are
		// hidden and the button is relabelled, and onClick then routes it to bindPhone.
		if(SessionUtil.isLogin()){
			thirdLoginSepLayout.setVisibility(View.GONE);
			thirdLoginLayout.setVisibility(View.GONE);
			signUpBtn.setText("绑        定");
		}
		signUpBtn.setOnClickListener(this);
		getCodeBtn.setOnClickListener(this);
		wechatLogin.setOnClickListener(this);
		qqLogin.setOnClickListener(this);
		weiboLogin.setOnClickListener(this);
		// Both buttons start disabled; only the text watchers below enable them, once the lengths
		// are valid.
		getCodeBtn.setEnabled(false);
		signUpBtn.setEnabled(false);
		signUpPhone.addTextChangedListener(phoneWatcher);
		verifyCode.addTextChangedListener(codeWatcher);
	}

	// 侵入到状态栏上面 用作4.4以上版本
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		// Toggles one flag bit without touching the others: OR sets it when on, AND with its
		// complement clears it when off.
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_vertify_code_iv:
			// Each case sets type before acting, so the next onResume reports the path just tried.
			type = "phoneCode"; 
			genVerifyCode();
			break;
		case R.id.signup_btn:
			type = "phoneSuc"; 
			if(SessionUtil.isLogin()){
				bindPhone();
			}else{
				signUp();
			}
			break;
		case R.id.wechat_login_icon:
			type = "weixin"; 
			// WXEntryActivity is only started when the WeChat client is installed; the login
			// itself continues in onResume, which reads the stored WeChat code.
			IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
			if (!wxapi.isWXAppInstalled()) {
				Toast.makeText(this, "未安装微信客户端", Toast.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent(this, WXEntryActivity.class);
				intent.putExtra("is_login_via_wechat", true);
			    startActivity(intent);
			}
			
			break;
		case R.id.weibo_login_icon:
			type = "weibo"; 
			// A new AuthInfo and SsoHandler are built on every tap; the handler is kept in a field
			// so onActivityResult can pass the authorization result back to it.
			initWB();
			WeiBoUtils weiBoUtils=new WeiBoUtils(mSsoHandler, this);
			weiBoUtils.setmListener(wbAccessListener);
			weiBoUtils.loginWB();
			break;
		case R.id.qq_login_icon:
			type = "qq"; 
			QQUtil qqUtil=new QQUtil(this);
			qqUtil.setQQAccessListener(mQQAccessListener);
			// The QQ profile arrives later through mQQAccessListener.
			qqUtil.loginQQ(REQUEST_CODE_DO_LOGIN,this);
			break;

		default:
			break;
		}
	}

	private void initWB() {
		mAuthInfo = new AuthInfo(this, WEIBO_APP_ID, AUTH_URL, SCOPE);
		mSsoHandler = new SsoHandler(this, mAuthInfo);
	}

	/**
	 * mSsoHandler is null until the Weibo icon has been tapped, so other results skip the Weibo
	 * callback.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	// 生成验证码
	private void genVerifyCode() {
		// Sends the typed phone number in a GET request. Success requires both status 0 and a
		// non-null payload; anything else only shows a toast and leaves the activity on the phone
		// entry stage.
		String url = URLContainer.URL_GET_VERIFY_CODE;
		String phone = signUpPhone.getText().toString();

		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		HttpUtil.sendGet(LoginActivity.this, url, params,
				new BaseResponseHandler<VerifyCode>() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String responseBody,
							Response<VerifyCode> response) {
						super.onFailure(statusCode, headers, throwable, responseBody,
								response);
						ToastUtil.show("网络异常！");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody, Response<VerifyCode> response) {
						super.onSuccess(statusCode, headers, responseBody, response);
						VerifyCode code = response.getData();

						if (response.getStatus() == 0 && code != null) {
							ToastUtil.show("获取验证码成功，请从短信中读取！");
							// Saved for the later sign-up or bind request, which must send the
							// same id as the code.
							verify_code_id = code.getVerify_code_id();
							// Switches to the code-entry stage: the number is echoed with a +86
							// prefix, the phone and third-party sections are hidden, and focus
							// moves to the code field.
							displayPhoneNum.setText("+86 "
									+ signUpPhone.getText().toString());
							getCodeLayout.setVisibility(View.GONE);
							thirdLoginSepLayout.setVisibility(View.GONE);
							thirdLoginLayout.setVisibility(View.GONE);
							signUpLayout.setVisibility(View.VISIBLE);
							verifyCode.setFocusable(true);
							verifyCode.requestFocus();
						} else {
							ToastUtil.show("获取验证码失败！");
						}
					}

				}.setTypeToken(new TypeToken<Response<VerifyCode>>() {
				}));
	}

	// 注册登录
	private void signUp() {
		// Posts phone, code, code id and channel. On status 0 the returned UserInfo becomes the
		// session and sendMes finishes the flow; a network failure or any other status finishes
		// the activity, so the user must reopen it to retry.
		String url = URLContainer.URL_LOGIN_BY_PHONE;
		final String phone = signUpPhone.getText().toString();
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("verify_code", verifyCode.getText().toString());
		// Concatenating with "" turns the long into its decimal text, for example 0 before any
		// code was fetched.
		params.put("verify_code_id", verify_code_id + "");
		params.put("channel", Env.CHANNEL + "");
		HttpUtil.sendPost(LoginActivity.this, url, params,
				new BaseResponseHandler<UserInfo>() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String responseBody,
							Response<UserInfo> response) {
						super.onFailure(statusCode, headers, throwable, responseBody,
								response);
						ToastUtil.show("网络异常！");
						LoginActivity.this.finish();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody, Response<UserInfo> response) {
						super.onSuccess(statusCode, headers, responseBody, response);
						if (response.getStatus() == 0) {
							UserInfo userInfo = response.getData();
							SessionUtil.setUserInfo(userInfo);
							Log.i(TAG, "userInfo" + userInfo);
							Log.i(TAG, "userinfo_json" + responseBody);
							sendMes();
						} else {
							ToastUtil.show("登录失败！" + response.getMsg());
							LoginActivity.this.finish();
						}
					}
				}.setTypeToken(new TypeToken<Response<UserInfo>>() {
				}));
	}

	// 绑定手机号
	private void bindPhone() {
		// Sends the request with the current session token and user id. On status 0 only the
		// cached UserInfo is updated with the new phone, not reloaded from the server; the
		// activity finishes in every outcome.
		String url = URLContainer.URL_BIND_PHONE;
		final String phone = signUpPhone.getText().toString();
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("user_id", SessionUtil.getUserId()+"");
		params.put("verify_code", verifyCode.getText().toString());
		params.put("verify_code_id", verify_code_id + "");
		String token=SessionUtil.getToken();
		HttpUtil.sendPost(LoginActivity.this, url,token, params,
				new BaseResponseHandler<Object>() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String responseBody,
							Response<Object> response) {
						super.onFailure(statusCode, headers, throwable, responseBody,
								response);
						ToastUtil.show("网络异常！");
						LoginActivity.this.finish();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody, Response<Object> response) {
						super.onSuccess(statusCode, headers, responseBody, response);
						if (response.getStatus() == 0) {
							UserInfo userInfo =SessionUtil.getUserInfo();
			        		userInfo.setPhone(phone);
			        		SessionUtil.setUserInfo(userInfo);
						} else {
							ToastUtil.show("绑定失败！" + response.getMsg());
						}
						LoginActivity.this.finish();
					}
				}.setTypeToken(new TypeToken<Response<Object>>() {
				}));
	}

	// 微信登录
	private void loginWechat() {
		// Only acts when a WeChat code is stored. It overrides the raw byte[] onFailure variant,
		// unlike the phone requests, and finishes on failure or a non-zero status.
		String code = ConfigSharedPreferences.getWechatLoginCode(this);
		if (!TextUtils.isEmpty(code)) {
			Log.i(TAG, "Weichat code received");
			String url = URLContainer.URL_LOGIN_WECHAT;
			Map<String, String> params = new HashMap<String, String>();
			params.put("code", code);
			params.put("channel", Env.CHANNEL + "");
			HttpUtil.sendPost(LoginActivity.this, url, params,
					new BaseResponseHandler<UserInfo>() {

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable throwable) {
							super.onFailure(statusCode, headers, responseBody,
									throwable);
							ToastUtil.show("网络异常");
							LoginActivity.this.finish();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseBody, Response<UserInfo> response) {
							super.onSuccess(statusCode, headers, responseBody, response);
							// Success follows the shared pattern: store the user in SessionUtil,
							// then let sendMes set the push alias and close the screen.
							if (0 == response.getStatus()) {
								UserInfo userInfo = response
										.getData();
								SessionUtil.setUserInfo(userInfo);
								sendMes();
								Log.i(TAG, "weChat :" + userInfo);
							}else {
								ToastUtil.show("登录失败！"+response.getMsg());
								LoginActivity.this.finish();
							}
							
						}
					}.setTypeToken(new TypeToken<Response<UserInfo>>() {
					}));
			
		}
	}

	// 微博登陆
	private void loginByWeibo(String third_id, String nick_name,String headimgurl) {
		Log.i(TAG, "WeiBo nick_name :"+nick_name + " : headimgurl :"+headimgurl);
		String url = URLContainer.URL_LOGIN_WEIBO;
		Map<String, String> params = new HashMap<String, String>();
		params.put("third_id", third_id);
		params.put("nick_name", nick_name);
		params.put("headimgurl", headimgurl);
		params.put("channel", Env.CHANNEL + "");
		HttpUtil.sendPost(LoginActivity.this, url, params,
				new BaseResponseHandler<UserInfo>() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable throwable) {
						super.onFailure(statusCode, headers, responseBody,
								throwable);
						ToastUtil.show("网络异常");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody, Response<UserInfo> response) {
						super.onSuccess(statusCode, headers, responseBody, response);

						if (response.getStatus() == 0) {
							UserInfo userInfo = response.getData();
							SessionUtil.setUserInfo(userInfo);
							// 发送设置极光推送的标签和别名
							sendMes();
							Log.i(TAG, "weiBo :" + userInfo);
						}else {
							ToastUtil.show("登录失败！"+response.getMsg());
							LoginActivity.this.finish();
						}
					}
				}.setTypeToken(new TypeToken<Response<UserInfo>>() {
				}));
	}

	// QQ登陆
	private void loginByQQ(String third_id, String nick_name, String headimgurl) {

		Log.i(TAG, "QQ　name:"+nick_name + ": headurl :"+headimgurl);
		String url = URLContainer.URL_LOGIN_QQ;
		Map<String, String> params = new HashMap<String, String>();
		params.put("third_id", third_id);
		params.put("nick_name", nick_name);
		params.put("headimgurl", headimgurl);
		params.put("channel", Env.CHANNEL + "");
		HttpUtil.sendPost(LoginActivity.this, url, params,
				new BaseResponseHandler<UserInfo>() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable throwable) {
						super.onFailure(statusCode, headers, responseBody,
								throwable);
						ToastUtil.show("网络异常");
						LoginActivity.this.finish();
						
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody, Response<UserInfo> response) {
						super.onSuccess(statusCode, headers, responseBody, response);
						if (response.getStatus() == 0) {
							UserInfo userInfo = response.getData();
							Log.i(TAG, "byQQ:" + userInfo);
							SessionUtil.setUserInfo(userInfo);
							// 发送设置极光推送的标签和别名
							sendMes();
						}else {
							ToastUtil.show("登录失败："+response.getMsg());
							LoginActivity.this.finish();
						}
					}
				}.setTypeToken(new TypeToken<Response<UserInfo>>() {
				}));

	}

	/**
	 * Only afterTextChanged does work, checking the whole text after every edit.
	 */
	TextWatcher phoneWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Only lengths 11 and 13 enable the code button; for example 10 or 12 characters keep
			// it disabled, and clearing the field disables it again.
			if (!TextUtils.isEmpty(s)
					&& (s.length() == 11 || s.length() == 13)) {
				getCodeBtn.setEnabled(true);
			}else {
				getCodeBtn.setEnabled(false);
			}

		}
	};
	/**
	 * Enables the submit button only for codes of exactly 4 or 6 characters; a fifth character
	 * turns it off until a sixth is typed.
	 */
	TextWatcher codeWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!TextUtils.isEmpty(s)
					&& (s.length() == 4 || s.length() == 6)) {
				signUpBtn.setEnabled(true);
			}else {
				signUpBtn.setEnabled(false);
			}

		}
	};

	/**
	 * Turns the session user id into the JPush alias. If ExampleUtil rejects it, the activity
	 * finishes at once without setting a result; otherwise finishing waits for mAliasCallback.
	 */
	private void sendMes() {
		String id = SessionUtil.getUserId()+"";
		if (!ExampleUtil.isValidTagAndAlias(id)) {
			finish();
			return;
		}
		// obtainMessage stores the id string in msg.obj, which the MSG_SET_ALIAS case casts back
		// to String.
		handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, id));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The stored WeChat code is used once: it is cleared after the attempt, even when the
		// network is down, so a later resume does not log in again with the same code.
		String code = ConfigSharedPreferences.getWechatLoginCode(this);
		if(!TextUtils.isEmpty(code)){
			if (NetTools.hasAvailableNetwork(this)) {
				loginWechat();
			}else{
				Toast.makeText(this, "网络不可用", Toast.LENGTH_LONG).show();
			}
			ConfigSharedPreferences.setWechatLoginCode(this, "");
		}
		// Reports the last login path as a "login" event on every resume, then starts page timing
		// under TAG.
		Map<String,String> loginMap = new HashMap<String, String>();
		loginMap.put("type", type);
		MobclickAgent.onEvent(this, "login", loginMap);
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Closes the page timing and session tracking started in onResume.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
}
