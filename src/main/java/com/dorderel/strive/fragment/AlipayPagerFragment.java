/*
 * Lets the user bind a payout account, given as a phone number or an email, together with a real
 * name. When the session user already has an account, the form is prefilled and the name is
 * masked. The commit button validates the input and posts a bind request. On success,
 * refreshUserInfo fetches fresh user data and stores it in SessionUtil, refills the fields, and
 * then finishes the activity. If the masked name comes back unchanged, bindAlipayAccount swaps in
 * the real name saved in the session.
 */
package com.dorderel.strive.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.UserInfo;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class AlipayPagerFragment extends  Fragment implements View.OnClickListener {

	public static final int INDEX = 5;//fragment工厂
	private String TAG = AlipayPagerFragment.class.getSimpleName();

	
	private View alipayPager;
	private TextView titleBar;
	private TextView backText;
	private LinearLayout back;
	private EditText alipay_name;
	private EditText alipay_account;
	RelativeLayout commit;
	private String substring;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 创建视图
		alipayPager = View.inflate(getActivity(), R.layout.fragment_alipay_pager, null);
		// 初始化视图
		initView();
		// setAlipayInfo dereferences getAccount(), so the form is prefilled only when the session
		// user already has an account.
		if (SessionUtil.getUserInfo().getAccount() != null) {
			setAlipayInfo();
		}
		return alipayPager;
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		/** 标题 **/
		titleBar = (TextView) alipayPager.findViewById(R.id.person_tv_title);
		backText = (TextView) alipayPager.findViewById(R.id.person_tv_back);
		backText.setVisibility(View.GONE);
		back = (LinearLayout) alipayPager.findViewById(R.id.title_ll_back);
		
		alipay_account = (EditText) alipayPager.findViewById(R.id.alipay_pager_et_alipay_num);
		alipay_name = (EditText) alipayPager.findViewById(R.id.alipay_pager_et_name);
		
		
		commit = (RelativeLayout) alipayPager.findViewById(R.id.alipay_pager_rl_commit);
		titleBar.setText("支付宝账户");
		
		back.setOnClickListener(this);
		commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ll_back:
			getActivity().finish();
			break;
		case R.id.alipay_pager_rl_commit:
			// Both inputs are trimmed, so input made only of spaces counts as empty.
			String account = alipay_account.getText().toString().trim();
			String username = alipay_name.getText().toString().trim();
			
			// The checks run in order: empty account, then empty name, then account format. The
			// first one that fails shows a toast, and no request is sent.
			if (TextUtils.isEmpty(account)) {
				Toast.makeText(getActivity(), "支付宝账号不能为空！", Toast.LENGTH_LONG).show();
				break;
			}
			
			if (TextUtils.isEmpty(username)) {
				Toast.makeText(getActivity(), "实名认证用户名不能为空！", Toast.LENGTH_LONG).show();
				break;
			}
			
			// The account is accepted if it matches either the phone pattern or the email pattern.
			if (!(isMobileNO(account) || isEmail(account))) {
				Toast.makeText(getActivity(), "亲 请输入正确的支付宝账号", Toast.LENGTH_LONG).show();
				break;
			}
			
			bindAlipayAccount(account,username);
			
			
			break;
		}
	}
	
	/**
	 * 简单验证是否为手机号
	 */
	public static boolean isMobileNO(String mobiles) {
		// matches() must cover the whole string, so exactly 11 digits are needed: "13812345678"
		// passes, "12812345678" fails on the second digit, and a 12-digit string fails.
		String telRegex = "[1][358]\\d{9}"; // "[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		return mobiles.matches(telRegex);
	}
	/**
	 * 简单验证是否为邮箱
	 */
	public boolean isEmail(String email){
		String emailRegex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$"; 
	    Pattern pattern = Pattern.compile(emailRegex);  
	    Matcher matcher = pattern.matcher(email);
	    return matcher.matches();
	     
	}
	/**
	 * 绑定支付宝账户
	 */
	private void bindAlipayAccount(String account, String username) {
		String url = URLContainer.URL_BIND_ALIPAY_ACCOUNT_V2;
		long user_id = SessionUtil.getUserId();
		String token = SessionUtil.getToken();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id + "");
		params.put("account", account);
		// 用户名被掩码时使用保存的真实姓名
		if(username.contains("*")){
			username = SessionUtil.getRealName();
		}
		params.put("real_name", username);
		HttpUtil.sendPost(getActivity(), url, token, params,
				new BaseResponseHandler<Object>() {
					public void onSuccess(int statusCode, Header[] headers,
							String json, Response<Object> response) {
						super.onSuccess(statusCode, headers, json, response);
						if (response.getStatus()==0) {
							ToastUtil.show("绑定成功");
							Log.i(TAG, "response.getData():"+response.getData());
							//更新用户信息数据
							refreshUserInfo();
						} else {
							ToastUtil.show("绑定失败：" + response.getMsg());
						}
					}

					public void onFailure(int statusCode, Header[] headers,
							Throwable e, String responseString,
							Response<Object> response) {
						ToastUtil.show("网络异常");
					};
				}.setTypeToken(new TypeToken<Response<Object>>() {
				}));
	}
	
	/**
	 * A GET with user_id; on success it replaces the session UserInfo, which is what setAlipayInfo
	 * reads.
	 */
	public void refreshUserInfo() {

		String url = URLContainer.URL_REFRESH_USER_INFO;
		long user_id = SessionUtil.getUserId();
		String token = SessionUtil.getToken();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id + "");

		HttpUtil.sendGet(getActivity(), url, token, params,
				new BaseResponseHandler<UserInfo>() {
					public void onSuccess(int statusCode, Header[] headers,
							String json, Response<UserInfo> response) {
						super.onSuccess(statusCode, headers, json, response);
						if (response.getStatus()==0) {
							Log.i(TAG, "userInfo.json:"+json);
							Log.i(TAG, "userInfo.data:"+String.valueOf(response.getData()));
							
							UserInfo userInfo = response.getData();
							SessionUtil.setUserInfo(userInfo);
							// The user info is stored even if the fragment has detached, but the
							// UI update and finish need an attached activity.
							if (getActivity() != null) {
								setAlipayInfo();
								getActivity().finish();
							}
						} else {
							ToastUtil.show("更改失败：" + response.getMsg());
							Log.i(TAG, "json:"+json);
						}
					}

					public void onFailure(int statusCode, Header[] headers,
							Throwable e, String responseString,
							Response<UserInfo> response) {
						super.onFailure(statusCode, headers, e, responseString,
								response);
						ToastUtil.show("网络异常");
					};
				}.setTypeToken(new TypeToken<Response<UserInfo>>() {
				}));
	}


	private void setAlipayInfo() {
		
		// The account field is filled from the account's email value.
		String username = SessionUtil.getUserInfo().getAccount().getReal_name();
		String account = SessionUtil.getUserInfo().getAccount().getEmail();
		
		if(!TextUtils.isEmpty(username)){
			
			// Masking keeps everything after the first character, and replacing the first
			// character with itself as the pattern always gives "*": "Alice" becomes "*lice", and
			// a one-letter name becomes just "*".
			substring = username.substring(1,username.length());
			String nameRep = username.substring(0,1);
			alipay_name.setText(nameRep.replace(nameRep, "*")+substring);
			
		}else{
			// The name is null or empty on this branch, so the field is left
			// empty.
			substring = username;
			alipay_name.setText(substring);
		}
		alipay_account.setText(account);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Counts a bindAlipayAccount event every time the screen resumes, not only when it is
		// first opened.
		MobclickAgent.onEvent(getActivity(), "bindAlipayAccount");
		MobclickAgent.onPageStart(TAG);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG); 
	}
}
