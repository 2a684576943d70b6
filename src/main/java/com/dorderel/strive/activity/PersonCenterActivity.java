/*
 * Shows the signed-in user's profile from the session cache and sends each row to the screen or
 * picker that edits it. showUserInfo runs on every onResume, so changes made by the nickname or
 * binding screens appear when the user comes back. The ID row is the only one started for a
 * result: a success reply fetches the user again by user_id, stores it with
 * SessionUtil.setUserInfo and redraws. The sex and birthday pickers change only the text on this
 * screen and sexCode.
 */
package com.dorderel.strive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.base.BaseActivity;
import com.dorderel.strive.fragment.MyQcCodeFragment;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.UserInfo;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.widget.AlertPickerDate;
import com.dorderel.strive.widget.AlertPickerSex;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 个人中心：头像、昵称、性别、生日、ID号、二维码、账号绑定；各行交给对应的页面
 */
public class PersonCenterActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = PersonCenterActivity.class.getSimpleName();

	/**
	 * UpdataAppAcountActivity answers this request with result 10 and "updata_success".
	 */
	private static final int REQUEST_UPDATA_APP = 1;

	private TextView mTitle;
	private RelativeLayout mNickRl;
	private RelativeLayout mSexRl;
	private RelativeLayout mBirthdayRl;
	private RelativeLayout mAppNumRl;
	private RelativeLayout mQrCodeRl;
	private RelativeLayout mBindRl;

	private ImageView mIcon;// 头像
	private TextView mNick;// 昵称
	private TextView mSex;// 性别
	private TextView mBirthday;// 生日
	private TextView mAppAccount;// ID号

	private ImageView mBindPhone;
	private ImageView mBindWechat;
	private ImageView mBindQQ;
	private ImageView mBindWeibo;
	private ImageView mBindAlipay;

	/**
	 * The picked sex as AlertPickerSex takes it back: "0" 男, "1" 女, "2" 保密.
	 */
	private String sexCode;
	/**
	 * Reused for the QR code launch; each click builds a fresh Intent into it.
	 */
	private Intent intent;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setLayoutId(R.layout.activity_wealth_person_center, 0);
	}

	@Override
	protected void initData() {
		mTitle = getViewById(R.id.person_tv_title);
		mNickRl = getViewById(R.id.person_rl_nidk_name);
		mSexRl = getViewById(R.id.person_rl_sex);
		mBirthdayRl = getViewById(R.id.person_rl_birthday);
		mAppNumRl = getViewById(R.id.person_rl_app_num);
		mQrCodeRl = getViewById(R.id.person_rl_qc_code);
		mBindRl = getViewById(R.id.person_rl_bind);

		mIcon = getViewById(R.id.person_iv_wealth_icon);
		mNick = getViewById(R.id.person_tv_wealth_name);
		mSex = getViewById(R.id.person_tv_sex);
		mBirthday = getViewById(R.id.person_tv_birthday);
		mAppAccount = getViewById(R.id.person_tv_app_account);

		mBindPhone = getViewById(R.id.iv_bind_phone);
		mBindWechat = getViewById(R.id.iv_bind_wechat);
		mBindQQ = getViewById(R.id.iv_bind_qq);
		mBindWeibo = getViewById(R.id.iv_bind_sina);
		mBindAlipay = getViewById(R.id.iv_bind_alipay);
	}

	@Override
	protected void setListener() {
		mTitle.setText("个人中心");
		mNickRl.setOnClickListener(this);
		mSexRl.setOnClickListener(this);
		mBirthdayRl.setOnClickListener(this);
		mAppNumRl.setOnClickListener(this);
		mQrCodeRl.setOnClickListener(this);
		mBindRl.setOnClickListener(this);
	}

	/**
	 * 显示缓存的用户信息
	 */
	private void showUserInfo() {
		// Reads only the cached session values; sex and birthday are not filled here, so their
		// picked text stays across resumes.
		ImageLoader.getInstance().displayImage(SessionUtil.getUserHeadUrl(), mIcon);
		mNick.setText(SessionUtil.getUserName());
		// The numeric user id is what is shown as the ID number.
		mAppAccount.setText(SessionUtil.getUserId() + "");
		// Each binding flag picks a coloured icon when bound and a grey one when not; for example
		// a bound phone shows icon_phone_bind.
		mBindPhone.setImageResource(SessionUtil.isBindPhone() ? R.drawable.icon_phone_bind : R.drawable.icon_phone_gray_unbind);
		mBindWechat.setImageResource(SessionUtil.isBindWx() ? R.drawable.icon_wechat_bind : R.drawable.icon_wechat_unbind);
		mBindQQ.setImageResource(SessionUtil.isBindQQ() ? R.drawable.icon_qq_bind : R.drawable.icon_qq_unbind);
		mBindWeibo.setImageResource(SessionUtil.isBindWeibo() ? R.drawable.icon_sina_bind : R.drawable.icon_sina_unbind);
		mBindAlipay.setImageResource(SessionUtil.isBindAlipay() ? R.drawable.alipay_icon : R.drawable.icon_alipay_gray);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_rl_nidk_name:// 昵称
			startActivity(new Intent(this, UpdataNickActivity.class));
			break;
		case R.id.person_rl_sex:// 性别
			// sexCode is null until the first pick on this screen, and each later opening starts
			// from the previous pick.
			AlertPickerSex sexPicker = new AlertPickerSex(this, sexCode);
			sexPicker.setSexDialogListener(new AlertPickerSex.PickerSexDialogListener() {
				@Override
				public void confirm(String sex) {
					mSex.setText(sex);
					// Maps the picked label back to its code: "女" gives "1", and any label other
					// than "男" or "女" gives "2".
					sexCode = "男".equals(sex) ? "0" : "女".equals(sex) ? "1" : "2";
				}

				@Override
				public void cancel() {
				}
			});
			sexPicker.show();
			break;
		case R.id.person_rl_birthday:// 生日
			AlertPickerDate datePicker = new AlertPickerDate(this, mBirthday.getText().toString());
			datePicker.setDialogListener(new AlertPickerDate.PickerDateDialogListener() {
				@Override
				public void confirm(String formatTime) {
					mBirthday.setText(formatTime);
				}

				@Override
				public void cancel() {
				}
			});
			datePicker.show();
			break;
		case R.id.person_rl_app_num:// ID号
			// Started for a result so that onActivityResult can refresh the profile once the ID
			// has changed.
			startActivityForResult(new Intent(this, UpdataAppAcountActivity.class), REQUEST_UPDATA_APP);
			break;
		case R.id.person_rl_qc_code:// 我的二维码
			intent = new Intent(this, FragmentFactoryActivity.class);
			// The INDEX extra names MyQcCodeFragment for FragmentFactoryActivity.
			intent.putExtra("com.dorderel.strive.fragment.INDEX", MyQcCodeFragment.INDEX);
			startActivity(intent);
			break;
		case R.id.person_rl_bind:// 账号绑定
			startActivity(new Intent(this, AccountBindActivity.class));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All four checks must hold: result 10 with updata_success true refreshes, while result 10
		// with false, a cancelled screen or a missing intent does nothing.
		if (requestCode == REQUEST_UPDATA_APP && resultCode == 10 && data != null
				&& data.getBooleanExtra("updata_success", false)) {
			refreshUserInfo();
		}
	}

	/**
	 * 根据user_id刷新用户信息
	 */
	private void refreshUserInfo() {
		String url = URLContainer.URL_REFRESH_USER_INFO;
		String token = SessionUtil.getToken();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", SessionUtil.getUserId() + "");
		HttpUtil.sendGet(this, url, token, params, new BaseResponseHandler<UserInfo>() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String json, Response<UserInfo> response) {
				super.onSuccess(statusCode, headers, json, response);
				// Only status 0 replaces the cache, and showUserInfo then redraws from it; any
				// other status keeps the old cache, shows the server's message and logs the raw
				// json.
				if (response.getStatus() == 0) {
					SessionUtil.setUserInfo(response.getData());
					showUserInfo();
				} else {
					ToastUtil.show("刷新失败：" + response.getMsg());
					Log.i(TAG, "json:" + json);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, String json, Response<UserInfo> response) {
				super.onFailure(statusCode, headers, e, json, response);
				// A failed request keeps the shown profile and only tells the user.
				ToastUtil.show("网络异常");
			}
		}.setTypeToken(new TypeToken<Response<UserInfo>>(){}));
	}

	public void back(View view) {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rows handed on (nickname, binding) change the cached user, so it is shown again here.
		showUserInfo();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
}
