/*
 * Runs the login screen: phone-and-password login plus WeChat, QQ and Weibo sign-in, each posting
 * to a server URL and storing the returned UserInfo through SessionUtil. Text watchers keep the
 * login button enabled only while both fields hold non-blank text, and a dropdown list offers
 * phone numbers kept in SessionUtil's history. After a password login succeeds, the user id is
 * sent to the Handler, which registers it as a JPush alias; the alias callback then sets result 10
 * with login_success and finishes. WeChat login is completed in onResume from a code stored in
 * ConfigSharedPreferences, which is cleared after use. Every resume also logs a "login" analytics
 * event carrying the last chosen login type.
 */
package com.dorderel.strive.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dorderel.strive.R;
import com.dorderel.strive.adapter.MyHistoryAdapter;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.UserInfo;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.social.QQAccessListener;
import com.dorderel.strive.social.QQUtil;
import com.dorderel.strive.social.WeiBoUtils;
import com.dorderel.strive.social.WeiboAccessListener;
import com.dorderel.strive.util.ConfigSharedPreferences;
import com.dorderel.strive.util.ExampleUtil;
import com.dorderel.strive.util.PopupUtil;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.util.nethelp.NetTools;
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
 * Serves as its own click listener, so every view registered in initData reaches the single
 * onClick switch keyed on view id.
 */
public class LoginNewActivity extends Activity implements View.OnClickListener {
	private LinearLayout mRegister;
	private LinearLayout mBack;
	private TextView mTitle;
	private LinearLayout mWechatLogin;
	private LinearLayout mQQLogin;
	private LinearLayout mWeibo;
	private EditText mPhone;
	private FrameLayout mPhoneHistoryFm;
	private EditText mPsd;
	private Button mLogin;
	private TextView mForgetPsd;
	private TextView mSign;
	/**
	 * Request code shared by the find-password, sign-up and register screens; when any of them
	 * returns RESULT_OK, onActivityResult closes this screen as well.
	 */
	private static final int COLSE_PAGE = 1;
	private static final String TAG = LoginNewActivity.class.getSimpleName();
	private LinearLayout mDelete;
	/**
	 * Handler message code for Weibo login; it differs from MSG_SET_ALIAS and MSG_SET_TAGS, so the
	 * Handler's switch can tell the three apart.
	 */
	private static final int LOGINWEIBO = 99;
	private Button mBtn;

	/** 微博 Web 授权类，提供登陆等功能 */
	private AuthInfo mAuthInfo;
	/**
	 * Stays null until the first Weibo click runs initWB; onActivityResult forwards results to it
	 * only once it is set.
	 */
	private SsoHandler mSsoHandler;

	private MyHistoryAdapter myHistoryAdapter;
	private ListView mListHistory;
	/**
	 * Null until a login path is chosen, so the analytics event sent on the first resume carries a
	 * null type.
	 */
	private String type;// 登录类型  用于记录登录方式 统计使用

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, because Android rejects
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login_new);
		initView();
		// Runs after initView because it uses the views that initView looks up.
		initData();
	}

	@SuppressLint("CutPasteId")
	public void initView() {
		mRegister = (LinearLayout) findViewById(R.id.ll_right);
		mBack = (LinearLayout) findViewById(R.id.title_ll_back);
		mTitle = (TextView) findViewById(R.id.title);
		mWechatLogin = (LinearLayout) findViewById(R.id.ll_wechat);
		mQQLogin = (LinearLayout) findViewById(R.id.ll_qq);
		mWeibo = (LinearLayout) findViewById(R.id.ll_weibo);
		mPhone = (EditText) findViewById(R.id.et_phone_number);
		mPsd = (EditText) findViewById(R.id.et_psd);
		mLogin = (Button) findViewById(R.id.commit);
		mForgetPsd = (TextView) findViewById(R.id.tv_psd);
		mSign = (TextView) findViewById(R.id.tv_login_sign);
		mDelete = (LinearLayout) findViewById(R.id.ll_delete);
		mPhoneHistoryFm = (FrameLayout) findViewById(R.id.fl_history);
		mListHistory = (ListView) findViewById(R.id.ll_history);
	}

	private void initData() {
		mTitle.setText("登录");
		// The first check runs before any typing, so the button starts disabled when both fields
		// begin empty.
		loginIsUsered(mPhone, mPsd);
		mRegister.setVisibility(View.VISIBLE);
		mPhoneHistoryFm.setOnClickListener(this);
		mPhone.setOnClickListener(this);// 输入电话 历史电话显隐
		mRegister.setOnClickListener(this);
		mWechatLogin.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mQQLogin.setOnClickListener(this);
		mSign.setOnClickListener(this);
		mForgetPsd.setOnClickListener(this);
		mDelete.setOnClickListener(this);
		mWeibo.setOnClickListener(this);
		mPhone.addTextChangedListener(new TextWatcher() {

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
				// Each phone edit re-checks both fields, so clearing the phone disables the button
				// even when a password is present.
				loginIsUsered(mPhone, mPsd);
			}
		});

		mPsd.addTextChangedListener(new TextWatcher() {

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
				loginIsUsered(mPhone, mPsd);
				// The clear-password control is shown only while the password field holds at least
				// one character.
				if (s != null && s.length() > 0) {
					mDelete.setVisibility(View.VISIBLE);
				} else {
					mDelete.setVisibility(View.GONE);
				}
			}
		});

		// The adapter receives the phone history list as it stands when the screen is set up.
		myHistoryAdapter = new MyHistoryAdapter(this,
				SessionUtil.getPhoneHistory());
		mListHistory.setAdapter(myHistoryAdapter);
		mListHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the entry again from SessionUtil by position, so this depends on that list
				// having the same order as the one shown; setting the text also fires the phone
				// watcher, which re-checks the button.
				mPhone.setText((CharSequence) SessionUtil.getPhoneHistory().get(position));
				mPhoneHistoryFm.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 登录按钮点击
	 * 
	 * @param view
	 */
	public void onLogin(View view) {
		// The type is set before any validation, so a rejected attempt is still recorded as
		// "phoneSuc".
		type = "phoneSuc";
		String phone = mPhone.getText().toString().trim();
		String password = mPsd.getText().toString().trim();
		// Checks run in order: an empty phone shows one toast, fewer than 11 characters another,
		// then an empty password a third. For example, "1234567890" (10 characters) is rejected,
		// while "12345678901" (11) goes on to the password check.
		if (phone != null && !phone.equals("")) {
			if (phone.length() < 11) {
				ToastUtil.show("亲,手机号错误，请重新输入哦");
			} else {
				if (password != null && !password.equals("")) {
					loginByPassword(phone, password);
				} else {
					ToastUtil.show("亲,请输入密码");
				}
			}
		} else {
			ToastUtil.show("亲,手机号不能为空哦");
		}
	}

	/**
	 * 登录
	 * 
	 * @param phone
	 * @param code
	 */
	private void loginByPassword(String phone, String code) {
		// The number is added to history before the server answers, so numbers from failed
		// attempts are kept too.
		SessionUtil.setPhoneHistory(phone);
		// A modal progress dialog is shown for the length of the request and is dismissed in both
		// the success and failure callbacks.
		final AlertDialog alertDialog = PopupUtil
				.PopupRote(this, "正在登录,请稍后。。。");
		alertDialog.show();
		String url = URLContainer.URL_LOGIN_BY_PHONE_PASSWORD;
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("password", code);
		// The TypeToken gives the generic type, Response<UserInfo>, that the response JSON is
		// parsed into.
		HttpUtil.sendPost(this, url, params,
				new BaseResponseHandler<UserInfo>() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable e, String json,
							Response<UserInfo> response) {
						// On failure only a toast appears and the dialog closes; the screen stays
						// open so the user can retry.
						super.onFailure(statusCode, headers, e, json, response);
						ToastUtil.showToast("网络异常");
						if (alertDialog.isShowing()) {
							if (alertDialog != null) {
								alertDialog.dismiss();
							}
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String json, Response<UserInfo> response) {
						super.onSuccess(statusCode, headers, json, response);
						if (alertDialog.isShowing()) {
							if (alertDialog != null) {
								alertDialog.dismiss();
							}
						}
						// Success requires both status 0 and non-null data; a non-zero status or a
						// null payload shows "登录失败" followed by the server message.
						if (response.getStatus() == 0) {
							if (response.getData() != null) {
								UserInfo userinfo = response.getData();
								SessionUtil.setUserInfo(userinfo);
								// Alias registration is queued on the Handler, and finish() is
								// called at once without waiting for the alias result.
								sendMes();
								finish();
							} else {
								ToastUtil.showToast(LoginNewActivity.this,
										"登录失败" + response.getMsg());
							}
						} else {
							ToastUtil.showToast(LoginNewActivity.this,
									"登录失败" + response.getMsg());
						}
					}
				}.setTypeToken(new TypeToken<Response<UserInfo>>() {
				}));
	}

	/**
	 * Turns the user id into a string alias; if ExampleUtil rejects it, the method returns and no
	 * alias is registered.
	 */
	private void sendMes() {
		StringBuilder sb = new StringBuilder();
		sb.append(SessionUtil.getUserId());
		String alias = sb.toString();
		if (!ExampleUtil.isValidTagAndAlias(alias)) {
			return;
		}

		// 调用 Handler 来异步设置别名
		handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, alias));
	}

	/**
	 * 设置别名的回调
	 */
	private TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// Every code falls to the default branch, so success and failure alike set result 10
			// with login_success=true and close the screen.
			switch (code) {
			default:
				Intent intent = new Intent();
				intent.putExtra("login_success", true);
				setResult(10, intent);
				finish();
				break;
			}

		}
	};

	/**
	 * 设置标签的回调
	 */
	private TagAliasCallback mTagsCallback = new TagAliasCallback() {

		// Code 0 shows a confirmation toast; for any code, result 10 with login_success=true is
		// then set and the screen closes.
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 0:
				ToastUtil.showToast(LoginNewActivity.this, "Set tag and alias success ");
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
	 * What-codes for the Handler: MSG_SET_ALIAS expects a String alias in msg.obj, and
	 * MSG_SET_TAGS expects a Set<String>.
	 */
	private static final int MSG_SET_ALIAS = 1001;

	private static final int MSG_SET_TAGS = 1002;

	/**
	 * Created as a field while the activity is being constructed on the main thread, so its
	 * messages run on the main looper.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SET_ALIAS:
				// 调用 JPush 接口来设置别名。
				JPushInterface.setAliasAndTags(getApplicationContext(),
						(String) msg.obj, null, mAliasCallback);
				break;
			case MSG_SET_TAGS:
				// 调用 JPush 接口来设置标签。
				JPushInterface.setAliasAndTags(getApplicationContext(), null,
						(Set<String>) msg.obj, mTagsCallback);
				break;
			// The Weibo profile arrives in the message Bundle under the keys id, name and url, as
			// packed by wbAccessListener.
			case LOGINWEIBO:
				Bundle bundle = msg.getData();
				String third_id = bundle.getString("id");
				String nick_name = bundle.getString("name");
				String headimgurl = bundle.getString("url");
				loginByWeibo(third_id, nick_name, headimgurl);
				break;
			default:
				break;
			}
			// Returning false lets Handler.handleMessage run afterwards; the base Handler does
			// nothing there.
			return false;
		}
	});

	/**
	 * 输入密码 和电话后 才可以点击登录按钮
	 * 
	 * @param phone
	 * @param psd
	 */
	public void loginIsUsered(EditText phone, EditText psd) {
		// Because of trim, whitespace-only input counts as empty; a password of "   " keeps the
		// button disabled.
		if (TextUtils.isEmpty(phone.getText().toString().trim())
				|| TextUtils.isEmpty(psd.getText().toString().trim())) {
			mLogin.setEnabled(false);
			mLogin.setClickable(false);
			// The background switches between the all_bbb color when disabled and the red selector
			// drawable when enabled.
			mLogin.setBackgroundResource(R.color.all_bbb);
		} else {
			mLogin.setClickable(true);
			mLogin.setEnabled(true);
			mLogin.setBackgroundResource(R.drawable.selecter_color_btn_red);
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.et_phone_number:
			// Tapping the phone field toggles the history list; it opens only when it is hidden
			// and the history holds at least one number.
			if (mPhoneHistoryFm.getVisibility() == View.GONE) {
				if (SessionUtil.getPhoneHistory().size() > 0) {
					mPhoneHistoryFm.setVisibility(View.VISIBLE);
				} else {
					mPhoneHistoryFm.setVisibility(View.GONE);
				}
			} else {
				mPhoneHistoryFm.setVisibility(View.GONE);
			}
			break;
		case R.id.ll_delete:// 清除密码
			mPsd.setText("");
			break;
		case R.id.tv_psd:// 找回密码
			intent = new Intent(this, FindPsdActivity.class);
			startActivityForResult(intent, COLSE_PAGE);
			break;
		case R.id.tv_login_sign:// 免费注册
			intent = new Intent(this, LoginSignActivity.class);
			startActivityForResult(intent, COLSE_PAGE);
			break;
		// Tapping the history frame itself hides the list.
		case R.id.fl_history:
			if (mPhoneHistoryFm.getVisibility() == View.VISIBLE) {
				mPhoneHistoryFm.setVisibility(View.GONE);
			}
			break;
		case R.id.title_ll_back:
			finish();
			break;
		case R.id.ll_wechat:
			// 微信登录
			type = "weixin";
			// This API object is used only to check that the WeChat client is installed; the login
			// continues in WXEntryActivity, opened with is_login_via_wechat set.
			IWXAPI wechatApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",
					true);
			if (!wechatApi.isWXAppInstalled()) {
				Toast.makeText(this, "未安装微信客户端", Toast.LENGTH_LONG).show();
			} else {
				Intent wechatIn = new Intent(this, WXEntryActivity.class);
				wechatIn.putExtra("is_login_via_wechat", true);
				startActivity(wechatIn);
			}
			break;
		case R.id.ll_qq:
			// QQ登录
			type = "qq";
			QQUtil qUtil = new QQUtil(this);
			qUtil.setQQAccessListener(mQQAccessListener);
			// The QQ profile comes back through mQQAccessListener, which then calls loginByQQ.
			qUtil.loginQQ(1, this);
			break;
		case R.id.ll_weibo:
			type = "weibo";
			// Each click builds a fresh AuthInfo and SsoHandler and keeps them in fields, so
			// onActivityResult can pass the SSO result to the current handler.
			initWB();
			WeiBoUtils wb = new WeiBoUtils(mSsoHandler, this);
			wb.setmListener(wbAccessListener);
			wb.loginWB();
			break;
		case R.id.ll_right:
			intent = new Intent(this, RegisterActivity.class);
			startActivityForResult(intent, COLSE_PAGE);
			break;
		}
	}

	/**
	 * 初始化微博授权
	 */
	private void initWB() {
		// Supplies the Weibo app key, the redirect URL and the requested permission scopes.
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(this, mAuthInfo);
	}

	private WeiboAccessListener wbAccessListener = new WeiboAccessListener() {

		@Override
		public void onResult(String response) {
			// An empty response is ignored; if idstr, name or profile_image_url is missing,
			// JSONException is logged and no login happens.
			if (!TextUtils.isEmpty(response)) {
				try {
					JSONObject obj = new JSONObject(response);
					String id = obj.getString("idstr");
					String name = obj.getString("name");
					String url = obj.getString("profile_image_url");
					// Network availability is checked first; the profile then goes to the Handler
					// as a LOGINWEIBO message instead of calling loginByWeibo directly.
					if (NetTools.hasAvailableNetwork(LoginNewActivity.this)) {
						Message msg = new Message();
						Bundle b = new Bundle();
						b.putString("id", id);
						b.putString("name", name);
						b.putString("url", url);
						msg.setData(b);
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
	 * 微博登录
	 * 
	 * @param third_id
	 * @param nick_name
	 * @param headimgurl
	 */
	private void loginByWeibo(String third_id, String nick_name, String headimgurl) {
		Log.i(TAG, "WeiBo nick_name :" + nick_name + " : headimgurl :" + headimgurl);
		String url = URLContainer.URL_LOGIN_WEIBO;
		Map<String, String> params = new HashMap<String, String>();
		params.put("third_id", third_id);
		params.put("nick_name", nick_name);
		params.put("headimgurl", headimgurl);
		// Appending "" turns the channel value into the String that the params map needs.
		params.put("channel", Env.CHANNEL + "");
		HttpUtil.sendPost(this, url, params,
				new BaseResponseHandler<UserInfo>() {

					// A Weibo network failure shows a toast but leaves the screen open, unlike the
					// QQ and WeChat failure paths.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBytes, Throwable throwable) {
						super.onFailure(statusCode, headers, responseBytes,
								throwable);
						ToastUtil.show("网络异常");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String json, Response<UserInfo> response) {
						super.onSuccess(statusCode, headers, json, response);
						// With status 0, whatever getData() returns is stored in the session.
						if (response.getStatus() == 0) {
							UserInfo userInfo = response.getData();// 微博登录用户的信息
							SessionUtil.setUserInfo(userInfo); // 微博登录后
																// 将用户信息存入单例中
							Log.i(TAG, "weiBo :" + userInfo);
						} else {
							ToastUtil.show("登录失败！" + response.getMsg());
						}
						// finish() runs on both branches, so a rejected Weibo login closes the
						// screen after its toast.
						finish();
					}
				}.setTypeToken(new TypeToken<Response<UserInfo>>() {
				}));
	}

	/**
	 * QQ之设置监听
	 */
	private QQAccessListener mQQAccessListener = new QQAccessListener() {

		@Override
		public void onResult(JSONObject json) {
			// A null result is ignored; openid, nickname and figureurl_qq_2 must all be present,
			// or the JSONException is printed and no request is sent.
			if (json != null) {
				try {
					String id = json.getString("openid");
					String name = json.getString("nickname");
					String headUrl = json.getString("figureurl_qq_2");
					loginByQQ(id, name, headUrl);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * QQ登录
	 * 
	 * @param third_id
	 * @param nick_name
	 * @param headimgurl
	 */
	private void loginByQQ(String third_id, String nick_name, String headimgurl) {
		Log.i(TAG,"QQ　name:" + nick_name + ": headurl :" + headimgurl);
		String url = URLContainer.URL_LOGIN_QQ;
		Map<String, String> params = new HashMap<String, String>();
		params.put("third_id", third_id);
		params.put("nick_name", nick_name);
		params.put("headimgurl", headimgurl);
		params.put("channel", Env.CHANNEL + "");
		HttpUtil.sendPost(this, url, params,
				new BaseResponseHandler<UserInfo>() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBytes, Throwable throwable) {
						super.onFailure(statusCode, headers, responseBytes,
								throwable);
						ToastUtil.show("网络异常");
						// A QQ network failure closes the login screen after the toast.
						finish();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String json, Response<UserInfo> response) {
						super.onSuccess(statusCode, headers, json, response);
						if (response.getStatus() == 0) {
							UserInfo userInfo = response.getData();
							Log.i(TAG, "byQQ:" + userInfo);
							SessionUtil.setUserInfo(userInfo); // QQ登录后
																// 将用户信息存入单例中
						} else {
							ToastUtil.show("登录失败：" + response.getMsg());
						}
						finish();
					}
				}.setTypeToken(new TypeToken<Response<UserInfo>>() {
				}));
	}

	/**
	 * 微信登录
	 */
	private void loginWechat() {
		// Called only from onResume; with no stored code it does nothing.
		String code = ConfigSharedPreferences.getWechatLoginCode(this);
		if (!TextUtils.isEmpty(code)) {
			String url;
			Log.i(TAG, "Weichat code :" + code);
			url = URLContainer.URL_LOGIN_WECHAT;
			Map<String, String> params = new HashMap<String, String>();
			params.put("code", code);
			params.put("channel", Env.CHANNEL + "");
			HttpUtil.sendPost(this, url, params,
					new BaseResponseHandler<UserInfo>() {

						@Override
						public void onFailure(int statusCode,
								Header[] headers, byte[] responseBytes,
								Throwable throwable) {
							super.onFailure(statusCode, headers, responseBytes,
									throwable);
							ToastUtil.show("网络异常");
							// A WeChat network failure also closes the screen.
							finish();
						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers, String json,
								Response<UserInfo> response) {
							super.onSuccess(statusCode, headers, json, response);
							if (response.getStatus() == 0) {
								UserInfo userInfo = response.getData();// 微信登录用户的信息
								// With status 0 the payload is stored as returned, and finish()
								// below runs whether or not the login succeeded.
								SessionUtil.setUserInfo(userInfo); // 微信登录后
																	// 将用户信息存入单例中
								Log.i(TAG, "weChat :" + userInfo);
							} else {
								ToastUtil.show("登录失败！" + response.getMsg());
							}
							finish();
						}
					}.setTypeToken(new TypeToken<Response<UserInfo>>() {
					}));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The Weibo SSO handler gets every result first, whatever the request code, so its
		// authorization can finish before the COLSE_PAGE check.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// RESULT_OK from any screen started with COLSE_PAGE closes this login screen too.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case COLSE_PAGE:
				finish();
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A stored, non-empty WeChat code starts the WeChat login on the next resume.
		if (!TextUtils.isEmpty(ConfigSharedPreferences
				.getWechatLoginCode(this))) {
			if (NetTools.hasAvailableNetwork(this)) {
				loginWechat();
			} else {
				Toast.makeText(this, "网络不可用", Toast.LENGTH_LONG).show();
			}
			// The code is cleared whether or not the request was sent, so it is never reused on a
			// later resume; when offline, it is simply dropped.
			ConfigSharedPreferences.setWechatLoginCode(this, "");// 用完后清空
		}
		// This event fires on every resume with the current type, including repeat resumes after a
		// login path was chosen.
		Map<String, String> loginMap = new HashMap<String, String>();
		loginMap.put("type", type);
		MobclickAgent.onEvent(this, "login", loginMap);
		MobclickAgent.onPageStart(TAG); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// These calls pair with onPageStart and onResume in onResume, so each visible period of
		// the page is measured.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

}
