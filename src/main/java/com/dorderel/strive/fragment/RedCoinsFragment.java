/*
 * Shows the signed-in user's red-coin balance above a pull-to-refresh list of red-coin records.
 * setListener binds the views, attaches an adapter and requests the wealth info, while onResume
 * loads the first page of records when a network is available. getUserWealth stores its result in
 * SessionUtil and then posts SUCCESS to the handler, which reads the balance back from
 * SessionUtil. Pull-down runs getUserWealth and refreshRedCoinsHistory again. Pull-up runs
 * loadData, which pages on from the last loaded record and appends to luckMessageList, the list
 * shared by all three loaders.
 */
package com.dorderel.strive.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.adapter.RedCoinsAdapter;
import com.dorderel.strive.base.BaseFragment;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.UserWealthInfo;
import com.dorderel.strive.http.resp.data.XianjinRecoards;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.util.nethelp.NetTools;
import com.dorderel.strive.view.MyListView;
import com.dorderel.strive.view.pulltorefreshview.BGARefreshLayout;
import com.dorderel.strive.view.pulltorefreshview.HongbaoRefreshViewHolder;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class RedCoinsFragment extends BaseFragment implements View.OnClickListener ,BGARefreshLayout.BGARefreshLayoutDelegate {
	public static final int INDEX = 3;
	/**
	 * 加载成功
	 */
	private static final int SUCCESS = 0;
	private static final String TAG = RedCoinsFragment.class.getSimpleName();
	private MyListView listView;
	private RedCoinsAdapter adapter;
	// 返回键
	private LinearLayout back;
	private TextView backText;
	private TextView title;
	private TextView rightText;
	private BGARefreshLayout mRefresh;// 刷新控件
	private TextView mAllRedCoins;

	/**
	 * Turns a SUCCESS message into a balance update on the main thread; no data travels in the
	 * Message itself.
	 */
	@SuppressLint("HandlerLeak")
	Handler handerMessage = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			case SUCCESS:

				// Scans every score item, and each one whose score_type is 1 overwrites the
				// balance text, so if two such items exist the later one wins; with no type-1 item
				// the text keeps its previous value.
				if (SessionUtil.getUserWealthInfo().getScore() != null) {
					List<UserWealthInfo.ScoreItem> score = SessionUtil.getUserWealthInfo().getScore();

					for (int i = 0; i < score.size(); i++) {
						UserWealthInfo.ScoreItem scoreItem = score.get(i);
						switch (scoreItem.getScore_type()) {
							case 1: {
								int redScore = scoreItem.getScore();

								mAllRedCoins.setText(redScore + "");
								break;
							}
						}
					}

				}

				break;
			}
		}

	};

	/**
	 * Starts null, is replaced by refreshRedCoinsHistory and grows in loadData; loadData takes its
	 * cursor from the last element and its duplicate check from the first.
	 */
	private List<XianjinRecoards> luckMessageList = null;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_pull_to_refresh);

	}

	@Override
	protected void setListener() {

		// Views are looked up here rather than in initView, so every field is bound before
		// getUserWealth and the adapter use them.
		mRefresh = getViewById(R.id.bg_refresh);
		back = getViewById(R.id.updata_ll_back);
		backText = getViewById(R.id.person_tv_back);
		title = getViewById(R.id.cash_tv_memory);
		rightText = getViewById(R.id.cash_tv_apply);
		mAllRedCoins = getViewById(R.id.cash_count_tv);
		title.setText("红币记录");
		rightText.setVisibility(View.GONE);
		backText.setVisibility(View.GONE);
		back.setOnClickListener(this);

		listView = getViewById(R.id.lv_listView);

		// The first adapter wraps luckMessageList while it is still null; the loaders later swap
		// in a new adapter instead of updating this one.
		adapter = new RedCoinsAdapter(getActivity(), luckMessageList);
		listView.setAdapter(adapter);
		// Only the balance is requested here; the first page of records comes from onResume.
		getUserWealth();
		mRefresh.setRefreshViewHolder(new HongbaoRefreshViewHolder(getActivity(), true));
		mRefresh.setDelegate(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		// Closes any loading dialog BaseFragment may be showing, since this fragment never opens
		// one for its own requests.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		
	}

	@Override
	protected void onUserVisible() {
		
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG); // 统计页面
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// The two requests run independently, and only the history request calls endRefreshing, so
		// the spinner's lifetime follows the record list alone.
		getUserWealth();
		refreshRedCoinsHistory();
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		loadData();
		// Returning true keeps the load-more footer active; loadData must therefore reach
		// endLoadingMore on every path, which it does on the empty-list return, on failure and on
		// success.
		return true;
	}

	// 获取个人信息
	private void getUserWealth() {
		String url = URLContainer.URL_USER_WEALTH;
		long user_id = SessionUtil.getUserId();
		String token = SessionUtil.getToken();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id + "");
		HttpUtil.sendGet(getActivity(), url, token, params,
				new BaseResponseHandler<UserWealthInfo>() {

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable e, String json,
							Response<UserWealthInfo> response) {
						super.onFailure(statusCode, headers, e, json, response);
						ToastUtil.show("网络异常");

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String json,
							Response<UserWealthInfo> response) {
						super.onSuccess(statusCode, headers, json, response);

						// A status of 0 is the only case treated as success; any other status
						// shows the server message and leaves the cached wealth info and the
						// balance text unchanged.
						if (response.getStatus() == 0) {

							Message msg = new Message();
							UserWealthInfo userWealthInfo = response.getData();

							Log.i(TAG, "json:" + json);
							Log.i(TAG, "data:" + response.getData());
							// The info must be stored before the message is sent, because the
							// handler reads SessionUtil rather than this response.
							SessionUtil.setUserWealthInfo(userWealthInfo);
							Log.i(TAG, "userWealthInfo :" + SessionUtil.getUserWealthInfo());
							msg.what = SUCCESS;
							handerMessage.sendMessage(msg);

						} else {
							ToastUtil.show("获取账户信息失败：" + response.getMsg());
						}
					}
				}.setTypeToken(new TypeToken<Response<UserWealthInfo>>() {
				}));
	}

	/**
	 * 获取红币记录信息 刷新数据
	 *
	 */
	public void refreshRedCoinsHistory() {

		String url = URLContainer.URL_GET_HONGBI_RECOARDS;
		long user_id = SessionUtil.getUserId();
		String token = SessionUtil.getToken();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id + "");
		// Long.MAX_VALUE as the cursor makes the request start from the top, so a refresh always
		// fetches the first page, not a continuation.
		long cursor = 0x7fffffffffffffffL; // 64位
		params.put("cursor", cursor + "");
		params.put("len", "-20");
		HttpUtil.sendGet(getActivity(), url, token, params,
				new BaseResponseHandler<List<XianjinRecoards>>() {

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable e, String json, Response<List<XianjinRecoards>> response) {
						super.onFailure(statusCode, headers, e, json, response);
						mRefresh.endRefreshing();
						ToastUtil.show("网络异常");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String json, Response<List<XianjinRecoards>> response) {
						super.onSuccess(statusCode, headers, json, response);
						mRefresh.endRefreshing();
						// A successful but empty reply still replaces luckMessageList, yet keeps
						// the old adapter, so the rows already on screen stay while loadData
						// afterwards finds an empty list and stops.
						if (response.getStatus() == 0) {
							Log.i(TAG, "allBills.json:" + json);
							luckMessageList = response.getData();
							if (luckMessageList != null && luckMessageList.size() > 0) {

								adapter = new RedCoinsAdapter(getActivity(), luckMessageList);
								listView.setAdapter(adapter);
								Log.i(TAG, luckMessageList.toString());
							}
						} else {
							ToastUtil.show("刷新失败：" + response.getMsg());
						}

					}
				}.setTypeToken(new TypeToken<Response<List<XianjinRecoards>>>() {
				}));

	}

	/**
	 * 刷新加载更多
	 */
	public void loadData() {
		String url = URLContainer.URL_GET_HONGBI_RECOARDS;
		long user_id = SessionUtil.getUserId();
		String token = SessionUtil.getToken();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id + "");
		// 没有已加载的记录时无法确定游标
		if (luckMessageList == null || luckMessageList.isEmpty()) {
			// Ends the footer right away, because without a record there is no id to page from.
			mRefresh.endLoadingMore();
			return;
		}
		// 最后一次加载的最后一条数据的id，作为下次加载的游标
		long cursor = luckMessageList.get(luckMessageList.size() - 1).getId();
		params.put("cursor", cursor + "");
		params.put("len", "-20");
		HttpUtil.sendGet(getActivity(), url, token, params,
				new BaseResponseHandler<List<XianjinRecoards>>() {

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable e, String json, Response<List<XianjinRecoards>> response) {
						super.onFailure(statusCode, headers, e, json, response);
						mRefresh.endLoadingMore();
						ToastUtil.show("网络异常");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String json, Response<List<XianjinRecoards>> response) {
						super.onSuccess(statusCode, headers, json, response);
						mRefresh.endLoadingMore();
						// A null or empty page, or a nonzero status, ends the load quietly with no
						// toast.
						if (response.getStatus() == 0 && response.getData() != null
								&& response.getData().size() != 0) {
							// Drops a page whose first id matches the current head, e.g. with ids
							// 100 to 81 loaded and cursor 81, a reply that starts again at 100 is
							// not appended a second time.
							if (response.getData().size() != 0
									&& response.getData().get(0).getId() != luckMessageList.get(0).getId()) {
								luckMessageList.addAll(response.getData());
								// The merged list gets a fresh adapter, which resets the list
								// view, rather than a change notification.
								adapter = new RedCoinsAdapter(getActivity(), luckMessageList);
								listView.setAdapter(adapter);
							}

						}

					}
				}.setTypeToken(new TypeToken<Response<List<XianjinRecoards>>>() {
				}));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the record list reloads on resume; the balance is refreshed by setListener and by
		// pull-down.
		if (NetTools.hasAvailableNetwork(getActivity())) {
			refreshRedCoinsHistory();
		} else {
			ToastUtil.show("网络不可用");
		}
		MobclickAgent.onPageStart(TAG); // 统计页面
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.updata_ll_back:
				getActivity().finish();
				break;
			default:
				break;
		}

	}

}
