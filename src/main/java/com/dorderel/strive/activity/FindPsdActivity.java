/*
 * Lets a user reset a password: they enter a phone number, request an SMS verification code, type
 * a new password twice and submit. The code button runs genVerifyCode, whose success starts
 * countDown; that background thread counts down the shared time field and reports back through
 * updataTvUnreceive and handler. The submit path runs onLogin's checks and then register. The
 * verify_code_id saved by genVerifyCode is later sent by onLogin, so a code request should come
 * before a submit. The screen reuses the registration layout, retitled in initData.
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
import com.dorderel.strive.util.PopupUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

public class FindPsdActivity extends Activity implements View.OnClickListener {

	private LinearLayout mBack;
	private EditText mPhone, mCode, mPsd, mRePsd;
	private TextView mTitle, mService, mRegex;
	private Button mGetSign, mLogin;
	private ImageView mEye, mArrgenService;
	/**
	 * Read by onLogin, which refuses to submit while false; isAgreeService flips it and starts
	 * true, so agreement is assumed until the user toggles it off.
	 */
	private boolean isAgreeService = true;
	/**
	 * Flag passed into isHindPsd, which flips it on each eye tap.
	 */
	private boolean isHindPsd = true;
	/**
	 * Seconds left on the code button, written by the countDown thread and reset to 60 by handler
	 * on CHANGE_STATUE.
	 */
	private int time = 60;
	/**
	 * Set only by a successful code response; while no code has been received it stays 0 and
	 * onLogin sends "0".
	 */
	private long verify_code_id;
	/**
	 * what codes handled by handler; the two set codes route to JPush alias and tag calls.
	 */
	private static final int CHANGE_STATUE = 77;
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;
	private static final String TAG = FindPsdActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The registration layout serves this screen; initData replaces its title and button text.
		setContentView(R.layout.activity_register);
		initView();
		initData();
	}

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
		String adviceService = getResources().getString(R.string.service_advice, "《抢红包软件许可和服务许可》");
		mService.setText(Html.fromHtml(adviceService));

	}

	private void initData() {
		mTitle.setText("忘记密码");
		mLogin.setText("提交");
		mCode.setOnClickListener(this);
		mPhone.setOnClickListener(this);
		mGetSign.setOnClickListener(this);
		mArrgenService.setOnClickListener(this);
		mService.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mEye.setOnClickListener(this);
		// Run once before any typing so the submit button starts disabled while the fields are
		// empty.
		loginIsUsered(mPhone, mCode, mPsd, mRePsd);
		mPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				loginIsUsered(mPhone, mCode, mPsd, mRePsd);
			}
		});

		mCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				loginIsUsered(mPhone, mCode, mPsd, mRePsd);
			}
		});
		mPsd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Hint hidden and eye shown on every edit; the check below brings the hint back
				// and hides the eye once the field is empty again.
				mRegex.setVisibility(View.GONE);
				mEye.setVisibility(View.VISIBLE);
				if (s.length() > 12 && s != null) {
					ToastUtil.show("密码最大长度为12位的字母或数字组合");
					// setText re-enters this watcher with text of at most 12 characters, which then
					// takes the else branch and re-runs the letter/digit check. For example, a 13th
					// typed character is dropped.
					String trimmed = mPsd.getText().toString().trim();
					mPsd.setText(trimmed.substring(0, Math.min(12, trimmed.length())));
				} else {
					if (s != null && s.length() > 0) {
						boolean matches = Utils.judgeIsLetterNum(s.toString());
						if (!matches) {
							ToastUtil.show("密码为字母或数字");
						}
					}
				}

				if (s == null || s.length() == 0){
					mRegex.setVisibility(View.VISIBLE);
					mEye.setVisibility(View.GONE);
				}

				loginIsUsered(mPhone, mCode, mPsd, mRePsd);
			}
		});

		mRePsd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same cap and letter/digit check as the password field, so both entries obey one
				// rule; onLogin later requires them to match.
				if (s.length() > 12 && s != null) {
					ToastUtil.show("密码最大长度为12位的字母或数字组合");
					String trimmed = mRePsd.getText().toString().trim();
					mRePsd.setText(trimmed.substring(0, Math.min(12, trimmed.length())));
				} else {
					if (s != null && s.length() > 0) {
						if (s != null && s.length() > 0) {
							boolean matches = Utils.judgeIsLetterNum(s.toString());
							if (!matches) {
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
				// Tapping one field makes the other unfocusable, so focus moves between phone and
				// code by taps and not by the keyboard.
				mCode.setFocusable(false);
				mPhone.setFocusable(true);
				mPhone.setFocusableInTouchMode(true);
				mPhone.requestFocus();
				break;

			case R.id.btn_code://手机验证码
				String phone = mPhone.getText().toString().trim();
				// Only empty input and lengths under 11 are rejected, so a 12-character number
				// still requests a code.
				if (phone == null || phone.equals("")) {
					ToastUtil.show("亲，手机号不能为空哦");
					return;
				} else if (phone.length() < 11) {
					ToastUtil.show("亲，手机号错误，请重新输入哦");
					return;
				}
				// Focus moves to the code field before the request so the user can type the SMS
				// code as soon as it arrives.
				mPhone.setFocusable(false);
				mCode.setFocusable(true);
				mCode.setFocusableInTouchMode(true);
				mCode.requestFocus();
				genVerifyCode(phone);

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
				String url = "http://s.redpacket.example/luck/app/about.html";
				goToWebview(url);
				break;
			case R.id.title_ll_back:
				finish();
				break;
		}
	}

	private void genVerifyCode(String phone) {
		String url = URLContainer.URL_GET_VERIFY_CODE;
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		// The TypeToken passed via setTypeToken tells the handler to parse the JSON reply as
		// Response<VerifyCode>.
		HttpUtil.sendGet(this, url, params, new BaseResponseHandler<VerifyCode>() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, String json, Response<VerifyCode> t) {
				super.onFailure(statusCode, headers, e, json, t);
				ToastUtil.show("网络异常！");
				// On a network failure no countdown starts, so the button stays enabled with
				// resend text.
				mGetSign.setText("重新发送");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String json, Response<VerifyCode> t) {
				super.onSuccess(statusCode, headers, json, t);
				// The countdown starts on any HTTP success, even when status is nonzero, so the
				// button locks for the full period either way.
				countDown();
				VerifyCode verifyCode = t.getData();
				// The id is kept only when status is 0 and data is present, so a failed request
				// leaves the previous id in place.
				if (t.getStatus() == 0 && verifyCode != null) {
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
	 * Created while the activity is constructed, so it uses that thread's Looper and handleMessage
	 * runs on the main thread, where touching views is allowed.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case CHANGE_STATUE:
					mGetSign.setText("获取验证码");
					mGetSign.setEnabled(true);
					// Resets the counter so the next countDown starts from 60 again.
					time = 60;
					break;
				case MSG_SET_ALIAS:
					JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
					break;
				case MSG_SET_TAGS:
					JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
					break;
			}

			return false;
		}
	});

	/**
	 * Once JPush reports an alias result, whatever the code, returns result code 10 with
	 * login_success set and closes the screen.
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
	private TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// Only code 0 shows the success toast; every code then returns result code 10 and
			// finishes.
			switch (code) {
				case 0:
					ToastUtil.showToast(FindPsdActivity.this, "Set tag and alias success ");
					break;
			}
			Intent intent = new Intent();
			intent.putExtra("login_success", true);
			setResult(10, intent);
			finish();
		}
	};

	private void countDown() {

		new Thread() {

			@Override
			public void run() {

				while (true) {
					// Post-decrement compares the old value: from 60 the button shows 59, 58 and
					// so on down to 0, and the next pass sees 0 and sends CHANGE_STATUE, giving
					// about 60 one-second ticks.
					if (time-- <= 0) {
						Message msg = handler.obtainMessage();
						msg.what = CHANGE_STATUE;
						handler.sendMessage(msg);
						return;
					}
					// Formatted on this background thread; only the view update is posted to the
					// UI thread.
					final String unReceive = getResources().getString(R.string.code_time, time);
					updataTvUnreceive(unReceive);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();

	}

	private void updataTvUnreceive(final String unReceive) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mGetSign.setText(Html.fromHtml(unReceive));
				// Kept disabled on every tick, so the button cannot start a second countdown while
				// one is running.
				mGetSign.setEnabled(false);
			}
		});
	}

	/**
	 * Checks run in a fixed order and the first failure shows its toast and returns: phone, code,
	 * password present and at least 6 characters, repeat present and equal, then agreement.
	 */
	public void onLogin(View view) {
		String phone = mPhone.getText().toString().trim();
		String code = mCode.getText().toString().trim();
		String psd = mPsd.getText().toString().trim();
		String rePsd = mRePsd.getText().toString().trim();

		if (phone == null || phone.equals("")) {
			ToastUtil.show("亲,手机号不能为空哦");
			return;
		} else if (phone.length() < 11) {
			ToastUtil.show("亲,手机号错误，请重新输入哦");
			return;
		} else if (code == null || code.equals("")) {
			ToastUtil.show("亲,请输入验证码");
			return;
		} else if (psd == null || psd.equals("")) {
			ToastUtil.show("亲,密码不能为空，请输入密码");
			return;
		} else if (psd.length() < 6) {
			ToastUtil.show("密码长度最低为6位的字母或数字组合");
			return;
		} else if (rePsd == null || rePsd.equals("")) {
			ToastUtil.show("亲,密码不能为空，请重新输入密码");
			return;
		} else if (!psd.equals(rePsd)) {
			ToastUtil.show("亲,两次输入的密码不一致，请重新输入");
			return;
		} else if (!isAgreeService) {
			ToastUtil.show("请阅读《抢红包软件许可和服务许可》");
			return;
		}
		// The stored long id is turned into a string by concatenation, for example 0 becomes "0"
		// when no code was fetched.
		register(phone, code, verify_code_id + "", psd);
	}

	private void register(String phone, String verify_code, String verify_code_id, String password) {
		// Progress dialog shown until either callback dismisses it.
		final AlertDialog alertDialog = PopupUtil.PopupRote(this, "正在找回中,请稍后");
		alertDialog.show();
		String url = URLContainer.URL_POST_REPSD;
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("verify_code", verify_code);
		params.put("verify_code_id", verify_code_id);
		params.put("password", password);
		HttpUtil.sendPost(this, url, params, new BaseResponseHandler<UserInfo>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, String json, Response<UserInfo> t) {
				super.onFailure(statusCode, headers, e, json, t);
				ToastUtil.show("网络异常！");
				if (alertDialog.isShowing() && alertDialog != null) {
					alertDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String json, Response<UserInfo> t) {
				super.onSuccess(statusCode, headers, json, t);
				if (alertDialog.isShowing() && alertDialog != null) {
					alertDialog.dismiss();
				}
				// Status 0 means the reset succeeded and the screen closes; otherwise the server's
				// message is shown to the user.
				if (t.getStatus() == 0) {
					ToastUtil.show("密码修改成功,请重新登录");
					finish();
				} else if (t != null) {
					ToastUtil.show(t.getMsg());
				} else {
					ToastUtil.show("密码修改失败");
				}
			}
		}.setTypeToken(new TypeToken<Response<Object>>() {
		}));

	}

	/**
	 * 登录是否可用
	 */
	public void loginIsUsered(EditText phone, EditText code, EditText psd, EditText repsd) {
		// Enables submit only when all four fields are non-empty after trimming; it checks
		// presence only, as length and match rules are left to onLogin.
		if (!TextUtils.isEmpty(phone.getText().toString().trim()) && !TextUtils.isEmpty(code.getText().toString().trim()) && !TextUtils.isEmpty(psd.getText().toString().trim()) && !TextUtils.isEmpty(repsd.getText().toString().trim())) {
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
	 * 是否显示密码
	 */
	public void isHindPsd(boolean isHind) {
		// true switches the field to masked text with the closed-eye icon and clears the flag;
		// false shows plain text with the open-eye icon and sets the flag again, so taps
		// alternate.
		if (isHind) {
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
	 * 是否同意用户协议
	 */
	public void isAgreeService(boolean isAgree) {
		// true shows the unchecked icon and clears agreement; false shows the checked icon and
		// restores it, so each tap toggles.
		if (isAgree) {
			mArrgenService.setBackgroundResource(R.drawable.icon_register_no);
			isAgreeService = false;
		} else {
			mArrgenService.setBackgroundResource(R.drawable.icon_register_right);
			isAgreeService = true;
		}
	}
	/**
	 * 跳转到服务协议
	 */
	public void goToWebview(String url) {
		// Opens the agreement page in SlotMachineActivity, passing the page address and title as
		// extras.
		Intent intent = new Intent(this, SlotMachineActivity.class);
		intent.putExtra("webview_url", url);
		intent.putExtra("webview_title", "服务协议");
		startActivity(intent);
	}


	protected void onResume() {
		super.onResume();
		// Page tracking is started under TAG here and ended in onPause, so the two calls stay
		// paired.
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
}
