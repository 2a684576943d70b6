/*
 * Lists the coupons the user holds that cannot be used for the current goods. getData fetches all
 * coupons, and only when that returns a non-empty list does getUsable fetch the usable ones for
 * the goods and app id taken from the host intent. The difference between the two lists goes to
 * show. mAll carries the first reply into the second call. Every failure or empty result ends in
 * show(null), which stops the refresh and shows the empty view. Pull-to-refresh repeats the
 * two-step chain, and load-more is refused.
 */
package com.dorderel.strive.fragment;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.dorderel.strive.http.resp.data.CanCouponData;
import com.dorderel.strive.http.resp.data.CanUseCouponData;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 不可用的优惠劵：我的全部优惠劵（URL_GET_COUPON）去掉这件商品可用的那些（URL_GET_CAN_USERD_COUPON，
 * 参数同 CanUserCupponFragment），已用、过期的和这单用不了的都在这里
 */
public class PresentFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

	private static String TAG = PresentFragment.class.getSimpleName();
	private View mEmpty;
	private ListView mListView;
	private BGARefreshLayout mRefresh;
	/**
	 * All coupons from the latest successful getData. Only getUsable reads it, and it works on a
	 * copy.
	 */
	private List<MyCoupon> mAll;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_list_normal);
	}

	@Override
	protected void setListener() {
		mEmpty = getViewById(R.id.empty_coupon);
		mListView = getViewById(R.id.lv_listView);
		TextView mTextDesc = getViewById(R.id.tv_empty_desc);
		Button mDraw = getViewById(R.id.btn_ok);
		mDraw.setVisibility(View.GONE);
		mTextDesc.setText("没有不可用的优惠劵哦~");
		mRefresh = getViewById(R.id.bg_refresh);
		mRefresh.setRefreshViewHolder(new HongbaoRefreshViewHolder(getActivity(), true));
		mRefresh.setDelegate(this);
		// The first load starts straight from setListener; later loads come from pull-to-refresh.
		getData();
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

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		getData();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returning false refuses load-more, so the list is always one full reload.
		return false;
	}

	/**
	 * 先取我的全部优惠劵，再取可用的
	 */
	public void getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", SessionUtil.getUserId() + "");
		HttpUtil.sendGet(getActivity(), URLContainer.URL_GET_COUPON, SessionUtil.getToken(), params,
				new BaseResponseHandler<List<MyCoupon>>() {

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable e,
							String json, Response<List<MyCoupon>> response) {
						super.onFailure(statusCode, headers, e, json, response);
						show(null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String json, Response<List<MyCoupon>> response) {
						super.onSuccess(statusCode, headers, json, response);
						// The chain continues only with status 0 and at least one coupon. An empty
						// list goes to the empty view without the second request.
						if (response.getStatus() == 0 && response.getData() != null && response.getData().size() > 0) {
							mAll = response.getData();
							getUsable();
						} else {
							// A toast appears only for a non-zero status; a successful empty reply
							// shows the empty view with no message.
							if (response.getStatus() != 0) {
								Log.i(TAG, "json:" + json);
								ToastUtil.show(response.getMsg());
							}
							show(null);
						}
					}
				}.setTypeToken(new TypeToken<Response<List<MyCoupon>>>(){}));
	}

	private void getUsable() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", SessionUtil.getUserId() + "");
		// The goods id is read as a String extra. app_id comes from the int extra "myLocation",
		// defaults to 0 and is sent as text, e.g. "0".
		params.put("goods_id", getActivity().getIntent().getStringExtra("coupon_goods_id"));
		params.put("app_id", getActivity().getIntent().getIntExtra("myLocation", 0) + "");
		HttpUtil.sendGet(getActivity(), URLContainer.URL_GET_CAN_USERD_COUPON, SessionUtil.getToken(), params,
				new BaseResponseHandler<List<CanUseCouponData>>() {

					@Override
					public void onFailure(int statusCode, Header[] header, Throwable throwable,
							String json, Response<List<CanUseCouponData>> response) {
						super.onFailure(statusCode, header, throwable, json, response);
						show(null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] header, String json,
							Response<List<CanUseCouponData>> response) {
						super.onSuccess(statusCode, header, json, response);
						// A non-zero status shows the message and the empty view even though mAll
						// is known, so nothing is listed.
						if (response.getStatus() != 0) {
							Log.i(TAG, "json:" + json);
							ToastUtil.show(response.getMsg());
							show(null);
							return;
						}
						// 每张可用的劵从全部里去掉一张未使用的同名、同有效期的劵
						List<MyCoupon> unusable = new ArrayList<MyCoupon>(mAll);
						if (response.getData() != null) {
							for (CanUseCouponData group : response.getData()) {
								for (CanCouponData usable : group.getCoupon_list()) {
									Iterator<MyCoupon> it = unusable.iterator();
									while (it.hasNext()) {
										MyCoupon mine = it.next();
										// Only unused coupons (status 0) can match, and
										// TextUtils.equals treats two nulls as equal. The break
										// removes at most one coupon per usable entry: with two
										// identical unused coupons and one usable entry, one stays
										// in the unusable list.
										if (mine.getStatus() == 0 && TextUtils.equals(mine.getTitle(), usable.getTitle())
												&& TextUtils.equals(mine.getCreate_time(), usable.getCreate_time())
												&& TextUtils.equals(mine.getExpire_time(), usable.getExpire_time())) {
											it.remove();
											break;
										}
									}
								}
							}
						}
						// The result can be empty, e.g. when every coupon was usable; show then
						// displays the empty view.
						show(unusable);
					}
				}.setTypeToken(new TypeToken<Response<List<CanUseCouponData>>>() {
				}));
	}

	private void show(List<MyCoupon> coupons) {
		// Called on every outcome, so a pull-to-refresh spinner always stops whichever request
		// ended the chain.
		mRefresh.endRefreshing();
		if (coupons != null && coupons.size() > 0) {
			mEmpty.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			// Each load builds a new adapter over the list it is given.
			mListView.setAdapter(new MyCouponAdapter(getActivity(), coupons));
		} else {
			mEmpty.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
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
