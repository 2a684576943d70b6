/*
 * Sends a red packet to one friend. The friend id comes from the launching intent, and the
 * friend's nickname from the local FriendsDao. The cash balance is shown first from the stored
 * wallet, then again after a fresh wallet fetch. On send, the amount text is checked, converted
 * from yuan to fen, the button is disabled and the request is POSTed. The button is enabled again
 * on failure or a non-zero status; on success the wallet is refetched and the activity is
 * finished. SessionUtil's stored wallet is shared between showBalance, which reads it, and
 * getUserWealth, which replaces it.
 */
package com.dorderel.strive.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.database.FriendsDao;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.UserWealthInfo;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 发红包 - 给选中的好友塞钱发红包；好友来自 intent 的 "friendsUserid"
 */
public class SendRedPackagesFragment extends Fragment implements View.OnClickListener {

	/** fragment的下标值 **/
	public static final int INDEX = 1;

	/**
	 * Simple class name, used as the page name in the analytics start and end calls.
	 */
	private static final String TAG = SendRedPackagesFragment.class.getSimpleName();

	private View sendRedPackages;
	private LinearLayout back;
	private TextView backText;
	private TextView title;
	private EditText person;
	private EditText content;
	private EditText money;
	private TextView balance;
	private RelativeLayout send;

	/**
	 * Kept as the intent's string; it is sent unchanged as the "friends" parameter and parsed to
	 * long only for the nickname lookup.
	 */
	private String friendsUserid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		sendRedPackages = View.inflate(getActivity(), R.layout.fragment_send_redpackages, null);
		initView();
		return sendRedPackages;
	}

	private void initView() {
		back = (LinearLayout) sendRedPackages.findViewById(R.id.title_ll_back);
		backText = (TextView) sendRedPackages.findViewById(R.id.person_tv_back);
		title = (TextView) sendRedPackages.findViewById(R.id.person_tv_title);
		person = (EditText) sendRedPackages.findViewById(R.id.send_redpackages_et_choose_person);
		content = (EditText) sendRedPackages.findViewById(R.id.send_redpackages_et_contant);
		money = (EditText) sendRedPackages.findViewById(R.id.send_redpackages_et_money);
		balance = (TextView) sendRedPackages.findViewById(R.id.send_redpackages_tv_balance);
		send = (RelativeLayout) sendRedPackages.findViewById(R.id.send_redpackages_rl_addmoney);

		backText.setVisibility(View.GONE);
		title.setText("发红包");

		// 两个入口（选好友列表、联系人详情）都把好友id以字符串放在 intent 上
		friendsUserid = getActivity().getIntent().getStringExtra("friendsUserid");
		// Long.parseLong needs the extra to be a decimal number; a null extra or non-numeric text
		// throws NumberFormatException here.
		person.setText(FriendsDao.getInstance(getActivity()).queryUserNick(Long.parseLong(friendsUserid)));

		// The stored balance is shown at once; getUserWealth repaints it when the server reply
		// arrives.
		showBalance();
		getUserWealth();

		back.setOnClickListener(this);
		send.setOnClickListener(this);
	}

	/** 余额取存下的钱包，score_type 0 以分为单位 */
	private void showBalance() {
		// cash stays 0 when there is no wallet, no score list or no type-0 item; if several type-0
		// items exist, the last one wins. A score of 1250 becomes 12.5.
		float cash = 0;
		UserWealthInfo wealth = SessionUtil.getUserWealthInfo();
		if (wealth != null && wealth.getScore() != null) {
			for (UserWealthInfo.ScoreItem item : wealth.getScore()) {
				if (item.getScore_type() == 0) {
					cash = item.getScore() / 100.0F;
				}
			}
		}
		// Two decimals are always printed: 12.5 shows as 12.50.
		balance.setText(String.format("余额：%.2f元", cash));
	}

	/** 从服务器取钱包（同个人中心），存下后刷新余额 */
	private void getUserWealth() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", SessionUtil.getUserId() + "");
		HttpUtil.sendGet(getActivity(), URLContainer.URL_USER_WEALTH, SessionUtil.getToken(), params,
				new BaseResponseHandler<UserWealthInfo>() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String json, Response<UserWealthInfo> response) {
						super.onSuccess(statusCode, headers, json, response);
						if (response.getStatus() == 0) {
							SessionUtil.setUserWealthInfo(response.getData());
							// The wallet is stored even when the fragment is no longer attached;
							// only the view update is skipped then.
							if (isAdded()) {
								showBalance();
							}
						}
					}
				}.setTypeToken(new TypeToken<Response<UserWealthInfo>>() {}));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ll_back:
			getActivity().finish();
			break;
		case R.id.send_redpackages_rl_addmoney:
			String amount = money.getText().toString().trim();
			// 金额须是数字："." 与空着一样
			if (amount.matches("\\d*\\.?\\d+|\\d+\\.")) {
				// 金额按分发送：12.5 元为 1250
				send.setEnabled(false);
				// Rounding absorbs floating-point error: 0.29 * 100 is 28.999999999999996, which
				// Math.round turns into 29 fen.
				sendRedPackage(Math.round(Double.parseDouble(amount) * 100), content.getText().toString().trim());
			} else {
				ToastUtil.show("亲请输入红包金额哦");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 发红包：user_id、好友id、金额（分）和留言，带 token 提交
	 */
	private void sendRedPackage(long fen, String words) {
		String url = URLContainer.URL_USER_SEND_PACKAGE;
		long user_id = SessionUtil.getUserId();
		String token = SessionUtil.getToken();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id + "");
		// The friend id is posted exactly as it was read from the intent.
		params.put("friends", friendsUserid);
		params.put("money", fen + "");
		params.put("content", words);
		HttpUtil.sendPost(getActivity(), url, token, params, new BaseResponseHandler<Object>() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, String json, Response<Object> response) {
				super.onFailure(statusCode, headers, e, json, response);
				ToastUtil.show("网络异常");
				send.setEnabled(true);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String json, Response<Object> response) {
				super.onSuccess(statusCode, headers, json, response);
				if (response.getStatus() == 0) {
					ToastUtil.show("红包已发出");
					// The wallet is fetched again so the stored balance reflects the spend; the
					// activity is finished only while the fragment is attached.
					getUserWealth();
					if (isAdded()) {
						getActivity().finish();
					}
				} else {
					ToastUtil.show("发红包失败：" + response.getMsg());
					send.setEnabled(true);
				}
			}
		}.setTypeToken(new TypeToken<Response<Object>>() {}));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
}
