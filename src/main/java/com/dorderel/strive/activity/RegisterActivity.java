/*
 * Registration screen where the user enters a phone number, an SMS code and a password typed
 * twice, then submits them to the server. Text watchers on all four fields turn the commit button
 * on only while every field holds non-blank text. Requesting a code sends the phone number by GET
 * and, on any HTTP success, starts a background countdown that posts CHANGE_STATUE to the
 * main-thread handler when it ends. onLogin checks the fields in a fixed order and calls register,
 * which sends the verify_code_id saved from the code request. On success, register stores the
 * user, queues a JPush alias message on the same handler, sets a result and finishes.
 */
package com.dorderel.strive.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.UserInfo;
import com.dorderel.strive.http.resp.data.VerifyCode;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.Contacts;
import com.dorderel.strive.util.ExampleUtil;
import com.dorderel.strive.util.PopupUtil;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.util.Utils;
import com.dorderel.strive.widget.util.Env;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

/**
 *
 * 快速注册页面
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
	private static final String TAG = RegisterActivity.class.getSimpleName();

	private LinearLayout mBack;
	private TextView mTitle;
	private EditText mPhone;
	private EditText mCode;
	private Button mGetSign;
	private EditText mPsd;
	private EditText mRePsd;
	private Button mLogin;
	private TextView mRegex;
	private ImageView mEye;
	private ImageView mArrgenService;
	private TextView mService;
	/**
	 * Id returned with a successful code request; it stays 0 until then and is sent as a decimal
	 * string by register.
	 */
	private long verify_code_id;

	/**
	 * Starts true, so the agreement counts as accepted until the user taps the agree icon; onLogin
	 * refuses to register while it is false.
	 */
	private boolean isAgreeService = true;
	/**
	 * Passed to isHindPsd, which flips it; true means the next eye tap masks the password.
	 */
	private boolean isHindPsd = true;
	/**
	 * Seconds left in the code countdown; the countdown thread lowers it and the handler puts it
	 * back to 60.
	 */
	private int time = 60;

	/**
	 * Values for Message.what that pick a branch in handler.handleMessage.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;
	private static final int CHANGE_STATUE = 77;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android needs window features requested before setContentView, so this order must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		// initData uses the views that initView looks up, so initView has to run first.
		initView();
		initData();
	}

	/**
	 * 初始化View 方法
	 */
	private void initView() {

		mBack = (LinearLayout) findViewById(R.id.title_ll_back);
		mTitle = (TextView) findViewById(R.id.title);
		mPhone = (EditText) findViewById(R.id.et_phone_number);
		mCode = (EditText) findViewById(R.id.et_phone_sign);
		mPsd = (EditText) findViewById(R.id.et_psd);
		mRePsd = (EditText) findViewById(R.id.et_repsd);
		mGetSign = (Button) findViewById(R.id.btn_code);
		mLogin = (Button) findViewById(R.id.commit);
		mRegex = (TextView) findViewById(R.id.tv_hint);
		mEye = (ImageView) findViewById(R.id.iv_eye);
		mArrgenService = (ImageView) findViewById(R.id.iv_agree);
		mService = (TextView) findViewById(R.id.tv_service_agreement);

		// The agreement title fills the format argument of the string resource, and the result is
		// parsed as HTML so that markup in the resource is rendered.
		String adviceService = getResources().getString(R.string.service_advice,"《抢红包软件许可和服务许可》");
		mService.setText(Html.fromHtml(adviceService));
	}

	/**
	 * 初始化数据 方法
	 */
	private void initData() {

		mTitle.setText("注册");

		// Taps on the phone and code fields go to onClick, which moves focus between them.
		mCode.setOnClickListener(this);
		mPhone.setOnClickListener(this);
		mGetSign.setOnClickListener(this);
		mArrgenService.setOnClickListener(this);
		mService.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mEye.setOnClickListener(this);

        //判断登录按钮状态
		loginIsUsered(mPhone, mCode, mPsd, mRePsd);

		/**
		 * 监听手机文本框
		 */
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
				// Each edit to any of the four fields re-checks whether the commit button may be
				// used.
				loginIsUsered(mPhone, mCode, mPsd, mRePsd);
			}
		});

		/**
		 * 监听验证码文本框
		 */
		mCode.addTextChangedListener(new TextWatcher() {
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
				loginIsUsered(mPhone, mCode, mPsd, mRePsd);
			}
		});

		/**
		 * 监听密码文本框
		 */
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
				// The hint is hidden and the eye icon shown on every change; the empty branch
				// below shows the hint and hides the icon again.
				mRegex.setVisibility(View.GONE);
				mEye.setVisibility(View.VISIBLE);

				if (s.length() > 12 && s != null) {
					ToastUtil.show("密码最大长度为12位的字母或数字组合");
					// Anything past 12 characters is cut back to 12. Calling setText fires this
					// watcher again with at most 12 characters, which takes the else branch, so
					// the text is not cut twice.
					String trimmed = mPsd.getText().toString().trim();
					mPsd.setText(trimmed.substring(0, Math.min(12, trimmed.length())));
				} else {
					// An emptied password field brings back the hint and hides the eye icon.
					if (s == null || s.length() <= 0) {
						mRegex.setVisibility(View.VISIBLE);
						mEye.setVisibility(View.GONE);
					} else if (s != null && s.length() > 0) {
						boolean isNumber = Utils.judgeIsLetterNum(s.toString());
						// When the check fails, a toast is shown but the text is left as typed;
						// onLogin does not repeat this check.
						if (!isNumber) {
							ToastUtil.show("密码为字母或数字");
						}
					}
				}
				loginIsUsered(mPhone, mCode, mPsd, mRePsd);
			}
		});

		/**
		 * 监听二次密码文本框
		 */
		mRePsd.addTextChangedListener(new TextWatcher() {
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

				// Same 12-character cut as the first password field, but this watcher never
				// changes the hint or the eye icon.
				if (s.length() > 12 && s != null) {
					ToastUtil.show("密码最大长度为12位的字母或数字组合");
					String trimmed = mRePsd.getText().toString().trim();
					mRePsd.setText(trimmed.substring(0, Math.min(12, trimmed.length())));
				} else {
					if (s != null && s.length() > 0) {
						if (s != null && s.length() > 0) {
							boolean isNumber = Utils
									.judgeIsLetterNum(s.toString());
							if (!isNumber) {
								ToastUtil.show("密码为字母或数字");
							}
						}
					}
				}
				loginIsUsered(mPhone, mCode, mPsd, mRePsd);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_phone_number:
			// Turning off focus on the other field lets the tapped field take focus through
			// requestFocus.
			mCode.setFocusable(false);
			mPhone.setFocusable(true);
			mPhone.setFocusableInTouchMode(true);
			mPhone.requestFocus();
			break;

		case R.id.btn_code:
			String phone = mPhone.getText().toString().trim();
			if (phone != null && !phone.equals("")) {
				// Only short numbers are rejected: a 7-digit entry shows the error toast, while 11
				// or more digits go through.
				if (phone.length() < 11) {
					ToastUtil.show("亲，手机号错误，请重新输入哦");
				} else {
					mPhone.setFocusable(false);
					mCode.setFocusable(true);
					mCode.setFocusableInTouchMode(true);
					mCode.requestFocus();
					// Focus moves to the code field before the request goes out, so the user can
					// type the code once the SMS arrives.
					genVerifyCode(phone);
				}
			} else {
				ToastUtil.show("亲，手机号不能为空哦");
			}
			break;
		case R.id.et_phone_sign:
			mPhone.setFocusable(false);
			mCode.setFocusable(true);
			mCode.setFocusableInTouchMode(true);
			mCode.requestFocus();
			break;

		case R.id.iv_eye:
			isHindPsd(isHindPsd);
			break;
		case R.id.iv_agree:
			isAgreeService(isAgreeService);
			break;
		case R.id.tv_service_agreement:
			// The agreement page URL is built from the shared HTML host constant.
			String url = Contacts.HTML_URL_HOST + "/pages/about.html";
			goToWebview(url);
			break;
		case R.id.title_ll_back:
			finish();
			break;

		}
	}

	/**
	 * 获取验证码方法
	 * 
	 * @param phone
	 */
	private void genVerifyCode(String phone) {
		// The TypeToken set on the handler tells it to parse the JSON reply into
		// Response<VerifyCode>.
		String url = URLContainer.URL_GET_VERIFY_CODE;
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		HttpUtil.sendGet(RegisterActivity.this, url, params,
				new BaseResponseHandler<VerifyCode>() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
                                          Throwable e, String json,
                                          Response<VerifyCode> response) {
						super.onFailure(statusCode, headers, e, json, response);
						ToastUtil.show("网络异常！");
						// On failure no countdown starts, so the button stays enabled and shows
						// the resend label.
						mGetSign.setText("重新发送");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
                                          String json, Response<VerifyCode> response) {
						super.onSuccess(statusCode, headers, json, response);
						// The countdown starts on any HTTP success, even when the server status is
						// not 0 and no id is saved.
						countDown();
						VerifyCode verifyCode = response.getData();
						if (response.getStatus() == 0 && verifyCode != null) {
							// Kept for the later register call; a new request overwrites the
							// earlier id.
							verify_code_id = verifyCode.getVerify_code_id();
							ToastUtil.show("获取验证码成功，请从短信中读取！");
						} else {
							ToastUtil.show("获取验证码失败！");
						}
					}
				}.setTypeToken(new TypeToken<Response<VerifyCode>>() {
				}));
	}

	/**
	 * 验证码时间方法
	 */
	private void countDown() {
		// Loop trace with time at 60: the test sees 60 and shows 59, and so on down to the test
		// seeing 1 and showing 0. The test then sees 0 and stops, leaving time at -1 until the
		// handler resets it. Each tick sleeps one second, so the countdown lasts about 60 seconds.
		new Thread() {
			public void run() {
				while (time-- > 0) {
					String unReceive = getResources().getString(R.string.code_time, time);
					updataTvUnreceive(unReceive);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Views can't be touched from this thread, so the reset goes through handler,
				// which was built on the main thread when the activity was constructed.
				Message msg = handler.obtainMessage();
				msg.what = CHANGE_STATUE;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 剩余时间显示
	 *
	 * @param unReceive
	 */
	private void updataTvUnreceive(final String unReceive) {
		// Called from the countdown thread, so the update is posted to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mGetSign.setText(Html.fromHtml(unReceive));
				// The button is disabled on every tick and re-enabled only by the CHANGE_STATUE
				// branch of handler.
				mGetSign.setEnabled(false);
			}
		});
	}

	/**
	 * 注册方法
	 * 
	 * @param view
	 */
	public void onLogin(View view) {

		// Checks run in this order: phone filled, at least 11 characters, code filled, password
		// filled, password at least 6 characters, repeat filled, both passwords equal, agreement
		// accepted. The first check that fails shows its toast and stops.
		String phone = mPhone.getText().toString().trim();
		String code = mCode.getText().toString().trim();
		String psd = mPsd.getText().toString().trim();
		String rePsd = mRePsd.getText().toString().trim();

		if (phone != null && !phone.equals("")) {
			if (phone.length() < 11) {
				ToastUtil.show("亲,手机号错误，请重新输入哦");
			} else {
				if (code != null && !code.equals("")) {
					if (psd != null && !psd.equals("")) {
						// For example, "abc12" has 5 characters and is rejected; with the
						// watchers' 12-character cap, accepted passwords are 6 to 12 characters
						// long.
						if (psd.length() < 6) {
							ToastUtil.show("密码长度最低为6位的字母或数字组合");
						} else {
							if (rePsd != null && !rePsd.equals("")) {
								if (!psd.equals(rePsd)) {
									ToastUtil.show("亲,两次输入的密码不一致，请重新输入");
								} else {
									if (!isAgreeService) {
										ToastUtil.show("请阅读《抢红包软件许可和服务许可》");
									} else {
										// If no code request has succeeded, verify_code_id is
										// still 0 and "0" is sent.
										register(
												phone,
												code,
												verify_code_id + "", psd);
									}
								}
							} else {
								ToastUtil.show("亲,密码不能为空，请重新输入密码");
							}
						}
					} else {
						ToastUtil.show("亲,密码不能为空，请输入密码");
					}
				} else {
					ToastUtil.show("亲,请输入验证码");
				}

			}
		} else {
			ToastUtil.show("亲,手机号不能为空哦");
		}
	}

	/**
	 * 注册方法
	 * 
	 * @param phone
	 * @param verify_code
	 * @param verify_code_id
	 * @param password
	 */
	private void register(String phone, String verify_code,
                          String verify_code_id, String password) {

		// The progress dialog is dismissed in both the failure and the success callbacks.
		final AlertDialog alertDialog = PopupUtil.PopupRote(
				RegisterActivity.this, "正在注册中,请稍后");

		String url = URLContainer.URL_POST_REGISTER;
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("verify_code", verify_code);
		params.put("verify_code_id", verify_code_id);
		params.put("password", password);
		// The build's channel value is sent along with the registration.
		params.put("channel", Env.CHANNEL + "");
		HttpUtil.sendPost(RegisterActivity.this, url, params,
				new BaseResponseHandler<UserInfo>() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
                                          Throwable e, String json,
                                          Response<UserInfo> response) {
						super.onFailure(statusCode, headers, e, json, response);
						ToastUtil.show("网络异常！");

						if (alertDialog.isShowing() && alertDialog != null) {
							alertDialog.dismiss();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
                                          String json, Response<UserInfo> response) {
						super.onSuccess(statusCode, headers, json, response);

						if (alertDialog.isShowing() && alertDialog != null) {
							alertDialog.dismiss();
						}

						// Registration counts as done only when the status is 0 and user data came
						// back; otherwise the server's message is shown.
						if (response.getStatus() == 0
								&& response.getData() != null) {
							UserInfo userInfo = response.getData();
							// This must come before sendMes, which builds the JPush alias from the
							// user id read back from SessionUtil.
							SessionUtil.setUserInfo(userInfo);
							// The alias message is only queued here; handler processes it after
							// this callback returns, while sendMsg sets the result right away.
							sendMes();
							sendMsg();
							finish();
						} else {
							ToastUtil.show(response.getMsg());
						}
					}
				}.setTypeToken(new TypeToken<Response<UserInfo>>() {
				}));
	}

	/**
	 * 设置返回结果，通知登录页面关闭
	 */
	public void sendMsg() {
		// setResult passes this Intent's extras back to the activity that started this screen; the
		// class in the Intent does not send it anywhere.
		Intent i = new Intent(RegisterActivity.this, LoginNewActivity.class);
		i.putExtra("colse", "colse");
		setResult(RESULT_OK, i);

	}

	/**
	 * 判断手机号,验证码,密码,重新输入密码框是否为空
	 */
	public void loginIsUsered(EditText phone, EditText code, EditText psd,
                              EditText repsd) {
		// 判断是否为空串
		if (!TextUtils.isEmpty(phone.getText().toString().trim())
				&& !TextUtils.isEmpty(code.getText().toString().trim())
				&& !TextUtils.isEmpty(psd.getText().toString().trim())
				&& !TextUtils.isEmpty(repsd.getText().toString().trim())) {
			// Fields are trimmed before the check, so a password made only of spaces still counts
			// as empty and keeps the button off.
			mLogin.setClickable(true);
			mLogin.setEnabled(true);
			mLogin.setBackgroundResource(R.drawable.selecter_color_btn_red);
		} else {
			mLogin.setEnabled(false);
			mLogin.setClickable(false);
			mLogin.setBackgroundResource(R.color.all_bbb);
		}
	}

	/**
	 * 隐藏，显示密码
	 * 
	 * @param isHind
	 */
	public void isHindPsd(boolean isHind) {
		// Called with the current flag and flips it; since the flag starts true, the first tap
		// masks the password and shows the closed-eye icon.
		if (isHind) {
			// The first input type masks the characters, the one below shows them. Only mPsd is
			// switched; mRePsd keeps its own input type.
			mPsd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mEye.setBackgroundResource(R.drawable.icon_login_close);
			isHindPsd = false;
		} else {
			mPsd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			mEye.setBackgroundResource(R.drawable.icon_login_open);
			isHindPsd = true;
		}
	}

	/**
	 * 判断是否同意服务声明按钮状态
	 * 
	 * @param isAgree
	 */
	public void isAgreeService(boolean isAgree) {
		// Flips the agreement flag; since it starts true, the first tap withdraws agreement and
		// shows the "no" icon.
		if (isAgree) {
			mArrgenService.setBackgroundResource(R.drawable.icon_register_no);
			isAgreeService = false;
		} else {
			mArrgenService.setBackgroundResource(R.drawable.icon_register_right);
			isAgreeService = true;
		}
	}

	private void sendMes() {
		// The alias is the stored user id as a decimal string; if ExampleUtil rejects it, nothing
		// is posted and no alias is set.
		String alias = SessionUtil.getUserId() + "";

		// 调用 Handler 来异步设置别名
		if (!ExampleUtil.isValidTagAndAlias(alias)) {
			return;
		}
		handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, alias));
	}

	/**
	 * Main-thread handler shared by the countdown thread (CHANGE_STATUE) and by sendMes
	 * (MSG_SET_ALIAS); msg.obj holds the alias String or tag Set that JPush needs.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case CHANGE_STATUE:
				mGetSign.setText("获取验证码");
				mGetSign.setEnabled(true);
				// Putting time back to 60 lets the next code request count down the full minute.
				time = 60;
				break;

			case MSG_SET_ALIAS:
				// Only the alias is set here, with null tags; JPush reports back through
				// mAliasCallback.
				JPushInterface.setAliasAndTags(getApplicationContext(),
						(String) msg.obj, null, mAliasCallback);
				break;
			case MSG_SET_TAGS:
				JPushInterface.setAliasAndTags(getApplicationContext(), null,
						(Set<String>) msg.obj, mTagsCallback);
				break;
			}
			// Returning false lets Handler's own handleMessage run as well; it is not overridden
			// here, so nothing more happens.
			return false;
		}
	});

	// 添加别名
	private TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// Whatever code JPush reports, the result is replaced with code 10 plus a
			// login_success flag and finish is called.
			Intent i = new Intent();
			i.putExtra("login_success", true);
			RegisterActivity.this.setResult(10, i);
			finish();
		}
	};

	// 添加标签
	private TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// Only code 0 shows the success toast; the result and finish below happen for every
			// code.
			switch (code) {
			case 0:
				ToastUtil.showToast(RegisterActivity.this,
						"Set tag and alias success ");
				break;
			}
			Intent i = new Intent();
			i.putExtra("login_success", true);
			RegisterActivity.this.setResult(10, i);
			finish();
		}

	};

	@Override
	protected void onResume() { // 友盟
		super.onResume();
		// Page tracking started here is ended by onPageEnd in onPause, so the two calls must stay
		// paired.
		MobclickAgent.onPageStart(TAG); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	/**
	 * 跳转到说明界面 方法
	 *
	 * @param url
	 */
	public void goToWebview(String url) {
		// The agreement page opens in SlotMachineActivity, with its URL and a fixed title passed
		// as extras.
		Intent mIntent = new Intent(RegisterActivity.this,
				SlotMachineActivity.class);
		mIntent.putExtra("webview_url", url);
		mIntent.putExtra("webview_title", "服务协议");
		startActivity(mIntent);
	}
}
