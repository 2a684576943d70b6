/*
 * Shows the user's winning records and lets them open each win's details, its lottery codes or its
 * posted review. getData queries the person endpoint with the user as both user_id and me_id and
 * keeps the win_history list in data. The row click and the adapter's button callback both index
 * into that list by position. onResume and pull-to-refresh each call getData, so the list reloads
 * every time the screen comes back; setListener starts no request itself.
 */
package com.dorderel.strive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderel.strive.activity.FragmentFactoryActivity;
import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.AppContext;
import com.dorderel.strive.R;
import com.dorderel.strive.adapter.MySelfYydbAdapter;
import com.dorderel.strive.base.BaseFragment;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.FriendsInfo;
import com.dorderel.strive.http.resp.data.MySelfYydbData;
import com.dorderel.strive.http.resp.data.MypersonData;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.interfacefile.ListItemClickHelp;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.view.pulltorefreshview.BGARefreshLayout;
import com.dorderel.strive.view.pulltorefreshview.HongbaoRefreshViewHolder;
import com.dorderel.strive.widget.AlertYydbCodeOne;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 我的中奖记录：夺宝个人页接口查自己（user_id 和 me_id 都是自己）返回的 win_history
 */
public class PrizeFragment extends BaseFragment implements ListItemClickHelp, BGARefreshLayout.BGARefreshLayoutDelegate {

	private final static String TAG = PrizeFragment.class.getSimpleName();

	private BGARefreshLayout mRefresh;
	private ListView mListView;
	private View mEmpty;
	/**
	 * Starts empty and is replaced only by a non-empty reply, so the clicks index the same list
	 * the adapter is showing.
	 */
	private List<MySelfYydbData> data = new ArrayList<MySelfYydbData>();
	/**
	 * Kept in a field so the confirm callback can dismiss the same dialog it belongs to.
	 */
	private AlertYydbCodeOne dialog;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_list_normal);
	}

	@Override
	protected void setListener() {
		mRefresh = getViewById(R.id.bg_refresh);
		mEmpty = getViewById(R.id.empty_coupon);
		mListView = getViewById(R.id.lv_listView);
		TextView mTextDesc = getViewById(R.id.tv_empty_desc);
		Button mDraw = getViewById(R.id.btn_ok);
		mDraw.setVisibility(View.GONE);
		mTextDesc.setText("中奖记录空空如也");
		// The list stays hidden until a reply with wins arrives.
		mListView.setVisibility(View.GONE);
		mRefresh.setRefreshViewHolder(new HongbaoRefreshViewHolder(getActivity(), true));
		mRefresh.setDelegate(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens index 66 on the white host, passing the win's yydb_id as text.
				open(FragmentFactoryWhiteActivity.class, 66, data.get(position).getYydb_id() + "");
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	@Override
	protected void onUserVisible() {
	}

	/**
	 * Opens screen index of the FragmentFactory host given, with the yydb id as "coupon_goods_id".
	 */
	private void open(Class<?> host, int index, String yydb_id) {
		Intent intent = new Intent(getActivity(), host);
		intent.putExtra("com.dorderel.strive.fragment.INDEX", index);
		intent.putExtra("coupon_goods_id", yydb_id);
		startActivity(intent);
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		getData();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		return false;
	}

	public void getData() {
		String url = URLContainer.URL_GET_DB_PERSON;
		long userId = SessionUtil.getUserId();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId + "");
		params.put("me_id", userId + "");
		// This request uses the application context and the overload that sends no session token.
		HttpUtil.sendGet(AppContext.APPLICATION_CONTEXT, url, params, new BaseResponseHandler<MypersonData>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, String json, Response<MypersonData> response) {
				super.onFailure(statusCode, headers, e, json, response);
				// The refresh is ended on both failure and success, so the spinner never stays up.
				mRefresh.endRefreshing();
				mEmpty.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String json, Response<MypersonData> response) {
				super.onSuccess(statusCode, headers, json, response);
				mRefresh.endRefreshing();
				if (response.getStatus() == 0) {
					// Null data, a null win_history and an empty win_history all lead to the empty
					// view.
					List<MySelfYydbData> wins = response.getData() == null ? null : response.getData().getWin_history();
					if (wins != null && wins.size() > 0) {
						mEmpty.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
						data = wins;
						// 1：中奖记录的样式（查看夺宝号、晒单）
						mListView.setAdapter(new MySelfYydbAdapter(getActivity(), data, PrizeFragment.this, 1));
					} else {
						mEmpty.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
				} else {
					mEmpty.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					// A non-zero status shows the empty view together with the server's message.
					ToastUtil.show(response.getMsg());
				}
			}
		}.setTypeToken(new TypeToken<Response<MypersonData>>(){}));
	}

	@Override
	public void onClick(View convertView, View parents, int position, int which, String order, FriendsInfo friendsInfo) {
		// which is the id of the view tapped inside the row, as passed by the adapter.
		switch (which) {
		case R.id.tv_look_prize: //弹出夺宝码
			// The dialog shows the lottery codes of the tapped row.
			dialog = new AlertYydbCodeOne(getActivity(), data.get(position).getYydb_code());
			dialog.show();
			dialog.setAlertYydbCodeOneListenerOne(new AlertYydbCodeOne.AlertYydbCodeOneListenerOne() {
				@Override
				public void confirm() {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
			break;
		case R.id.tv_the_sun:
			// 已晒单的看晒单详情；没有写晒单的页面，"评价晒单"不跳转
			if (data.get(position).getIs_the_sun() == 1) {
				open(FragmentFactoryActivity.class, 21, order);
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so the list is current when the user comes back from a screen
		// opened here.
		getData();
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
}
