/*
 * Shows a prize-shop home screen with three parts: an auto-advancing banner gallery with indicator
 * dots, a four-cell icon grid, and a two-column product grid that supports pull-to-refresh and
 * paging. Banner and icon data come from the banner object cached in SessionUtil. getBanner
 * refreshes that cache from the server, then posts handler messages that rebuild the gallery and
 * redraw the icon grid. Product data comes from getData for page 1 and from getLoadMore for later
 * pages, both of which share mData and the grid adapter. A scheduled executor is started in
 * onStart and shut down in onStop, and it steps the gallery by sending AOTU_GALLERY messages to
 * the main-thread handler.
 */
package com.dorderel.strive.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorderel.strive.AppContext;
import com.dorderel.strive.R;
import com.dorderel.strive.adapter.MymailBannerAdapter;
import com.dorderel.strive.adapter.ViewHolder;
import com.dorderel.strive.adapter.YydbMainListAdapter;
import com.dorderel.strive.base.BaseActivity;
import com.dorderel.strive.fragment.YydbMailDetail;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.FriendsInfo;
import com.dorderel.strive.http.resp.data.MailBannerData;
import com.dorderel.strive.http.resp.data.MailCategoryData;
import com.dorderel.strive.http.resp.data.MailIconData;
import com.dorderel.strive.http.resp.data.YydbListData;
import com.dorderel.strive.http.resp.data.YydbMainBannerData;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.interfacefile.ListItemClickHelp;
import com.dorderel.strive.util.IntentRule;
import com.dorderel.strive.util.MyLogUtil;
import com.dorderel.strive.util.PopupUtil;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.view.MyGridView;
import com.dorderel.strive.view.MyScrollView;
import com.dorderel.strive.view.pulltorefreshview.BGARefreshLayout;
import com.dorderel.strive.view.pulltorefreshview.HongbaoRefreshViewHolder;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;

public class YydbMailActivity extends BaseActivity implements
		BGARefreshLayout.BGARefreshLayoutDelegate, ListItemClickHelp, View.OnClickListener {

	/**
	 * Message code for the timer-driven gallery step; together with UPDATA_BANNER and UPDATA_ICON
	 * it only has to be distinct inside handler.
	 */
	private static final int AOTU_GALLERY = 99;
	private static final String TAG = YydbMailActivity.class.getSimpleName();
	/**
	 * Static, so it is read from the session cache once when the class is loaded, not each time
	 * the activity is created.
	 */
	private static YydbMainBannerData mMallData = SessionUtil
			.getYydbBannerData();
	private List<YydbListData> mData;
	private List<MailCategoryData> mList;
	private LinearLayout mBack;
	/**
	 * Also static, and an empty list when nothing was cached at class load, so the size() calls in
	 * the gallery listeners and ScrollTask have a list to work on before any banner arrives.
	 */
	private static List<MailBannerData> mBannerList = mMallData == null ? new ArrayList<MailBannerData>()
			: mMallData.getBanner();
	private ImageView mFailIv, mTop;
	private GridView mGridViewOne;
	private MyGridView mGridThree;
	private BGARefreshLayout mRefresh;
	private FrameLayout mRefreshFoot;
	private MymailBannerAdapter adapter;
	private DisplayImageOptions options;
	private static final int UPDATA_BANNER = 100;
	private static final int UPDATA_ICON = 101;

	private RelativeLayout mGalleryRl;
	private AnimationDrawable mFooterChrysanthemumAd;
	private IconGridAdapter adapterOne;
	private Intent intent;
	private LinearLayout mPointGroup;
	private TextView mTitle;
	private LinearLayout mSet;
	private Gallery mGallery;
	private YydbMainListAdapter mGridViewAdapter;
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Current gallery position; the gallery selection listener writes it on the main thread, and
	 * ScrollTask writes it on the executor thread.
	 */
	private int index = 0;
	private MyScrollView mScrollView;
	// ======================屏幕自动翻滚===========================//
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case AOTU_GALLERY:
				// Moves the gallery to the index that ScrollTask just computed.
				mGallery.setSelection(index);
				break;
			case UPDATA_BANNER:
				if (SessionUtil.getYydbBannerData() != null
						&& !SessionUtil.getYydbBannerData().equals("")) {
					// Reloads the banner list from the latest cached data and rebuilds the gallery
					// and its dots.
					mBannerList = SessionUtil.getYydbBannerData().getBanner();
					initBanner();
				}
				break;
			case UPDATA_ICON:
				// getView reads icons straight from the session cache, so a plain redraw is enough
				// to show new icons.
				adapterOne.setNotifyData();
				mList = (List<MailCategoryData>) msg.obj;
				break;
			}
			// Returning false also lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});
	/**
	 * Next page to ask for when loading more; it starts at 2 because getData always fetches page
	 * 1. len is the page size that both requests use.
	 */
	private int page = 2;
	private int len = 20;
	/**
	 * Fallback icons and labels, used as parallel arrays indexed by grid position; mStrings'
	 * length of 4 also sets the icon grid's item count.
	 */
	private static int[] mRes = new int[] { R.drawable.icon_hot, R.drawable.icon_yydb_two,
			R.drawable.icon_the_sun, R.drawable.icon_question };
	private static String[] mStrings = new String[] { "最热夺宝", "最新揭晓", "宝友晒单",
			"常见问题" };
	private AlertDialog popupRote;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setLayoutId(R.layout.activity_yydb_mail, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the loading dialog if the activity is destroyed while a request is still
		// pending, so the dialog does not outlive its window.
		if (popupRote != null && popupRote.isShowing()) {
			popupRote.dismiss();
		}
	}

	@Override
	protected void initData() {
		// The loading dialog stays up until the first getData call either succeeds or fails.
		popupRote = PopupUtil.PopupRote(this, null);
		popupRote.show();
		mRefreshFoot = getViewById(R.id.fl_refresh);
		mScrollView = getViewById(R.id.scroll_view);
		mTop = getViewById(R.id.iv_top);
		mBack = getViewById(R.id.ll_back);
		mTitle = getViewById(R.id.title_tv_bar_title);
		mSet = getViewById(R.id.title_ll_wealth_set);
		mRefresh = getViewById(R.id.bg_refresh);
		mGridViewOne = getViewById(R.id.gv_item);
		mGridThree = getViewById(R.id.gv_three);
		mGallery = getViewById(R.id.galllery);
		mGalleryRl = getViewById(R.id.rl_gl);
		mFailIv = getViewById(R.id.iv_gallery);
		mPointGroup = getViewById(R.id.ll_point_container);
		// This activity is the refresh delegate, so pull-down and load-more gestures arrive at the
		// two onBGARefreshLayout callbacks below.
		mRefresh.setRefreshViewHolder(new HongbaoRefreshViewHolder(this, true));
		mRefresh.setDelegate(this);
		mTitle.setText("零钱夺宝");
		mSet.setVisibility(View.GONE);
		mBack.setVisibility(View.VISIBLE);
		mTop.setOnClickListener(this);
		// The footer views must be bound here, because startMore and stopMore use the animation
		// this call stores.
		getFoot("加载更多...");
		// Draws the gallery from whatever banner data is already cached, before getBanner in
		// onResume fetches fresh data.
		Message msg = handler.obtainMessage();
		msg.what = UPDATA_BANNER;
		handler.sendMessage(msg);
		getData();

	}

	/**
	 * Casts the footer image's drawable to AnimationDrawable, so the layout must give that
	 * ImageView an animation-list drawable.
	 */
	private void getFoot(String mLodingMoreText) {
		TextView mFooterStatusTv = getViewById(R.id.tv_normal_refresh_footer_status);
		ImageView mFooterChrysanthemumIv = getViewById(R.id.iv_normal_refresh_footer_chrysanthemum);
		mFooterChrysanthemumAd = (AnimationDrawable) mFooterChrysanthemumIv
				.getDrawable();
		mFooterStatusTv.setText(mLodingMoreText);
	}

	/** 开始加载更多 */
	private void startMore() {
		mRefreshFoot.setVisibility(View.VISIBLE);
		mFooterChrysanthemumAd.start();
	}

	/** 停止加载更多 */
	private void stopMore() {
		mRefreshFoot.setVisibility(View.GONE);
		mFooterChrysanthemumAd.stop();
	}

	/**
	 * Builds the image options that IconGridAdapter uses, then wires the click, selection and
	 * scroll listeners for both grids, the gallery and the scroll view.
	 */
	@Override
	protected void setListener() {
		// 显示图片的配置
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_cache)
				.showImageForEmptyUri(R.drawable.icon_cache)
				.showImageOnFail(R.drawable.icon_cache).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		// adapterOne must exist before any UPDATA_ICON message reaches handler, since the handler
		// calls setNotifyData on it.
		adapterOne = new IconGridAdapter(this);
		mGridViewOne.setAdapter(adapterOne);
		mGridViewOne.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Four columns match the four fallback entries, so the icon grid fills a single row.
		mGridViewOne.setNumColumns(4);
		mGridThree.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mGridThree.setNumColumns(2);
		mGridThree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes mData directly, because the product adapter is built on
				// that same list.
				if (mData != null && !mData.equals("")) {
					YydbListData yydbListData = mData.get(position);
					if (yydbListData != null) {
						intent(yydbListData.getYydb_id() + "");
					}
				}
			}

		});
		mGridViewOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private Intent intent;
			private List<MailIconData> icon;
			private String url;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// When banner data is cached, the click goes to the icon whose pos equals the
				// position; otherwise each position opens a fixed target.
				if (SessionUtil.getYydbBannerData() != null
						&& !SessionUtil.getYydbBannerData().equals("")) {
					icon = SessionUtil.getYydbBannerData().getIcon();
					if (icon != null && icon.size() > 0) {
						// The clicked position is matched against each icon's pos, the same way
						// getView places icons.
						for (MailIconData item : icon) {
							// For example, an icon with pos 2 handles taps on the third cell. If
							// no icon matches, the tap does nothing.
							if ((int) item.getPos() == position) {
								IntentRule.intentPage(YydbMailActivity.this,
										item.getAd_url());
								break;
							}
						}
					}
				} else {
					// Positions 0 to 3 match the fallback labels in mStrings; any other position
					// falls through without action.
					switch (position) {
					case 0:
						IntentRule.intentPage(YydbMailActivity.this,
								"qiangJs:||fragment:20");
						break;
					case 1:
						IntentRule.intentPage(YydbMailActivity.this,
								"qiangJs:||fragment:19");
						break;
					case 2:
						IntentRule.intentPage(YydbMailActivity.this,
								"qiangJs:||fragment:18");
						break;
					case 3:
						IntentRule
								.intentPage(YydbMailActivity.this,
										"http://static.app.example/pages/teachbook.html");
						break;
					}
				}
			}
		});
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Gallery positions run past the banner count, so the dot is picked by modulo. For
				// example, with 5 banners, position 12 enables dot 2 and disables the other four.
				index = position;
				for (int i = 0; i < mBannerList.size(); i++) {
					if (i == (position % mBannerList.size())) {
						mPointGroup.getChildAt(
								(position % mBannerList.size())).setEnabled(
								true);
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
				// Uses the same modulo mapping as the selection listener, so a tap opens the link
				// of the banner being shown.
				String url = mBannerList.get(position % mBannerList.size())
						.getAd_url();
				IntentRule.intentPage(YydbMailActivity.this, url);

			}

		});
		mScrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(MyScrollView scrollView, int x, int y,
					int oldx, int oldy) {
				// The back-to-top button is shown only while the view is scrolled away from the
				// top.
				if (y > 0) {
					mTop.setVisibility(View.VISIBLE);
				} else {
					mTop.setVisibility(View.GONE);
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top:
			// The scroll is posted to the handler rather than run inline, so it happens on a later
			// pass of the main-thread message loop.
			handler.post(new Runnable() {
				@Override
				public void run() {
					mScrollView.fullScroll(ScrollView.FOCUS_UP);// 改变滚动条的位置
				}
			});
			break;
		}
	}

	/**
	 * Opens the detail fragment host, passing the fragment index and the item's id as extras.
	 */
	private void intent(String goods_id) {
		intent = new Intent(this, FragmentFactoryWhiteActivity.class);
		intent.putExtra("com.dorderel.strive.fragment.INDEX", YydbMailDetail.INDEX);
		intent.putExtra("coupon_goods_id", goods_id);
		startActivity(intent);
	}

	/**
	 * Requests page 1 of len items, then replaces mData and creates a new adapter, so a pull-down
	 * refresh drops any pages loaded before. Only status 0 changes the grid; both success and
	 * failure end the refresh and dismiss the loading dialog.
	 */
	public void getData() {
		String url = URLContainer.URL_GET_YYDB_HOME;
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", "1");
		params.put("len", len + "");
		HttpUtil.sendGet(AppContext.APPLICATION_CONTEXT, url, params,
				new BaseResponseHandler<List<YydbListData>>() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String json, Response<List<YydbListData>> response) {
						super.onSuccess(statusCode, headers, json, response);

						mRefresh.endRefreshing();
						if (popupRote != null && popupRote.isShowing()) {
							popupRote.dismiss();
						}
						if (response.getStatus() == 0) {
							mData = response.getData();
							mGridViewAdapter = new YydbMainListAdapter(
									YydbMailActivity.this, mData,
									YydbMailActivity.this);
							mGridThree.setAdapter(mGridViewAdapter);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable e, String json,
							Response<List<YydbListData>> response) {
						mRefresh.endRefreshing();
						if (popupRote != null && popupRote.isShowing()) {
							popupRote.dismiss();
						}
					}

				}.setTypeToken(new TypeToken<Response<List<YydbListData>>>() {
				}));
	}

	public void getLoadMore() {
		String url = URLContainer.URL_GET_YYDB_HOME;
		Map<String, String> params = new HashMap<String, String>();
		// When the list holds at most one page, paging restarts at 2. For example, after a refresh
		// mData has 20 items, so the request is for page 2; once it succeeds there are 40 items
		// and page becomes 3.
		if (mData.size() <= len) {
			page = 2;
		}
		params.put("page", page + "");
		params.put("len", len + "");
		HttpUtil.sendGet(AppContext.APPLICATION_CONTEXT, url, params,
				new BaseResponseHandler<List<YydbListData>>() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String json, Response<List<YydbListData>> response) {
						super.onSuccess(statusCode, headers, json, response);
						stopMore();
						mRefresh.endLoadingMore();
						if (popupRote != null && popupRote.isShowing()) {
							popupRote.dismiss();
						}
						if (response.getStatus() == 0) {
							List<YydbListData> mDataMore = response.getData();
							if (mDataMore != null && mDataMore.size() > 0) {
								// New items go into the list the adapter already holds, so
								// notifyDataSetChanged is enough. page advances only when items
								// arrive; an empty page shows a toast and leaves page as it was.
								mData.addAll(mDataMore);
								mGridViewAdapter.notifyDataSetChanged();
								page++;
							} else {
								ToastUtil.show("到底了哦");
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable e, String json,
							Response<List<YydbListData>> response) {
						stopMore();
						mRefresh.endLoadingMore();
						if (popupRote != null && popupRote.isShowing()) {
							popupRote.dismiss();
						}
					}

				}.setTypeToken(new TypeToken<Response<List<YydbListData>>>() {
				}));
	}

	/**
	 * Fetches banner and icon data. The cache is overwritten only when the response has a
	 * non-empty banner list, and both UI messages are then sent; an empty or failed response
	 * leaves the old cache in place.
	 */
	public void getBanner() {
		String url = URLContainer.URL_GET_YYDB_MAIN_ICON;
		Map<String, String> params = new HashMap<String, String>();
		HttpUtil.sendGet(AppContext.APPLICATION_CONTEXT, url, params,
				new BaseResponseHandler<YydbMainBannerData>() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String json, Response<YydbMainBannerData> response) {
						super.onSuccess(statusCode, headers, json, response);
						mRefresh.endRefreshing();
						if (response.getStatus() == 0) {
							YydbMainBannerData mDataBanner = response.getData();
							if (mDataBanner != null
									&& mDataBanner.getBanner() != null
									&& mDataBanner.getBanner().size() > 0) {
								SessionUtil.setYydbBannerData(mDataBanner);
								Message msg = handler.obtainMessage();
								msg.what = UPDATA_BANNER;
								handler.sendMessage(msg);
								handler.sendEmptyMessage(UPDATA_ICON);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable e, String json,
							Response<YydbMainBannerData> response) {
						mRefresh.endRefreshing();
					}

				}.setTypeToken(new TypeToken<Response<YydbMainBannerData>>() {
				}));
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// A pull-down refresh runs both requests, and each one calls endRefreshing on its own.
		getData();
		getBanner();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(
			BGARefreshLayout refreshLayout) {
		// Until the first page has loaded, this returns false and getLoadMore is not run on a null
		// list.
		if (mData == null) {
			return false;
		}
		startMore();
		getLoadMore();
		return true;
	}

	/**
	 * The item count is fixed by mStrings. Each cell shows the server icon whose pos equals its
	 * position, or the fallback drawable and label when no icons are cached.
	 */
	class IconGridAdapter extends BaseAdapter {
		private Context mContext;

		public IconGridAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return mStrings != null ? mStrings.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		public void setNotifyData() {
			this.notifyDataSetChanged();
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		private List<MailIconData> icon;

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder = ViewHolder.getViewHolder(mContext,
					convertView, parent,
					R.layout.item_gridview_hongbao_mail, position);
			ImageView itemIcon = (ImageView) viewHolder
					.getView(R.id.item_gv_iv);
			TextView itemName = (TextView) viewHolder.getView(R.id.item_gv_tv);
			if (SessionUtil.getYydbBannerData() != null
					&& !SessionUtil.getYydbBannerData().equals("")) {
				icon = SessionUtil.getYydbBannerData().getIcon();
			}
			if (icon != null && icon.size() > 0) {
				for (int i = 0; i < icon.size(); i++) {
					int id = (int) icon.get(i).getPos();
					if (id == position) {
						String imgurl = icon.get(i).getImg_url();
						ImageLoader.getInstance().displayImage(imgurl,
								itemIcon, options);
						itemName.setText(icon.get(i).getTitle());
					}
				}
			} else {
				// The fallback uses setBackgroundResource, while server icons are loaded into the
				// image itself through ImageLoader.
				itemIcon.setBackgroundResource(mRes[position]);
				itemName.setText(mStrings[position]);
			}
			return viewHolder.getconvertView();
		}

	}

	/**
	 * Opens a web page screen with the given url and title, with request code 5.
	 */
	public void goToWebview(String url, String title) {
		Intent intent = new Intent(this, HappyRedPackageActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("webview_url", url);
		intent.putExtra("webview_title", "服务协议");
		startActivityForResult(intent, 5);
	}

	/**
	 * With no banners, it hides the gallery and shows a placeholder. Otherwise it rebuilds one dot
	 * per banner, with only the first one enabled, and spaces the dots 20 pixels apart.
	 */
	public void initBanner() {
		if (mBannerList == null || mBannerList.size() == 0) {
			mGalleryRl.setVisibility(View.GONE);
			mFailIv.setVisibility(View.VISIBLE);
			mFailIv.setBackgroundResource(R.drawable.icon_duobao_catch);
		} else {
			mPointGroup.removeAllViews();
			mGalleryRl.setVisibility(View.VISIBLE);
			mFailIv.setVisibility(View.GONE);
			for (int i = 0; i < mBannerList.size(); i++) {
				ImageView point = new ImageView(AppContext.APPLICATION_CONTEXT);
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
		}
		adapter = new MymailBannerAdapter(this, mBannerList);
		mGallery.setAdapter(adapter);
		if (mBannerList.size() > 0) {
			// Starts far from position zero, and the listeners map positions back to banners by
			// modulo. For example, with 5 banners this selects 536870911 - 2 = 536870909.
			mGallery.setSelection(Integer.MAX_VALUE / 4
					- Integer.MAX_VALUE % mBannerList.size());
		} else {
			mGallery.setSelection(0);
		}
	}

	/**
	 * Creates a new executor on every start, because one that has been shut down cannot take new
	 * tasks. The first tick comes after 1 second and later ticks every 5 seconds.
	 */
	@Override
	public void onStart() {
		// 启动一个定时器，1秒后开始自动更换图片
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 每5秒中更换一张图片
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5,
				TimeUnit.SECONDS);
		super.onStart();
	}

	/**
	 * Stops the timer while the screen is not visible; onStart creates a new one.
	 */
	@Override
	public void onStop() {
		// 关闭图片自动切换任务
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			// Runs on the executor thread. It advances index by modulo and leaves the actual
			// selection to handler. For example, with 5 banners and index at gallery position 12,
			// the next index is 13 % 5 = 3.
			synchronized (mGallery) {
				if (mBannerList.size() == 0) {
					return;
				}
				MyLogUtil.i(TAG, "index+1====>>" + (index + 1));
				MyLogUtil.i(TAG, "index====>>" + index);
				index = (index + 1) % mBannerList.size();
				MyLogUtil.i(TAG, "(index + 1) % mBannerList.size()===="
						+ (index + 1) % mBannerList.size());
				MyLogUtil.i(TAG, "indexScrollTask===>>>" + index);
				Message msg = handler.obtainMessage();
				msg.what = AOTU_GALLERY;
				handler.sendMessage(msg);
			}
		}
	}

	public void back(View view) {
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Banners are refetched every time the screen resumes. The analytics page-start call here
		// pairs with the page-end call in onPause.
		getBanner();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	/**
	 * Item-button callback from the product adapter, which received this activity as its listener.
	 * Only the tv_add button is handled, and it opens the same detail screen as tapping the grid
	 * cell.
	 */
	@Override
	public void onClick(View convertView, View parents, int position,
			int which, String order, FriendsInfo friendsInfo) {
		switch (which) {
		case R.id.tv_add:
			YydbListData yydbListData = mData.get(position);
			intent(yydbListData.getYydb_id() + "");
			break;
		}
	}
}
