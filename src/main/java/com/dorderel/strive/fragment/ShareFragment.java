/*
 * Shows the share-for-reward screen: a looping banner gallery with page dots above a
 * pull-to-refresh list of tasks. getData fetches the task list, caches it in SessionUtil and posts
 * messages to handler. On the handler's thread, those messages rebuild the banner from the session
 * cache (UPDATA_BANNER) and the list from the response (UP_ADAPTER). The banner list is static and
 * seeded from the session cache when the class loads, so cached banners can still show after a
 * failed fetch. Tapping a banner opens its ad URL through IntentRule; tapping a task opens
 * ShareFragmentDetail inside FragmentFactoryActivity.
 */
package com.dorderel.strive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderel.strive.AppContext;
import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryActivity;
import com.dorderel.strive.adapter.MyShareAdapter;
import com.dorderel.strive.adapter.MymailBannerAdapter;
import com.dorderel.strive.base.BaseFragment;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.MailBannerData;
import com.dorderel.strive.http.resp.data.MyShareData;
import com.dorderel.strive.http.resp.data.MyShareRData;
import com.dorderel.strive.http.resp.data.MyUserTaskData;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.IntentRule;
import com.dorderel.strive.util.MyLogUtil;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.view.MyListView;
import com.dorderel.strive.view.pulltorefreshview.BGARefreshLayout;
import com.dorderel.strive.view.pulltorefreshview.HongbaoRefreshViewHolder;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.http.Header;

/**
 * 分享页
 * 
 */
public class ShareFragment extends BaseFragment implements View.OnClickListener,
		BGARefreshLayout.BGARefreshLayoutDelegate {
	public static final int INDEX = 16;
	private static final String TAG = ShareFragment.class.getSimpleName();
	private LinearLayout mBack;
	private MyListView mList;
	private TextView mTitle;
	private MyShareRData data;
	/**
	 * Static, so it is read from the session once when the class is initialized and shared by
	 * every instance.
	 */
	private static MyShareRData mMallData = SessionUtil.getShareData();

	/**
	 * Falls back to an empty list only when nothing is cached; otherwise it takes the cached
	 * banner list as is, which initBanner still checks for null.
	 */
	private static List<MailBannerData> mBannerList = null == mMallData ? new ArrayList<MailBannerData>()
			: mMallData.getBanner();// 图片页面集合

	private Gallery mGallery;
	private RelativeLayout mGalleryRl;
	private ImageView mFailIv;
	private LinearLayout mPointGroup;
	private static final int AOTU_GALLERY = 99;
	private static final int UPDATA_BANNER = 100;
	/**
	 * Last gallery position. onItemSelected stores the raw position, ScrollTask stores a wrapped
	 * one, and AOTU_GALLERY reads it.
	 */
	private int index = 0;
	private static final int UP_ADAPTER = 101;
	private MymailBannerAdapter adapter;
	private BGARefreshLayout mRefresh;
	private MyListView mListView;
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Built without a Looper, so it binds to the looper of the thread creating the fragment; the
	 * HTTP callbacks and ScrollTask hand work here so that views are changed on that thread.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case AOTU_GALLERY:
				MyLogUtil.i(TAG, "index===>>>>" + index);
				mGallery.setSelection(index);
				break;
			case UPDATA_BANNER:
				if (SessionUtil.getShareData() != null
						&& !SessionUtil.getShareData().equals("")) {
					// Reads the banners from the session cache rather than the message, so a
					// failed or non-zero fetch redraws whatever was cached before.
					mBannerList = SessionUtil.getShareData().getBanner();

					initBanner();
				}
				break;
			case UP_ADAPTER:
				// The object is the full response data attached by onSuccess.
				MyShareRData mData = (MyShareRData) msg.obj;
				upAdapter(mData);
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_share);
	}

	@Override
	protected void setListener() {
		mTitle = getViewById(R.id.cash_tv_memory);
		mBack = getViewById(R.id.updata_ll_back);

		mGallery = getViewById(R.id.galllery); // 图片幻灯片
		mGalleryRl = getViewById(R.id.rl_gl);
		mFailIv = getViewById(R.id.iv_gallery);

		mPointGroup = getViewById(R.id.ll_point_container);

		mList = getViewById(R.id.lv_list);

		mRefresh = getViewById(R.id.bg_refresh);
		// Same view as mList: the click listener is set through mList and the adapter through
		// mListView.
		mListView = getViewById(R.id.lv_list);

		mTitle.setText("分享有礼");
		mBack.setOnClickListener(this);
		mRefresh.setRefreshViewHolder(new HongbaoRefreshViewHolder(
				this.getActivity(), true));
		// Makes a pull-down call onBGARefreshLayoutBeginRefreshing, which fetches again.
		mRefresh.setDelegate(this);

		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Gallery positions run past the banner count, so position % size picks the dot.
				// For example, with 3 banners position 7 enables dot 1 and disables dots 0 and 2.
				// With no banners the loop does nothing.
				index = position;
				for (int i = 0; i < mBannerList.size(); i++) {
					if (i == position % mBannerList.size()) {
						mPointGroup.getChildAt(position % mBannerList.size())
								.setEnabled(true);
					} else {
						mPointGroup.getChildAt(i).setEnabled(false);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Gallery点击监听
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Maps the gallery position to a banner the same way onItemSelected does.
				String url = mBannerList.get(position % mBannerList.size())
						.getAd_url();
				IntentRule.intentPage(getActivity(), url);
			}
		});

		// The first fetch starts here, once all views and listeners are bound.
		getData();

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						FragmentFactoryActivity.class);
				intent.putExtra("com.dorderel.strive.fragment.INDEX", ShareFragmentDetail.INDEX);
				// mListData holds common tasks first, then user tasks, in the same order the
				// adapter shows them, so the clicked position indexes it directly.
				intent.putExtra("goods_type_origin", mListData.get(position)
						.getTitle());
				// Every task is opened by its task id; user tasks (user_task_id set in upAdapter,
				// common tasks keep 0) also hand on their own id.
				if (mListData.get(position).getUser_task_id() != 0) {
					intent.putExtra("activity_position", ""
							+ mListData.get(position).getUser_task_id());
				}
				intent.putExtra("coupon_goods_id", ""
						+ mListData.get(position).getId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		// Each HTTP callback dismisses this dialog if it is still showing.
		mLoadingDialog.show();
	}

	@Override
	protected void onUserVisible() {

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

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		getData();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(
			BGARefreshLayout refreshLayout) {
		// Load-more is not supported; the list is only reloaded as a whole by pull-down.
		return false;
	}

	public void getData() {
		String url = URLContainer.URL_GET_TASK_LIST;
		String token = SessionUtil.getToken();
		long userId = SessionUtil.getUserId();
		Map<String, String> params = new HashMap<String, String>();
		// The token is always sent; user_id is added only for a logged-in user.
		if (SessionUtil.isLogin()) {
			params.put("user_id", userId + "");
		}
		HttpUtil.sendGet(this.getActivity(), url, token, params,
				new BaseResponseHandler<MyShareRData>() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable e, String json,
							Response<MyShareRData> response) {
						super.onFailure(statusCode, headers, e, json, response);
						if (mLoadingDialog != null && mLoadingDialog.isShowing())
							mLoadingDialog.dismiss();
						// Ends the refresh on this path too, so a failed pull-down does not leave
						// the header spinning.
						mRefresh.endRefreshing();
						// Even on failure the banner is redrawn from the session cache.
						Message msg = handler.obtainMessage();
						msg.what = UPDATA_BANNER;
						handler.sendMessage(msg);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String json, Response<MyShareRData> response) {
						super.onSuccess(statusCode, headers, json, response);
						mRefresh.endRefreshing();
						if (mLoadingDialog != null && mLoadingDialog.isShowing())
							mLoadingDialog.dismiss();
						if (response.getStatus() == 0) {
							data = response.getData();
							if (data != null) {
								// The response is cached only when it carries a banner list. The
								// list update below is posted either way, after the banner
								// message.
								if (data.getBanner() != null
										&& data.getBanner().size() >= 0) {
									SessionUtil.setShareData(response.getData());
									Message msg = handler.obtainMessage();
									msg.what = UPDATA_BANNER;
									handler.sendMessage(msg);
								}
								// 展示分享页面数据
								Message msg = handler.obtainMessage();
								// Posted after UPDATA_BANNER on the same handler, so the banner is
								// rebuilt before the list.
								msg.what = UP_ADAPTER;
								msg.obj = response.getData();
								handler.sendMessage(msg);
							}
						} else {
							// A non-zero status keeps the old cached banners and shows the server
							// message in a toast.
							Message msg = handler.obtainMessage();
							msg.what = UPDATA_BANNER;
							handler.sendMessage(msg);
							ToastUtil.show("获取失败" + response.getMsg());
						}
					}
				}
						.setTypeToken(new TypeToken<Response<MyShareRData>>() {
						}));
	}

	private List<MyShareData> mListData;

	/**
	 * Each call replaces mListData with a fresh list, so results from earlier refreshes never
	 * accumulate.
	 */
	private void upAdapter(MyShareRData mData) {
		MyShareData msMyShareData = new MyShareData();
		mListData = new ArrayList<MyShareData>();
		mListData.clear();
		if (mData != null && !mData.equals("")) {
			List<MyShareData> common_task = mData.getCommon_task();
			List<MyUserTaskData> user_task = mData.getUser_task();
			if (common_task != null && common_task.size() > 0) {
				for (int i = 0; i < common_task.size(); i++) {
					mListData.add(common_task.get(i));
				}
			}
			if (user_task != null && user_task.size() > 0) {
				for (int i = 0; i < user_task.size(); i++) {
					// A user task wraps a task object. Its own id is stored on that object as
					// user_task_id, which the list click reads.
					msMyShareData = user_task.get(i).getTask();
					msMyShareData.setUser_task_id(user_task.get(i).getId());
					mListData.add(msMyShareData);
				}

			}
			MyShareAdapter adapter = new MyShareAdapter(getActivity(),
					mListData);
			mListView.setAdapter(adapter);
		}
	}

	public void initBanner() {
		// With no banners, the gallery and its dots are hidden and a fallback image is shown. An
		// adapter over the empty list is still set below.
		if (mBannerList == null || mBannerList.size() == 0) {
			mGalleryRl.setVisibility(View.GONE);
			mFailIv.setVisibility(View.VISIBLE);
			mFailIv.setBackgroundResource(R.drawable.icon_duobao_catch);

		} else {
			// Clears the old dots first, so repeated refreshes do not stack them.
			mPointGroup.removeAllViews();
			mGalleryRl.setVisibility(View.VISIBLE);
			mFailIv.setVisibility(View.GONE);
			for (int i = 0; i < mBannerList.size(); i++) {
				// 循环添加点
				ImageView point = new ImageView(AppContext.APPLICATION_CONTEXT);
				point.setBackgroundResource(R.drawable.point_bg);
				// Only the first dot starts enabled, matching the start selection chosen below,
				// which maps to banner 0.
				if (i == 0) {
					point.setEnabled(true);
				} else {
					point.setEnabled(false);
				}
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				layoutParams.leftMargin = 20;
				mPointGroup.addView(point, layoutParams);
			}
		}
		adapter = new MymailBannerAdapter(AppContext.APPLICATION_CONTEXT,
				mBannerList);

		// With 3 banners, the start position is 2147483647 / 4 = 536870911 minus 2147483647 % 3 =
		// 1, which gives 536870910. Since 536870910 % 3 = 0, the first banner and the first dot
		// agree.
		mGallery.setAdapter(adapter);

		// 从靠中间的位置开始，使轮播可以向两边循环
		if (mBannerList.size() > 0)
			mGallery.setSelection((Integer.MAX_VALUE / 4 - Integer.MAX_VALUE
					% mBannerList.size()));
		else
			mGallery.setSelection(0);
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	public void onResume() {
		super.onResume();
		// The page start and end calls are paired by TAG across onResume and onPause.
		MobclickAgent.onPageStart(TAG);
	}

	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd(TAG);
	}

	/**
	 * Advances the banner index under a lock on mGallery and posts AOTU_GALLERY, so the selection
	 * itself changes on the handler's thread.
	 */
	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			synchronized (mGallery) {
				MyLogUtil.i(TAG, "index+1====>>" + (index + 1));
				MyLogUtil.i(TAG, "index====>>" + index);
				// Wraps the index to the banner range; for example, with 3 banners index 2 becomes
				// 0.
				index = (++index) % mBannerList.size();
				MyLogUtil.i(TAG, "(index + 1) % mBannerList.size()===="
						+ (index + 1) % mBannerList.size());
				MyLogUtil.i(TAG, "indexScrollTask===>>>" + index);
				Message msg = handler.obtainMessage();
				msg.what = AOTU_GALLERY;
				handler.sendMessage(msg);
			}
		}
	}
}
