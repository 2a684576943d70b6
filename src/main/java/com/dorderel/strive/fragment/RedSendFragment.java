/*
 * Lists the user's red-packet messages and lets the user claim one by tapping it. onCreateView
 * inflates the layout and wires the title bar, pull-to-refresh and item clicks. getRedInfo fetches
 * the messages into allMsg on every resume and on each pull when a network is present. A tapped
 * row is looked up in allMsg and, if it is neither the user's own packet nor already claimed,
 * changeRedInfo posts the claim and then calls getRedInfo again so the list reflects the new
 * status.
 */
package com.dorderel.strive.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.adapter.RedInfoAdapter;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.Msg;
import com.dorderel.strive.http.resp.data.RobResult;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.util.nethelp.NetTools;
import com.dorderel.strive.widget.pullview.PullRefreshView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class RedSendFragment extends Fragment implements View.OnClickListener {

	private View redInfoView;
	private RedInfoAdapter adapter;
	/**
	 * Holds the latest reply from getRedInfo and is replaced whole on each successful load; item
	 * clicks index into it.
	 */
	private List<Msg> allMsg;
	private LinearLayout back;
	private TextView titleBar, backText;
	private PullRefreshView listView;
	private String TAG = RedSendFragment.class.getSimpleName();
	/**
	 * Fragment的主布局
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		redInfoView = View.inflate(getActivity(),R.layout.activity_red_information, null);
		initViews();
		return redInfoView;
	}

	/**
	 * 初始化View
	 */

	private void initViews() {
		titleBar = (TextView) redInfoView.findViewById(R.id.person_tv_title);
		titleBar.setText("红包消息");
		backText = (TextView) redInfoView.findViewById(R.id.person_tv_back);
		backText.setVisibility(View.GONE);
		back = (LinearLayout) redInfoView.findViewById(R.id.title_ll_back);
		back.setOnClickListener(this);
		listView = (PullRefreshView) redInfoView.findViewById(R.id.all_the_redInfor_lv);
		// The adapter field is attached here before anything has assigned it.
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullRefreshView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Without a network no request is sent, so the refresh indicator is hidden here,
				// because no callback would hide it.
				if (NetTools.hasAvailableNetwork(getActivity())) {
					getRedInfo();
				} else {
					ToastUtil.show("网络异常");
					listView.hideRefreshingState();
				}

			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position minus one indexes allMsg. A packet sent by the current user
				// (f_user_id equal to the user id) is ignored, one with status 1 only shows a
				// toast, and any other status starts a claim with its luck_id.
				long user_id = SessionUtil.getUserId();
				/* 判断是否是同一个个人不执行操作 */
				if (user_id != allMsg.get(position - 1).getF_user_id()) {
					if (allMsg.get(position - 1).getStatus() == 1) {
						ToastUtil.show("已经领取过啦!");
					} else {
						changeRedInfo(allMsg.get(position - 1).getLuck_id());
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ll_back:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	Handler handlerMessage = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				getRedInfo();
				break;
			}
		}

	};

	/**
	 * 领取红包
	 */
	public void changeRedInfo(long luck_id) {
		String url = URLContainer.URL_STRIVE_VALUE;
		long user_id = SessionUtil.getUserId();
		String token = SessionUtil.getToken();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id + "");
		// The server identifies the packet by luck_id and the claimant by user_id; both are sent
		// as decimal strings.
		params.put("luck_id", luck_id + "");// 红包的id
		HttpUtil.sendPost(getActivity(), url, token, params, new BaseResponseHandler<RobResult>() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, String json, Response<RobResult> response) {
				super.onFailure(statusCode, headers, e, json, response);
				ToastUtil.show("网络异常");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String json, Response<RobResult> response) {
				super.onSuccess(statusCode, headers, json, response);
				// Only status 0 counts as a successful claim, and it triggers a reload; for any
				// other status the server message is shown and the list is left as is.
				if (response.getStatus() == 0) {
					getRedInfo();

					Log.i(TAG, "Json:" + json);
					Log.i(TAG, "response.getData():" + response.getData());

				} else {
					Log.i(TAG, "Json:" + json);
					Log.i(TAG, "response.getData():" + response.getData());
					ToastUtil.show(response.getMsg());
				}

			}

		}.setTypeToken(new TypeToken<Response<RobResult>>() {
		}));

	}

	/**
	 * 获取所有红包消息
	 */
	public void getRedInfo() {
		String url = URLContainer.URL_USER_MSG_RECEIVE_PACKAGE;
		long user_id = SessionUtil.getUserId();
		String token = SessionUtil.getToken();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id + "");// 自己id
		HttpUtil.sendGet(getActivity(), url, token, params, new BaseResponseHandler<List<Msg>>() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, String json, Response<List<Msg>> response) {
				super.onFailure(statusCode, headers, e, json, response);
				ToastUtil.show("网络异常");
				// The refresh indicator is hidden on failure, on non-zero status and on success,
				// so a pull never leaves it spinning.
				listView.hideRefreshingState();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String json, Response<List<Msg>> response) {
				super.onSuccess(statusCode, headers, json, response);
				if (response.getStatus() == 0) {
					// Replaces the list reference; nothing here passes the new data to the
					// adapter.
					allMsg = response.getData();
					listView.hideRefreshingState();
					Log.i(TAG, "Json:" + json);
					Log.i(TAG, "response.getData():" + response.getData());
				} else {
					Log.i(TAG, "Json:" + json);
					Log.i(TAG, "response.getData():" + response.getData());
					listView.hideRefreshingState();
					ToastUtil.show("刷新失败" + response.getMsg());
				}

			}

		}.setTypeToken(new TypeToken<Response<List<Msg>>>() {
		}));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads the messages.
		getRedInfo();
		MobclickAgent.onPageStart(TAG); // 统计页面

	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the analytics page started under the same TAG in onResume.
		MobclickAgent.onPageEnd(TAG); // 统计页面

	}

}
