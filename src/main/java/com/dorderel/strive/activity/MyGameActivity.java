/*
 * Shows a game centre screen: an auto-scrolling banner gallery with a dot indicator, plus two
 * tabbed lists, one of recommended games and one of downloadable apps. getData fetches page 1 and
 * posts UP_LIST, and UPDATA_BANNER when banners came back, to the main-thread handler, which
 * rebuilds the adapters and banner. Pull-to-refresh calls getData again, and load-more appends
 * later pages to the game list. Between onStart and onStop a background ScrollTask advances the
 * shared index every five seconds and posts AOTU_GALLERY so the gallery moves on the UI thread.
 */
package com.dorderel.strive.activity;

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
import com.dorderel.strive.adapter.MyDownloadAdapter;
import com.dorderel.strive.adapter.MyGameHorAdapter;
import com.dorderel.strive.adapter.MyGameListAdapter;
import com.dorderel.strive.adapter.MymailBannerAdapter;
import com.dorderel.strive.base.BaseActivity;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.GameData;
import com.dorderel.strive.http.resp.data.GameListData;
import com.dorderel.strive.http.resp.data.MailBannerData;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.DrawableUtils;
import com.dorderel.strive.util.IntentRule;
import com.dorderel.strive.util.MyLogUtil;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.view.HorizontalListView;
import com.dorderel.strive.view.MyListView;
import com.dorderel.strive.view.pulltorefreshview.BGARefreshLayout;
import com.dorderel.strive.view.pulltorefreshview.HongbaoRefreshViewHolder;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;

/**
 * 游戏中心
 *
 */
public class MyGameActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{
	
	/**
	 * Message codes for the handler: advance the gallery, reload banners from the session, and
	 * install a freshly fetched GameData.
	 */
	private static final int AOTU_GALLERY=0x63;
	private static final int UPDATA_BANNER = 0x64;
	private static final int UP_LIST = 0x65;
	
	private static final String TAG = MyGameActivity.class.getSimpleName();
	/**
	 * Static, so these are read from the session once per class load and shared by every instance;
	 * UPDATA_BANNER later replaces mBannerList with the session's current banners.
	 */
	private static GameData mMallData = SessionUtil.getGameData();
	private static List<MailBannerData> mBannerList = mMallData == null ? new ArrayList<MailBannerData>() : mMallData.getBanner();
	private LinearLayout mSet,mBack;
	private TextView mTitle,mYydbRecord,mYydbComplement;
	private BGARefreshLayout mRefresh;
	private MyListView mListView,mDownlistView;
	private HorizontalListView mHlistView;
	private RelativeLayout mTuijian,mRecentl,mGalleryRl;
	private MyGameListAdapter mGameListAdapter;
	private MyGameHorAdapter mUpAdapter;
	private MyDownloadAdapter mDownListAdapter;
	private Gallery mGallery;
	private LinearLayout mPointGroup;
	/**
	 * Gallery position shared by the selection listener, ScrollTask and the handler; ScrollTask
	 * reads and writes it on its own thread.
	 */
	private int index = 0;
	private LinearLayout[] linearLayouts;
	private MymailBannerAdapter adapter;
	private View mGalleryIl;
	private ImageView mFailIv;
	/**
	 * Which tab is shown: false for the game list, true for the download list; UP_LIST reapplies
	 * it after new data arrives.
	 */
	private boolean isDown = false;
	private GameData mData;
	private List<GameListData> mDownList = new ArrayList<GameListData>();
	private List<GameListData> mGameList = new ArrayList<GameListData>();
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Created with the activity, so its callbacks run on the thread that built the activity;
	 * ScrollTask and the HTTP callbacks route view changes through it, and returning false lets
	 * normal Handler dispatch continue.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case AOTU_GALLERY:
				MyLogUtil.i(TAG, "index===>>>>"+index);
				mGallery.setSelection(index);
				break;
			case UPDATA_BANNER:
				if(SessionUtil.getGameData()!=null&&!SessionUtil.getGameData().equals("")){
					mBannerList = SessionUtil.getGameData().getBanner();
					initBanner();
				}
				break;
			case UP_LIST:
				// msg.obj is the GameData from getData; both adapters are rebuilt from it, and
				// changeTab then refreshes whichever tab is active, including the download list.
				mData = (GameData) msg.obj;
				List<GameListData> mHistory = mData.getGame_up();
				mUpAdapter = new MyGameHorAdapter(MyGameActivity.this, mHistory);
				mHlistView.setAdapter(mUpAdapter);
				mGameList = mData.getGame_list();
				mGameListAdapter = new MyGameListAdapter(MyGameActivity.this, mGameList);
				mListView.setAdapter(mGameListAdapter);
				changeTab(isDown);
				break;
			default:
				break;
			}
			return false;
		}
	});
	/**
	 * Page 1 always comes from getData, so load-more starts at 2; len is the page size sent with
	 * every request.
	 */
	private int page = 2;
	private int len = 15;
	private Intent intent=null;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setLayoutId(R.layout.activity_game, 0);

	}

	@Override
	protected void initData() {
		mBack = (LinearLayout) getViewById(R.id.ll_back);
		mTitle = (TextView) getViewById(R.id.title_tv_bar_title);
		mSet = (LinearLayout) getViewById(R.id.title_ll_wealth_set);
		mYydbRecord = (TextView) getViewById(R.id.tv_coupon);
		mYydbComplement = (TextView) getViewById(R.id.tv_present);
		
		mRefresh = (BGARefreshLayout) getViewById(R.id.bg_refresh);
		mListView = (MyListView) getViewById(R.id.lv_listView);
		mHlistView = (HorizontalListView) getViewById(R.id.hl_horview);
		mDownlistView = (MyListView) getViewById(R.id.lv_down);
		mTuijian = (RelativeLayout) getViewById(R.id.rl_tuijian);
		
		mRefresh.setDelegate(this);
		mRefresh.setRefreshViewHolder(new HongbaoRefreshViewHolder(this,
				true));

		mRecentl = (RelativeLayout) getViewById(R.id.rl_recently);
		mGalleryIl = getViewById(R.id.il_gallery);
		mGallery = (Gallery) getViewById(R.id.galllery);
		mGalleryRl = (RelativeLayout) getViewById(R.id.rl_gl);
		mFailIv = (ImageView) getViewById(R.id.iv_gallery);
		mPointGroup = (LinearLayout) getViewById(R.id.ll_point_container); // 页面下面的图标

		mTitle.setText("游戏中心");
		mYydbRecord.setText("益智游戏");
		mYydbComplement.setText("免费下载");
		mSet.setVisibility(View.GONE);
		mBack.setVisibility(View.VISIBLE);
		mRecentl.setVisibility(View.GONE);
		mHlistView.setVisibility(View.GONE);
		
		// The message is queued and handled only after initData returns, so the banner is rebuilt
		// from the session a second time after the direct initBanner call below.
		Message msg = handler.obtainMessage();
		msg.what = UPDATA_BANNER;
		handler.sendMessage(msg);

		mRecentl.setVisibility(View.GONE);
		mHlistView.setVisibility(View.GONE);

		// Tab headers: slot 0 is the game tab, slot 1 the download tab; changeTab toggles their
		// selected state.
		linearLayouts = new LinearLayout[2];
		linearLayouts[0] = (LinearLayout) findViewById(R.id.ll_coupon);
		linearLayouts[1] = (LinearLayout) findViewById(R.id.ll_present);
		linearLayouts[0].setSelected(true);
		initBanner();
		getData();
	}

	@Override
	protected void setListener() {
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the raw gallery position and enables only the dot at position % size;
				// with 3 banners, position 536870911 lights dot 1.
				index = position;
				for (int i = 0; i < mBannerList.size(); i++) {
					if (i == position % mBannerList.size()) {
						mPointGroup.getChildAt(position % mBannerList.size()).setEnabled(true);
					} else {
						mPointGroup.getChildAt(i).setEnabled(false);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The modulo maps any gallery position onto a banner, so the gallery position can
				// exceed the list size.
				String url = mBannerList.get(position%mBannerList.size()).getAd_url();
				IntentRule.intentPage(MyGameActivity.this, url);
			}
		});
		
		mHlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				// Clicks index straight into mData's lists by row position, so they rely on
				// UP_LIST having set mData first.
				String url = mData.getGame_up().get(position).getAd_url_andr();
				IntentRule.intentPage(MyGameActivity.this, url);
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				String url = mData.getGame_list().get(position).getAd_url_andr();
				IntentRule.intentPage(MyGameActivity.this, url);
			}
		});
		
		mDownlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				String url = mData.getApp_list().get(position).getAd_url_andr();
				IntentRule.intentPage(MyGameActivity.this, url);
			}
		});
	}
	
	/**
	 * Saves the chosen tab in isDown before switching, so later UP_LIST refreshes keep the same
	 * tab.
	 */
	public void onTabClicked(View v) {
		switch (v.getId()) {
		case R.id.ll_coupon:
			isDown = false;
			changeTab(isDown);
			break;
		case R.id.ll_present:
			isDown = true;
			changeTab(isDown);
			break;
		}
	}

	/**
	 * Swaps visibility and the header selection for the chosen tab; with no mData yet, only the
	 * visibility changes and no adapter is built.
	 */
	public void changeTab(boolean isDown) {
		if(isDown){
			mTuijian.setVisibility(View.GONE);
			linearLayouts[0].setSelected(false);
			linearLayouts[1].setSelected(true);
			mListView.setVisibility(View.GONE);
			mDownlistView.setVisibility(View.VISIBLE);
			if(null!=mData){
				mDownList = mData.getApp_list();
				mDownListAdapter = new MyDownloadAdapter(this, mDownList);
				mDownlistView.setAdapter(mDownListAdapter);
			}
		}else {
			mTuijian.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.VISIBLE);
			mDownlistView.setVisibility(View.GONE);
			linearLayouts[0].setSelected(true);
			linearLayouts[1].setSelected(false);
			if(null!=mData){
				mGameList = mData.getGame_list();
				mGameListAdapter = new MyGameListAdapter(this, mGameList);
				mListView.setAdapter(mGameListAdapter);
			}
		}
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		getData();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returns true whatever the reply; the request completes asynchronously and its callbacks
		// end the loading state.
		getLoadMoreData();
        return true;
	}
	
	public void back(View view) {
		finish();
	}
	
/**
 * Rebuilds one dot per banner, with only the first enabled and each placed 20 px after the
 * previous one; with an empty or null list, the gallery is hidden and a placeholder image is shown
 * instead.
 */
public void initBanner() {
		if(null!=mBannerList&&0!=mBannerList.size()){
			mGalleryIl.setVisibility(View.VISIBLE);
			mPointGroup.removeAllViews();
			mGalleryRl.setVisibility(View.VISIBLE);
			mFailIv.setVisibility(View.GONE);
			for (int i = 0; i < mBannerList.size(); i++) {
				ImageView point = new ImageView(
						AppContext.APPLICATION_CONTEXT);
				point.setBackgroundResource(R.drawable.point_bg);
				if (i == 0) {
					point.setEnabled(true);
				} else {
					point.setEnabled(false);
				}
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.leftMargin = 20;
				mPointGroup.addView(point, layoutParams);
			}
		}else {
			mGalleryIl.setVisibility(View.GONE);
			mGalleryRl.setVisibility(View.GONE);
			mFailIv.setVisibility(View.VISIBLE);
			mFailIv.setBackgroundDrawable(DrawableUtils.getBitmap(R.drawable.icon_duobao_catch));
		}
		
			adapter = new MymailBannerAdapter(this, mBannerList);
			mGallery.setAdapter(adapter);
			if (mBannerList.size() > 0) {
				// Starts far from zero so the gallery can scroll in both directions; with 3
				// banners: 2147483647/4 = 536870911, 2147483647%3 = 1, so the selection is
				// 536870910, which is banner 0.
				mGallery.setSelection((Integer.MAX_VALUE/4)-(Integer.MAX_VALUE%mBannerList.size()));
			}else {
				mGallery.setSelection(0);
			}
	}

	@Override
	public void onStart() {
		// A new single-thread scheduler is made on every start, first running after 1 s and then
		// every 5 s, and it is shut down in onStop.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// Stops further ScrollTask runs while the activity is not visible; onStart creates a fresh
		// executor.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	// 更换当前图
	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			// Runs on the scheduler thread, so it only updates index and posts AOTU_GALLERY,
			// leaving the actual gallery change to the handler.
			synchronized (mGallery) {
				MyLogUtil.i(TAG, "index+1====>>"+(index + 1));
				MyLogUtil.i(TAG, "index====>>"+(index));
				// Brings index back into 0..size-1; with 3 banners and index 2, it becomes 0.
				index=(index + 1) % mBannerList.size();
				MyLogUtil.i(TAG, "(index + 1) % mBannerList.size()===="+((index + 1) % mBannerList.size()));

				MyLogUtil.i(TAG, "indexScrollTask===>>>"+index);
				Message msg = handler.obtainMessage();
				msg.what = AOTU_GALLERY;
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Always asks for page 1 with len items; both callbacks end the pull-to-refresh animation and
	 * close the loading dialog if it is showing.
	 */
	public void getData() {
		String url = URLContainer.URL_GET_GAME;
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", "1");
		params.put("len", len + "");
		HttpUtil.sendGet(
				AppContext.APPLICATION_CONTEXT,
				url,
				params,
				new BaseResponseHandler<GameData>() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String errorResponse,
							Response<GameData> response) {
						mRefresh.endRefreshing();
						if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
							mLoadingDialog.dismiss();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString, Response<GameData> response) {
						super.onSuccess(statusCode, headers, responseString,
								response);
						mRefresh.endRefreshing();
						if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
							mLoadingDialog.dismiss();
						}
						if (response.getStatus() == 0) {
							// Only a reply with a non-empty banner list is stored in the session
							// and triggers a banner rebuild, so an empty banner list leaves the
							// previous banners in place.
							if (null != response&&null!=response.getData().getBanner()&&0< response.getData().getBanner().size()) {
								SessionUtil.setGameData(response.getData());
								Message msg = handler.obtainMessage();
								msg.what = UPDATA_BANNER;
								handler.sendMessage(msg);
							}
							// A full refresh resets paging, so the next load-more asks for page 2
							// again.
							page = 2;
							Message msg = handler.obtainMessage();
							msg.what = UP_LIST;
							msg.obj = response.getData();
							handler.sendMessage(msg);
						}
					}
				}.setTypeToken(new TypeToken<Response<GameData>>() {
				}));
	}
	
	/**
	 * Requests the current page; on failure only the loading-more state and the dialog are ended,
	 * and page is left as it was.
	 */
	public void getLoadMoreData() {
		String url = URLContainer.URL_GET_GAME;
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", page + "");
		params.put("len", len + "");
		HttpUtil.sendGet(
				AppContext.APPLICATION_CONTEXT,
				url,
				params,
				new BaseResponseHandler<GameData>() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String errorResponse,
							Response<GameData> response) {
						mRefresh.endLoadingMore();
						if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
							mLoadingDialog.dismiss();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString, Response<GameData> response) {
						super.onSuccess(statusCode, headers, responseString,
								response);
						mRefresh.endLoadingMore();
						if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
							mLoadingDialog.dismiss();
						}
						if (response.getStatus() == 0) {
							// New items are appended to mGameList, which is the same list the
							// adapter was built on after the last list reply, so notifyDataSetChanged
							// shows them.
							List<GameListData> game_list = response.getData().getGame_list();
							// page advances only when items arrived and the list adapter exists,
							// so an empty page is requested again on the next load-more.
							if (null != game_list&&0< game_list.size()&&null != mGameListAdapter) {
								mGameList.addAll(game_list);
								mGameListAdapter.notifyDataSetChanged();
								page++;
							}
						}
					}
				}.setTypeToken(new TypeToken<Response<GameData>>() {
				}));
	}
	/**
	 * Opens HappyRedPackageActivity with the given title and url; the webview_title extra is
	 * always the same fixed text.
	 */
	public void goToWebview(String url, String title) {
		Intent intent = new Intent(MyGameActivity.this,
				HappyRedPackageActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("webview_url", url);
		intent.putExtra("webview_title", "服务协议");
		startActivity(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports this screen to Umeng analytics under TAG, paired with onPageEnd and onPause
		// below.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
	
}
