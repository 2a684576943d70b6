/*
 * Shows the user's red-packet messages in a pull-to-refresh list and lets the user grab packets
 * sent by others. getRedInfo loads the first page from the top cursor and replaces allMsg;
 * loadData sends the last shown id as cursor and appends the older items; both feed the same
 * adapter. Tapping a grabbable row posts a grab request, shows the amount won in a dialog, and its
 * confirm button reloads the list. onResume reloads on each return to the screen, and allMsg stays
 * null until the first load returns data.
 */
package com.dorderel.strive.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryActivity;
import com.dorderel.strive.adapter.RedInfoAdapter;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.QhbMsg;
import com.dorderel.strive.http.resp.data.RobResult;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.util.nethelp.NetTools;
import com.dorderel.strive.widget.pullview.OnUpDownListener;
import com.dorderel.strive.widget.pullview.PullRefreshView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class QhbMsgFragment extends Fragment implements View.OnClickListener {
	// 消息列表
	private List<QhbMsg> sortMsg = new ArrayList<QhbMsg>();
	public static final int INDEX = 14;
	private String TAG = QhbMsgFragment.class.getSimpleName();
	// 控件显示
	private ImageView myRightIv;
	private TextView titleBar, backText;
	private PullRefreshView listView;
	private RedInfoAdapter adapter;
	/**
	 * The adapter is built with this still-null reference and only receives a list through
	 * setData.
	 */
	private List<QhbMsg> allMsg;
	private LinearLayout back;
	private RelativeLayout myRight;
	private View redInfoView;
	/**
	 * Holds the latest grab dialog; each showQhb call overwrites it and the three button and text
	 * fields below.
	 */
	private AlertDialog adb;
	// 领取红包 弹出红包
	private Button mConfirm;
	private ImageButton mColose;
	private TextView mReciverMoney;

	/*************************************** 控件加载 *******************************************/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		redInfoView = View.inflate(getActivity(),
				R.layout.activity_red_information, null);
		initViews();
		return redInfoView;
	}

	private void initViews() {
		titleBar = (TextView) redInfoView.findViewById(R.id.person_tv_title);
		titleBar.setText("红包消息");
		backText = (TextView) redInfoView.findViewById(R.id.person_tv_back);
		backText.setVisibility(View.GONE);
		back = (LinearLayout) redInfoView.findViewById(R.id.title_ll_back);
		myRight = (RelativeLayout) redInfoView.findViewById(R.id.ll_right);
		myRightIv = (ImageView) redInfoView
				.findViewById(R.id.title_tv_find_add_friends);
		back.setOnClickListener(this);
		listView = (PullRefreshView) redInfoView
				.findViewById(R.id.all_the_redInfor_lv);
		myRightIv.setVisibility(View.VISIBLE);
		myRight.setOnClickListener(this);
		myRightIv.setBackgroundResource(R.drawable.icon_linkman);
		adapter = new RedInfoAdapter(getActivity(), allMsg);
		listView.setAdapter(adapter);
		// Pull-down checks connectivity first; without a network it shows a toast and clears the
		// refreshing state itself, since no request will do it.
		listView.setOnRefreshListener(new PullRefreshView.OnRefreshListener() {

			public void onRefresh() {
				if (NetTools.hasAvailableNetwork(getActivity())) {
					getRedInfo();
				} else {
					ToastUtil.show("网络异常");
					listView.hideRefreshingState();
				}
			}
		});
		listView.setOnUpDownListener(new OnUpDownListener() {

			// Paging needs a loaded message whose id becomes the cursor, so a null or empty list
			// calls hideRefreshingState and shows a toast instead of loadData.
			public void onScrollUp() {
				listView.setFootViewLoading(true);
				if (allMsg != null && allMsg.size() > 0) {
					loadData();
				} else {
					listView.hideRefreshingState();
					ToastUtil.show("网络不可用");
				}
			}

			public void onScrollDown() {

			}
		});

		// 列表红包
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows sent by the current user are ignored; type 1 marks a packet already
				// received, so only other types start a grab.
				long user_id = SessionUtil.getUserId();
				// position - 1 skips the list header
				if (user_id != allMsg.get(position - 1).getFrom_user_id()) {
					// 不能抢自己
					if (allMsg.get(position - 1).getType() == 1) {
						// 提示已经接收过
						ToastUtil.show("已经领取过啦!");
					} else {
						// The message is passed along only so the result dialog receives it.
						changeRedInfo(allMsg.get(position - 1).getLuck_id(),
								allMsg.get(position - 1));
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
		// Opens the contacts list in FragmentFactoryActivity; onResume reloads the messages when
		// the user comes back.
		case R.id.ll_right:
			Intent intent = new Intent(getActivity(),
					FragmentFactoryActivity.class);
			intent.putExtra("com.dorderel.strive.fragment.INDEX", ContactsListFragment.INDEX);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/*************************************** 控件结束 *******************************************/

	/*************************************** 接口开始 *******************************************/
	// 抢红包

	public void changeRedInfo(long luck_id, final QhbMsg qhbMsg) {
		// Posts user_id and luck_id with the token passed separately. Status 0 shows the score
		// won, any other status shows the server message, and a failed request only runs the base
		// handler, so no dialog appears.
		String url = URLContainer.URL_STRIVE_VALUE;
		long user_id = SessionUtil.getUserId();
		String token = SessionUtil.getToken();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id + "");
		params.put("luck_id", luck_id + "");
		HttpUtil.sendPost(getActivity(), url, token, params,
				new BaseResponseHandler<RobResult>() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable e, String json,
							Response<RobResult> response) {
						super.onFailure(statusCode, headers, e, json, response);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String json, Response<RobResult> response) {
						super.onSuccess(statusCode, headers, json, response);
						if (response.getStatus() == 0) {
							Log.i(TAG, "Json:" + json);
							Log.i(TAG,
									"response.getData():"
											+ response.getData());
							showQhb(response.getData().getScore(), qhbMsg);
						} else {
							Log.i(TAG, "Json:" + json);
							Log.i(TAG,
									"response.getData():"
											+ response.getData());
							ToastUtil.show(response.getMsg());
						}

					}
				}.setTypeToken(new TypeToken<Response<RobResult>>() {
				}));

	}

	/**
	 * Shows the score divided by 100 as a float, e.g. 150 becomes 1.5 and 5 becomes 0.05.
	 * Builder.show() creates the dialog first, and setContentView then replaces its body with the
	 * custom layout. Outside taps are ignored, so only the close or confirm button dismisses it,
	 * and confirm also reloads the list through getRedInfo.
	 */
	public void showQhb(long scroe, QhbMsg qhbMsg) {
		// 获得红包
		View view = View.inflate(getActivity(), R.layout.item_pop_recive, null);
		adb = new android.app.AlertDialog.Builder(getActivity()).show();
		adb.setContentView(view);
		adb.setCanceledOnTouchOutside(false);
		mConfirm = (Button) view.findViewById(R.id.btn_confirm);
		mColose = (ImageButton) view.findViewById(R.id.ib_close);
		mReciverMoney = (TextView) view.findViewById(R.id.tv_content);
		mReciverMoney.setText("恭喜获得" + (float) scroe / 100f + "元");
		mColose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adb != null && adb.isShowing()) {
					adb.dismiss();

				}
			}
		});
		mConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getRedInfo();
				if (adb != null && adb.isShowing()) {
					adb.dismiss();
				}
			}
		});
	}

	/**
	 * Requests the page after the last shown message, using its id as cursor and the same len as
	 * getRedInfo. Only the scroll-up handler calls it, after checking that allMsg is non-empty,
	 * because the cursor lookup throws on an empty list.
	 */
	private void loadData() {
		String url = URLContainer.URL_GET_QHB_MSG;
		long user_id = SessionUtil.getUserId();
		String token = SessionUtil.getToken();
		// 最后一个红包信息id
		long cursor = allMsg.get(allMsg.size() - 1).getId();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id + "");
		params.put("cursor", cursor + "");
		// 数据长度
		params.put("len", "-20");
		HttpUtil.sendGet(getActivity(), url, token, params,
				new BaseResponseHandler<List<QhbMsg>>() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable e, String json,
							Response<List<QhbMsg>> response) {
						super.onFailure(statusCode, headers, e, json, response);
						// Both callbacks clear the refreshing state and the footer spinner set by
						// onScrollUp.
						listView.hideRefreshingState();
						listView.setFootViewLoading(false);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String json, Response<List<QhbMsg>> response) {
						super.onSuccess(statusCode, headers, json, response);
						listView.hideRefreshingState();
						listView.setFootViewLoading(false);
						if (response.getStatus() == 0) {
							if (response.getData() == null
									|| response.getData().size() == 0) {
								return;
							}
							if (allMsg.size() == 0) {
								return;
							}
							if (response.getData().size() == 0) {
								return;
							}
							// A first returned id equal to the first shown id means the top page
							// came back again, and appending it would duplicate rows.
							if (response.getData().get(0).getId() == allMsg.get(
									0).getId()) {
								return;
							}
							// New items are appended and the whole list is handed to the adapter
							// again.
							allMsg.addAll(response.getData());
							adapter.setData(allMsg);
						}
					}
				}.setTypeToken(new TypeToken<Response<List<QhbMsg>>>() {
				}));

	}

	/**
	 * Loads the first page: Long.MAX_VALUE as cursor is at least every long id, with the same len
	 * as loadData. A non-zero status or an empty list shows the no-packets-sent toast and keeps
	 * the previous list; a failure only clears the refreshing state.
	 */
	public void getRedInfo() {
		String url = URLContainer.URL_GET_QHB_MSG;
		long user_id = SessionUtil.getUserId();
		String token = SessionUtil.getToken();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id + "");
		params.put("cursor", Long.MAX_VALUE + "");
		params.put("len", "-20");
		HttpUtil.sendGet(getActivity(), url, token, params,
				new BaseResponseHandler<List<QhbMsg>>() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable e, String json,
							Response<List<QhbMsg>> response) {
						super.onFailure(statusCode, headers, e, json, response);
						listView.hideRefreshingState();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String json, Response<List<QhbMsg>> response) {
						super.onSuccess(statusCode, headers, json, response);
						if (response.getStatus() == 0
								&& response.getData() != null
								&& response.getData().size() > 0) {
							// The list is replaced, not merged, so a refresh drops the pages that
							// loadData appended.
							allMsg = new ArrayList<QhbMsg>();
							allMsg.clear();
							allMsg = response.getData();
							if (allMsg.get(0) != null) {
								// The first message's id is saved in the session as the red-packet
								// cursor.
								SessionUtil.setQhbCursor(allMsg.get(0).getId() + "");
							}
							adapter.setData(allMsg);
							listView.hideRefreshingState();
							Log.i(TAG, "Json:" + json);
							Log.i(TAG,
									"response.getData():"
											+ response.getData());
						} else {
							ToastUtil.show("亲还没有发过红包哦");
							Log.i(TAG, "Json:" + json);
							Log.i(TAG,
									"response.getData():"
											+ response.getData());
							listView.hideRefreshingState();
						}
					}
				}.setTypeToken(new TypeToken<Response<List<QhbMsg>>>() {
				}));
	}

	/*************************************** 接口结束 *******************************************/
	@Override
	public void onResume() {
		super.onResume();
		// Runs on first display and on each return, e.g. after coming back from the contacts list,
		// so the list is fetched again every time.
		getRedInfo();
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the analytics page period opened in onResume.
		MobclickAgent.onPageEnd(TAG);
	}
}
