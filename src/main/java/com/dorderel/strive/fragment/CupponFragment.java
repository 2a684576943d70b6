/*
 * Lists the user's coupons from one GET request keyed by user id, switching between the list and
 * an empty-state view. getData runs on every resume and on each pull-down refresh. Its callbacks
 * end the refresh animation, then either show the returned coupons through a new adapter or show
 * the empty view. Load-more is never started, so the whole list comes from that single request.
 */
package com.dorderel.strive.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.adapter.MyCouponAdapter;
import com.dorderel.strive.base.BaseFragment;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.MyCoupon;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.view.pulltorefreshview.BGARefreshLayout;
import com.dorderel.strive.view.pulltorefreshview.HongbaoRefreshViewHolder;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 我的优惠券
 */
public class CupponFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate{
 
	private View mEmpty;
	private ListView mListView;
	private TextView mTextDesc;
	private Button mDraw;
	/**
	 * Replaced by each non-empty successful reply; the adapter is then rebuilt around the new list
	 * rather than updated.
	 */
	private List<MyCoupon> data;
	protected MyCouponAdapter adapter;

	private BGARefreshLayout mRefresh;
	private static String TAG = CupponFragment.class.getSimpleName();
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_list_normal);
	}
	@Override
	protected void setListener() {
		data = new ArrayList<MyCoupon>();
		mEmpty = getViewById(R.id.empty_coupon);
		mListView = getViewById(R.id.lv_listView);
		mTextDesc = getViewById(R.id.tv_empty_desc);
		mDraw = getViewById(R.id.btn_ok);
		// The claim button stays hidden, so the text set on it below is not shown.
		mDraw.setVisibility(View.GONE);
		mTextDesc.setText("还没有优惠劵哦~");
		mDraw.setText("马上领劵");
		mRefresh = getViewById(R.id.bg_refresh);
		mRefresh.setRefreshViewHolder(new HongbaoRefreshViewHolder(getActivity(), true));
		mRefresh.setDelegate(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		// Only closes a loading dialog left showing; coupon loading starts from onResume and
		// refresh, not here.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	@Override
	protected void onUserVisible() {
		 
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		getData();
	}

	/**
	 * 获取数据
	 */
	public void getData() {
		String url = URLContainer.URL_GET_COUPON;
		String token = SessionUtil.getToken();
		long userId = SessionUtil.getUserId();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId + "");
		HttpUtil.sendGet(getActivity(), url, token, params, new BaseResponseHandler<List<MyCoupon>>() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e,
					String json, Response<List<MyCoupon>> response) {
				// A failed request shows the empty view and ends the refresh animation; the data
				// field keeps the previous list.
				super.onFailure(statusCode, headers, e, json, response);
				mEmpty.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				mRefresh.endRefreshing();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String json, Response<List<MyCoupon>> response) {
				super.onSuccess(statusCode, headers, json, response);
				// The refresh animation ends before the status is checked, so every successful
				// reply stops it.
				mRefresh.endRefreshing();
				if (response.getStatus() == 0) {
					// An empty or missing list shows the empty view, the same as a failed status.
					if (response.getData() != null && response.getData().size() > 0) {
						mEmpty.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
						data = response.getData();
						adapter = new MyCouponAdapter(getActivity(), data);
						mListView.setAdapter(adapter);
					}else{
						mEmpty.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
				} else {
					// A non-zero status shows the empty view and the server message.
					mEmpty.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					Log.i(TAG, "json:" + json);
					ToastUtil.show(response.getMsg());
				}
			}
		}.setTypeToken(new TypeToken<Response<List<MyCoupon>>>(){}));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetches on each resume, so returning to the screen always reloads the coupons.
		getData();
		MobclickAgent.onPageStart(TAG);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returning false tells the layout no load-more is started; no paging is requested.
		return false;
	}
}
