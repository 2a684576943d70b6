/*
 * Shows the detail page of one draw item, identified by the "coupon_goods_id" intent extra, by
 * loading its detail and its participant list over HTTP and rendering both. setListener binds the
 * views, wires the listeners and fires both requests; processLogic shows the loading dialog and
 * fills the three-row menu. The HTTP callbacks post their results to the handler as UP_DATA or
 * UP_DATA_ATTEND, and the handler stores them in mData and user_list and redraws. Pull-to-refresh
 * reloads both requests, while loading more pages the participant list using the last loaded
 * record's id as cursor. Buying opens a quantity dialog capped at the remaining parts, and a
 * successful order result reloads the page.
 */
package com.dorderel.strive.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderel.strive.AppContext;
import com.dorderel.strive.R;
import com.dorderel.strive.activity.DobkActivity;
import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.activity.HappyRedPackageActivity;
import com.dorderel.strive.activity.LoginNewActivity;
import com.dorderel.strive.activity.MyDobkActivity;
import com.dorderel.strive.activity.MyPersonActivity;
import com.dorderel.strive.adapter.HongbaoMailAdapter;
import com.dorderel.strive.adapter.MyHbDetailBannerAdapter;
import com.dorderel.strive.adapter.ViewHolder;
import com.dorderel.strive.adapter.YydbAllAttendpeoAdapter;
import com.dorderel.strive.base.BaseFragment;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.Winner;
import com.dorderel.strive.http.resp.data.YydbDetailAllPeopleData;
import com.dorderel.strive.http.resp.data.Yydbarticle;
import com.dorderel.strive.http.resp.data.YyydbDetailData;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.CircleBitmapDisplayer;
import com.dorderel.strive.util.DateUtil;
import com.dorderel.strive.util.IntentRule;
import com.dorderel.strive.util.MyLogUtil;
import com.dorderel.strive.util.PopupUtil;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.view.MyListView;
import com.dorderel.strive.view.MyScrollView;
import com.dorderel.strive.view.pulltorefreshview.BGARefreshLayout;
import com.dorderel.strive.view.pulltorefreshview.HongbaoRefreshViewHolder;
import com.dorderel.strive.widget.AlertDialogHongbaoQuality;
import com.dorderel.strive.widget.AlertYydbCodeOne;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Acts as the click listener for every clickable view it wires and as the delegate of the
 * pull-to-refresh layout, so all taps and refresh events come back to this one object.
 */
public class YydbMailDetail extends BaseFragment implements View.OnClickListener,
		BGARefreshLayout.BGARefreshLayoutDelegate {

	/**
	 * Put under the "com.dorderel.strive.fragment.INDEX" extra by intent(), together with the next
	 * period's id.
	 */
	public static final int INDEX = 66;
	/**
	 * Read once in setListener and sent as "yydb_id" by every request in this class.
	 */
	private String goods_id;// 商品id
	private LinearLayout mBack;
	private TextView mTitle;
	private Button mConfirm;
	private BGARefreshLayout mRefresh;
	private Gallery mGallery;
	private TextView mGalleryTv;
	private TextView mPeroid;
	private TextView mPeroidWinner;// 期号
	private TextView mStatus;
	private TextView mGoodsTitle;
	private TextView mAllPeople;
	private TextView mSurplus;
	private TextView mWinner;
	private TextView mWinnerLocation;// 位置
	private TextView mWinNum;
	private TextView mAttend;
	private TextView mWinPublisTime;
	private TextView mNoAttend;
	private TextView mAttendNum;
	private TextView mLookDbNum;
	private TextView mLuckNum;
	private TextView mLookCount;
	private ImageView mIcon;
	private TextView mStartTime;
	private MyScrollView mScrollView;
	private MyListView mList;
	private ProgressBar mProgressBar;

	private ExpandableListView mListDetail;
	private DisplayImageOptions options;

	/**
	 * Written only by the tv_look_at click, which builds the luck-count page address into it.
	 */
	private String url;
	/**
	 * Held as a field only by getMorePeople; the other requests build local maps.
	 */
	private Map<String, String> params;
	/**
	 * Set only by the handler on UP_DATA, so it stays null until the first detail response
	 * succeeds; each click handler that reads it checks for null first.
	 */
	private YyydbDetailData mData;
	/**
	 * Keeps the latest successful detail response from getData before it is posted to the handler.
	 */
	private YyydbDetailData mMyYydbDetailData;
	/**
	 * Participant groups, each with an inner list of records. A first-page load replaces it and a
	 * later page is appended. The id of the last record of the last group is the cursor for the
	 * next page.
	 */
	private List<YydbDetailAllPeopleData.UserList> user_list;
	private static final String TAG = YydbMailDetail.class.getSimpleName();
	private AlertYydbCodeOne dialog;// 我的号码
	private ImageView mTop;

	private View parents;
	private HongbaoMailAdapter hongbaoMailAdapter;
	private RelativeLayout mNext;
	private Button mBtnNext;
	/**
	 * Draw id copied from the loaded article when the luck-count page is opened.
	 */
	private long id;
	/**
	 * Footer spinner animation, found by getFoot and started or stopped by startMore and stopMore.
	 */
	private AnimationDrawable mFooterChrysanthemumAd;
	private FrameLayout mRefreshFoot;
	private RelativeLayout mRlProgress;
	private RelativeLayout mRlWinner;
	private RelativeLayout mRlAttend;
	private Intent intent;
	private YydbAllAttendpeoAdapter mAttendAdapter;// 所有用户成交
	private EditText editText;

	/**
	 * Progress dialog shown while share data loads; both outcomes of getShareJson dismiss it.
	 */
	private AlertDialog popupRote;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_detail_yydb_mail);
	}

	@Override
	protected void setListener() {
		// Read before getData and getAllPeople run further down, since both send it as the draw
		// id.
		goods_id = getActivity().getIntent().getStringExtra("coupon_goods_id");
		parents = getViewById(R.id.rl_parents);
		mBtnNext = getViewById(R.id.btn_ok_next);
		mNext = getViewById(R.id.rl_next);
		mScrollView = getViewById(R.id.scroll_view);
		mTop = getViewById(R.id.iv_top);
		mBack = getViewById(R.id.title_ll_back);
		mTitle = getViewById(R.id.title);
		mConfirm = getViewById(R.id.btn_ok);
		mRefresh = getViewById(R.id.bg_refresh);
		mGallery = (Gallery) getViewById(R.id.galllery);
		mGalleryTv = getViewById(R.id.ll_point_container);
		mPeroid = getViewById(R.id.tv_peroid);
		mPeroidWinner = getViewById(R.id.tv_peroid_winner);// 开奖期号
		mStatus = getViewById(R.id.tv_status);// 进行中---开奖中
		mGoodsTitle = getViewById(R.id.tv_title);// 商品详情
		mAllPeople = getViewById(R.id.tv_all_people);
		mSurplus = getViewById(R.id.tv_surplus_num);
		mWinner = getViewById(R.id.tv_prize);
		mWinnerLocation = getViewById(R.id.tv_winner_location);
		mWinNum = getViewById(R.id.tv_red_id);
		mAttend = getViewById(R.id.tv_all_numm);
		mWinPublisTime = getViewById(R.id.tv_time);
		mNoAttend = getViewById(R.id.tv_is_attent);
		mAttendNum = getViewById(R.id.tv_have_buy);
		mLookDbNum = getViewById(R.id.tv_look_yydb);
		mLuckNum = getViewById(R.id.tv_luck_num);
		mLookCount = getViewById(R.id.tv_look_at);
		mStartTime = getViewById(R.id.tv_start_time);
		mList = getViewById(R.id.ml_list);
		mRlProgress = getViewById(R.id.rl_progress);
		mRlWinner = getViewById(R.id.rl_winner);
		mRlAttend = getViewById(R.id.rl_attend);
		mIcon = getViewById(R.id.iv_icon_prize);
		mProgressBar = getViewById(R.id.progressBar);
		mListDetail = getViewById(R.id.lv_goods_detail);
		mListDetail.setGroupIndicator(null);// 去掉列表左边自带的箭头
		mTitle.setText("商品详情");
		mBtnNext.setText("立即前往");

		mBtnNext.setOnClickListener(this);
		mIcon.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mConfirm.setOnClickListener(this);
		mLuckNum.setOnClickListener(this);
		mLookDbNum.setOnClickListener(this);
		mLookCount.setOnClickListener(this);
		mRlWinner.setOnClickListener(this);
		mTop.setOnClickListener(this);

		mRefresh.setRefreshViewHolder(new HongbaoRefreshViewHolder(getActivity(), true));
		// Routes pull-down refresh and load-more events to the two BGARefreshLayout callbacks
		// below.
		mRefresh.setDelegate(this);

		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long itemId) {
				// mData is set here because the gallery gets its adapter only in upData, after the
				// handler has stored mData. Example: item 0 of three images shows "1/3".
				mGalleryTv.setText(String.valueOf(position + 1) + "/"
						+ mData.getYydb_article().getImage_url().size());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
				Intent intent = new Intent(getActivity(), FragmentFactoryWhiteActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				// The photo screen gets the tapped position and the full image list, so it can
				// open on the same picture.
				bundle.putInt("com.dorderel.strive.fragment.INDEX", PhotoFragment.INDEX);

				bundle.putParcelableArrayList("PhotoUrl", (ArrayList) mData.getYydb_article().getImage_url());
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			}
		});

		mListDetail.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{
			public boolean onChildClick(ExpandableListView adapter, View view, int groupPostion,
										int childPosition, long childId)
			{
				// groupPostion indexes user_list and childPosition that group's inner list. A
				// record of the logged-in user opens DobkActivity; any other user opens
				// MyPersonActivity with the id as a string under "activity_position".
				if (user_list != null && user_list.size() > 0)
				{
					YydbDetailAllPeopleData.ListData listData = user_list.get(groupPostion).getList().get(childPosition);
					if (listData != null)
					{
						if (listData.getUser_id() == SessionUtil.getUserId())
						{
							intent = new Intent(getActivity(), DobkActivity.class);
							startActivity(intent);
						}
						else
						{
							intent = new Intent(getActivity(), MyPersonActivity.class);
							intent.putExtra("activity_position",
									new StringBuilder().append(listData.getUser_id()).toString());
							getActivity().startActivity(intent);
						}
					}
				}
				return false;// 如果为false的话不拦截点击事件
			}
		});

		mScrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {

			@Override
			public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
				// The back-to-top button shows whenever the page is scrolled away from the very
				// top.
				if (y > 0) {
					mTop.setVisibility(View.VISIBLE);
				} else {
					mTop.setVisibility(View.GONE);
				}
			}
		});

		// Must run before any startMore or stopMore call, because it sets the footer fields those
		// two use.
		getFoot("正在加载中");
		// Both requests run independently; each updates its own part of the page when its message
		// reaches the handler.
		getData(goods_id);
		getAllPeople();
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		// Dismissed by getData's callback on both success and failure.
		mLoadingDialog.show();
		MyListAdapter myListAdapter = new MyListAdapter();
		mList.setAdapter(myListAdapter);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
				// Positions follow strs: 0 is the share row, 1 and 2 open other screens through
				// IntentRule with the draw id as a string. Rows 1 and 2 do nothing before the
				// detail has loaded.
				switch (position) {
				case 0:
					popupRote = PopupUtil.PopupRote(getActivity(), "分享进行中...");
					popupRote.show();
					getShareJson();
					break;
				case 1:
					if (mData != null && mData.getYydb_article() != null) {
						long yydb_id = mData.getYydb_article().getYydb_id();
						IntentRule.intentFragment(getActivity(), 22,
								new StringBuilder().append(yydb_id).toString(), null, 0);
					}
					break;
				case 2:
					if (mData != null && mData.getYydb_article() != null) {
						long yydb_id = mData.getYydb_article().getYydb_id();
						IntentRule.intentFragment(getActivity(), 23,
								new StringBuilder().append(yydb_id).toString(), null, 0);
					}
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Requests share content for this draw and the current user. On status 0 the returned string
	 * goes to PopupUtil.share, and the popup is shown at the bottom of the root view. Either
	 * outcome ends refreshing and dismisses popupRote.
	 */
	private void getShareJson() {
		String url = URLContainer.URL_GET_YYDB_SHARE;
		long userId = SessionUtil.getUserId();
		Map<String, String> params = new HashMap<String, String>();
		params.put("yydb_id", goods_id);
		params.put("user_id", new StringBuilder().append(userId).toString());
		HttpUtil.sendGet(getActivity(), url, params,
				new BaseResponseHandler<String>() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable e,
										  String json, Response<String> response) {
						super.onFailure(statusCode, headers, e, json, response);
						mRefresh.endRefreshing();
						if (popupRote != null && popupRote.isShowing())
						{
							popupRote.dismiss();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String json,
										  Response<String> response) {
						super.onSuccess(statusCode, headers, json, response);
						mRefresh.endRefreshing();
						if (popupRote != null && popupRote.isShowing())
						{
							popupRote.dismiss();
						}
						if (response.getStatus() == 0)
						{
							String jsonShare = response.getData();
							PopupWindow share = PopupUtil.share(getActivity(), jsonShare);
							share.showAtLocation(parents, Gravity.BOTTOM, 0, 0);
						}
					}
				}.setTypeToken(new TypeToken<Response<String>>() {
				}));
	}

	/**
	 * Menu adapter driven by the parallel arrays strs and res; the row count is the length of
	 * strs, three here.
	 */
	class MyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return strs != null && strs.length > 0 ? strs.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = new ViewHolder(getActivity(), parent,
					R.layout.item_list_dir, position);
			ImageView mIcon = viewHolder.getView(R.id.iv_icon);
			TextView mTitle = viewHolder.getView(R.id.tv_title);

			// Only the first row, the share entry, gets the red title colour.
			if (position == 0) {
				mTitle.setTextColor(ToastUtil.getColor(R.color.red5));
			} else {
				mTitle.setTextColor(ToastUtil.getColor(R.color.six_all));
			}
			// res is indexed with the same position as strs, so both arrays must keep the same
			// length.
			mIcon.setBackgroundResource(res[position]);
			mTitle.setText(strs[position]);
			return viewHolder.getconvertView();
		}
	}

	private static String[] strs = new String[] { "邀请好友一起抢", "往期揭晓", "往期晒单" };
	private static int[] res = new int[] { R.drawable.yydb_icon_share, R.drawable.yydb_icon_past,
			R.drawable.yydb_icon_the_sun };

	@Override
	protected void onUserVisible() {
	}

	/**
	 * Looks up the footer views in this fragment's layout and sets the status text. The cast
	 * requires the footer image's drawable to be an AnimationDrawable.
	 */
	private void getFoot(String mLodingMoreText) {
		mRefreshFoot = getViewById(R.id.fl_refresh);
		TextView mFooterStatusTv = getViewById(R.id.tv_normal_refresh_footer_status);
		ImageView mFooterChrysanthemumIv = getViewById(R.id.iv_normal_refresh_footer_chrysanthemum);
		mFooterChrysanthemumAd = (AnimationDrawable) mFooterChrysanthemumIv.getDrawable();
		mFooterStatusTv.setText(mLodingMoreText);
	}

	/**
	 * Shows the footer and starts its animation; stopMore, called from both paging callbacks,
	 * reverses this.
	 */
	private void startMore() {
		mRefreshFoot.setVisibility(View.VISIBLE);
		mFooterChrysanthemumAd.start();
	}

	private void stopMore() {
		mRefreshFoot.setVisibility(View.GONE);
		mFooterChrysanthemumAd.stop();
	}

	/**
	 * Built with only a Callback, so it uses the looper of the thread that constructs the
	 * fragment; the HTTP callbacks send data here as messages instead of drawing the views
	 * themselves.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case UP_DATA:
				mData = (YyydbDetailData) msg.obj;
				upData(mData);
				break;

			// A new adapter is built over the fresh list, so any pages appended earlier are
			// dropped. Every group is then expanded, because the list shows each group's records
			// only when expanded.
			case UP_DATA_ATTEND:
				YydbDetailAllPeopleData mAttendData = (YydbDetailAllPeopleData) msg.obj;
				user_list = mAttendData.getUser_list();
				mAttendAdapter = new YydbAllAttendpeoAdapter(AppContext.APPLICATION_CONTEXT,
						user_list);
				mListDetail.setAdapter(mAttendAdapter);
				mStartTime.setText("(自 "
						+ DateUtil.getCurrentTime(mAttendData.getStart_time(), "yyyy-MM-dd HH:mm:ss.sss")
						+ " 开始)");
				for (int i = 0; i < mAttendAdapter.getGroupCount(); i++) {
					mListDetail.expandGroup(i);
				}
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	/**
	 * Message codes only need to differ from each other; the handler switches on them.
	 */
	private static final int UP_DATA = 88;
	private static final int UP_DATA_ATTEND = 89;
	/**
	 * Page size sent as "len" by both participant requests.
	 */
	private int len = 20;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top:
			// Posting queues the scroll to run after the current click event finishes.
			handler.post(new Runnable() {
				public void run() {
					mScrollView.fullScroll(View.FOCUS_UP);
				}
			});
			break;
		case R.id.btn_ok:
			if (SessionUtil.isLogin()) {
				// The quantity is capped by the loaded article, so nothing opens before the detail has loaded.
				if (mData != null && mData.getYydb_article() != null) {
					popPay(mData);
				}
			} else {
				intent = new Intent(getActivity(), LoginNewActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_look_at:
			// This reads the article id from mData, so it does nothing until the detail has loaded.
			if (mData == null || mData.getYydb_article() == null) {
				break;
			}
			id = mData.getYydb_article().getYydb_id();
			// The draw id goes in as the yydb_id query parameter of the page address.
			url = URLContainer.URL_WEBVIEW＿YYDB_LUCK_COUNT + "?yydb_id=" + id;
			goToWebview(url, "夺宝详情");
			break;
		case R.id.iv_icon_prize:
			if (mData != null) {
				if (mData.getYydb_article() != null) {
					if (mData.getYydb_article().getWinner() != null) {
						// The winner's own avatar opens MyDobkActivity; anyone else's opens
						// MyPersonActivity with the winner's id as a string.
						Winner winner = mData.getYydb_article().getWinner();
						if (!TextUtils.isEmpty(new StringBuilder().append(winner.getUser_id()).toString())) {
							if (winner.getUser_id() == SessionUtil.getUserId()) {
								intent = new Intent(getActivity(), MyDobkActivity.class);
								startActivity(intent);
							} else {
								intent = new Intent(getActivity(), MyPersonActivity.class);
								intent.putExtra("activity_position", new StringBuilder().append(winner.getUser_id())
										.toString());
								getActivity().startActivity(intent);
							}
						}
					}
				}
			}
			break;
		case R.id.tv_look_yydb:
			if (mData == null) {
				break;
			}
			// The dialog lists this user's codes from the loaded detail; its confirm button only
			// dismisses it.
			dialog = new AlertYydbCodeOne(getActivity(), mData.getCode());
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
		case R.id.btn_ok_next:
			if (mData != null && mData.getYydb_article() != null) {
				// upData shows this button only when the next id is non-empty and not "0".
				if (mData.getYydb_article().getNext_yydb_id() != null) {
					intent(mData.getYydb_article().getNext_yydb_id());
				}
			}
			break;
		case R.id.title_ll_back:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens a new screen for the given period, passing its id under the same "coupon_goods_id"
	 * extra that setListener reads.
	 */
	private void intent(String goods_id) {
		intent = new Intent(getActivity(), FragmentFactoryWhiteActivity.class);
		intent.putExtra("com.dorderel.strive.fragment.INDEX", INDEX);
		intent.putExtra("coupon_goods_id", goods_id);
		startActivity(intent);
	}

	/**
	 * Uses request code 5, which onActivityResult does not act on.
	 */
	public void goToWebview(String url, String title) {
		Intent intent = new Intent(getActivity(), HappyRedPackageActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("webview_url", url);
		intent.putExtra("isContainsUserinfo", "isContainsUserinfo");
		intent.putExtra("webview_title", "服务协议");
		startActivityForResult(intent, 5);
	}

	/**
	 * Redraws the page from one detail response. Title, period and buy-or-next buttons are set
	 * first; the rest needs the article, so the method returns early without it. The status then
	 * styles the buy button, and either the progress block or the winner block is shown.
	 */
	public void upData(YyydbDetailData mData) {
		// Rebuilt on each call; the circle displayer renders the winner's avatar round and falls
		// back to the default user icon on failure.
		options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.user_default_icon)
				.cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new CircleBitmapDisplayer(0)).build();

		if (mData != null && !mData.equals("")) {
			Yydbarticle yydb_article = mData.getYydb_article();
			if (yydb_article != null) {
				mTitle.setText(yydb_article.getTitle() == null ? "商品详情" : yydb_article.getTitle());
				mPeroid.setText("商品期号:" + yydb_article.getPeriod_no());
				mPeroidWinner.setText("商品期号:" + yydb_article.getPeriod_no());
				// 有下一期
				if (!TextUtils.isEmpty(yydb_article.getNext_yydb_id()) && !(yydb_article.getNext_yydb_id()).equals("0")) {
					mConfirm.setVisibility(View.GONE);
					mNext.setVisibility(View.VISIBLE);
				} else {
					mConfirm.setVisibility(View.VISIBLE);
					mNext.setVisibility(View.GONE);
				}
			}

			// Without an article nothing below runs, so the earlier screen contents stay as they
			// were.
			if (yydb_article == null) {
				return;
			}
			// 2是进行中,
			// 3是已揭晓,
			// 4是开奖中
			int status = yydb_article.getStatus();
			mGoodsTitle.setText(yydb_article.getTitle());
			// Status 2 enables the red buy button; 3 and 4 grey it out and disable it. Any other
			// status leaves the button and the label as they were.
			switch (status) {
			case 2:// 进行中
				mConfirm.setBackgroundResource(R.drawable.selecter_color_btn_red);
				mConfirm.setTextColor(AppContext.APPLICATION_CONTEXT.getResources().getColor(R.color.white));
				mConfirm.setEnabled(true);
				mStatus.setText("进行中");
				mStatus.setTextColor(AppContext.APPLICATION_CONTEXT.getResources().getColor(R.color.red));
				mStatus.setBackgroundResource(R.drawable.shape_color_btn_red);
				break;
			case 3:// 已揭晓
				mConfirm.setBackgroundResource(R.color.all_bbb);
				mConfirm.setEnabled(false);
				mStatus.setText("已揭晓");
				mStatus.setTextColor(AppContext.APPLICATION_CONTEXT.getResources().getColor(R.color.green));
				mStatus.setBackgroundResource(R.drawable.shape_color_btn_green);
				break;
			case 4:// 开奖中
				mConfirm.setBackgroundResource(R.color.all_bbb);
				mConfirm.setEnabled(false);
				mStatus.setText("开奖中");
				mStatus.setTextColor(getResources().getColor(R.color.grad));
				mStatus.setBackgroundResource(R.drawable.shape_color_btn_grad);
				break;
			default:
				break;
			}

			Winner winner = yydb_article.getWinner();
			List<String> code = mData.getCode();

			// No winner means the draw is still filling, so the progress block is shown instead of
			// the winner block.
			if (winner == null || winner.equals("")) {
				mRlWinner.setVisibility(View.GONE);
				mRlProgress.setVisibility(View.VISIBLE);

				int now_part = (int) yydb_article.getNow_part();// 当前参加人数
				int total_Part = (int) yydb_article.getTotal_part();// 总共的人数
				int progress = 0;
				// Integer percentage plus one. Example: now 1 of total 300 gives 1*100/300 = 0,
				// plus 1 = 1; 150 of 300 gives 51. Zero participants forces 0, and a full draw or
				// any value of 100 or more is clamped to 100.
				if (total_Part != 0) {
					progress = (int) (now_part * 100 / total_Part) + 1;// 取整后加1,不足1时也显示进度
				}
				if (now_part == 0) {
					progress = 0;
				}
				if (progress >= 100) {
					progress = 100;
				}
				if (now_part == total_Part) {
					progress = 100;
				}
				mProgressBar.setProgress(progress);//设置进度
				// Remaining parts are total minus current; for example 300 - 150 shows 150.
				mSurplus.setText(new StringBuilder().append(total_Part - now_part).toString());//设置剩余人数
				mAllPeople.setText("总需" + total_Part);//设置总共多少人
			} else {
				if (winner.getArea() == null || TextUtils.isEmpty(new StringBuilder().append(winner.getArea()).toString())
						|| winner.getIp() == null || TextUtils.isEmpty(new StringBuilder().append(winner.getIp()).toString())) {
					mWinnerLocation.setVisibility(View.GONE);
				} else {
					mWinnerLocation.setVisibility(View.VISIBLE);
					mWinnerLocation.setText(new StringBuilder().append(winner.getArea()).append("IP:")
							.append(winner.getIp()).toString());
				}

				mRlWinner.setVisibility(View.VISIBLE);
				mRlProgress.setVisibility(View.GONE);
				mWinner.setText(winner.getNick_name() == null ? "匿名" : winner.getNick_name());
				mWinNum.setText(new StringBuilder().append(winner.getUser_id()).toString());
				mWinPublisTime.setText("揭晓时间:"
						+ DateUtil.showTime(yydb_article.getPublish_time(), null));
				mLuckNum.setText("中奖夺宝号:" + winner.getYydb_code());
				mAttend.setText(new StringBuilder().append(winner.getParts()).append("人次").toString());
				ImageLoader.getInstance().displayImage(winner.getHead_url(), mIcon, options);
			}

			// 是否参与
			if (code != null && code.size() > 0) {
				// The number of purchases shown is the number of codes this user holds in the
				// response.
				mNoAttend.setVisibility(View.GONE);
				mRlAttend.setVisibility(View.VISIBLE);
				mAttendNum.setText("已购买" + code.size() + "次");
			} else {
				mNoAttend.setVisibility(View.VISIBLE);
				mRlAttend.setVisibility(View.GONE);
			}

			MyHbDetailBannerAdapter myHbDetailBannerAdapter = new MyHbDetailBannerAdapter(
					AppContext.APPLICATION_CONTEXT, yydb_article.getImage_url());
			// Setting the adapter here is what populates the gallery and lets its selection and
			// click listeners fire.
			mGallery.setAdapter(myHbDetailBannerAdapter);
		}
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// A refresh replaces both the detail and the first page of participants.
		getData(goods_id);
		getAllPeople();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		startMore();
		// With no participants loaded yet, the first page is fetched; otherwise the next page
		// after the current last record.
		if (user_list == null || user_list.size() <= 0) {
			getAllPeople();
		} else {
			getMorePeople();
		}
		return true;
	}

	/**
	 * Sends the draw id with the session user id. On status 0 the detail is posted as UP_DATA; any
	 * other status leaves the page unchanged. Both outcomes end refreshing and close the loading
	 * dialog.
	 */
	public void getData(String goods_id) {
		String url = URLContainer.URL_GET_YYDB_MAIL_DETAIL;
		long userId = SessionUtil.getUserId();
		Map<String, String> params = new HashMap<String, String>();
		params.put("yydb_id", goods_id);
		params.put("user_id", new StringBuilder().append(userId).toString());
		HttpUtil.sendGet(getActivity(), url, params,
				new BaseResponseHandler<YyydbDetailData>() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable e,
										  String json, Response<YyydbDetailData> response) {
						super.onFailure(statusCode, headers, e, json, response);
						mRefresh.endRefreshing();
						if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
							mLoadingDialog.dismiss();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String json,
										  Response<YyydbDetailData> response) {
						super.onSuccess(statusCode, headers, json, response);
						mRefresh.endRefreshing();
						if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
							mLoadingDialog.dismiss();
						}
						if (response.getStatus() == 0)
						{
							mMyYydbDetailData = response.getData();
							Message msg = handler.obtainMessage();
							msg.what = UP_DATA;
							msg.obj = mMyYydbDetailData;
							handler.sendMessage(msg);
						}
					}
				}.setTypeToken(new TypeToken<Response<YyydbDetailData>>() {}));
	}

	/**
	 * First page of participants. The cursor is the largest long value, so this request carries no
	 * record id from an earlier page. Both outcomes end refreshing and loading more; on status 0
	 * the page is posted as UP_DATA_ATTEND.
	 */
	public void getAllPeople() {
		String url = URLContainer.URL_GET_YYDB_DETAIL_ALL_PEOPLE;
		Map<String, String> params = new HashMap<String, String>();
		params.put("yydb_id", goods_id);
		params.put("len", new StringBuilder().append(len).toString());
		params.put("cursor", "9223372036854775807");

		HttpUtil.sendGet(getActivity(), url, params,
				new BaseResponseHandler<YydbDetailAllPeopleData>() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable e,
										  String json, Response<YydbDetailAllPeopleData> response) {
						super.onFailure(statusCode, headers, e, json, response);
						mRefresh.endRefreshing();
						mRefresh.endLoadingMore();
						stopMore();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String json,
										  Response<YydbDetailAllPeopleData> response) {
						super.onSuccess(statusCode, headers, json, response);
						mRefresh.endRefreshing();
						mRefresh.endLoadingMore();
						stopMore();
						if (response.getStatus() == 0)
						{
							YydbDetailAllPeopleData mAttData = response.getData();
							Message msg = handler.obtainMessage();
							msg.what = UP_DATA_ATTEND;
							msg.obj = mAttData;
							handler.sendMessage(msg);
						}
					}
				}.setTypeToken(new TypeToken<Response<YydbDetailAllPeopleData>>() {}));
	}

	/**
	 * Next page of participants. The cursor is the id of the last record in the last group. For
	 * example, if that group ends with record id 500, the request sends "500".
	 */
	public void getMorePeople() {
		String url = URLContainer.URL_GET_YYDB_DETAIL_ALL_PEOPLE;
		try {
			params = new HashMap<String, String>();
			params.put("yydb_id", goods_id);
			params.put("len", new StringBuilder().append(len).toString());// 每页的个数
			params.put(
					"cursor",
					new StringBuilder().append(
									user_list.get(user_list.size() - 1)
											.getList()
											.get(user_list.get(user_list.size() - 1)
													.getList().size() - 1).getId()).toString());
		} catch (Exception e) {
		}

		HttpUtil.sendGet(getActivity(), url, params,
				new BaseResponseHandler<YydbDetailAllPeopleData>() {
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable e,
										  String json, Response<YydbDetailAllPeopleData> response) {
						super.onFailure(statusCode, headers, e, json, response);
						mRefresh.endLoadingMore();
						stopMore();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String json,
										  Response<YydbDetailAllPeopleData> response) {
						super.onSuccess(statusCode, headers, json, response);
						mRefresh.endLoadingMore();
						stopMore();
						try {
							if (response.getStatus() == 0)
							{
								YydbDetailAllPeopleData mAttData = response.getData();
								List<YydbDetailAllPeopleData.UserList> mUserlist = mAttData.getUser_list();
								//处理一下list出现的0问题
								if (mUserlist != null && mUserlist.size() > 0) {
									if (mUserlist.size() != 0) {
										if (mUserlist.get(mUserlist.size() - 1).getList().get(0).getId() != user_list
												.get(user_list.size() - 1).getList()
												.get(user_list.get(user_list.size() - 1).getList()
														.size() - 1).getId()) {
											user_list.addAll(mUserlist);
											mAttendAdapter.notifyDataSetChanged();
											for (int i = 0; i < mAttendAdapter.getGroupCount(); i++) {
												mListDetail.expandGroup(i);
											}
										}
									}
								}
							}
						} catch (Exception e) {
							// Any exception while merging is logged, and the page is not added.
							MyLogUtil.e(TAG, "Exception", e);
						}
					}
				}.setTypeToken(new TypeToken<Response<YydbDetailAllPeopleData>>() {}));
	}

	/**
	 * Opens the quantity dialog for the loaded draw. Its confirm handler reads the dialog's edit
	 * box, turns "0" into "1", and caps the amount at total minus current parts. It then opens the
	 * order screen with request code 2 and closes the dialog.
	 */
	public void popPay(final YyydbDetailData mData)
	{
		final AlertDialogHongbaoQuality alertDialogQuality = new AlertDialogHongbaoQuality(getActivity());
		// Clearing this flag lets the soft keyboard show for the dialog's edit box.
		alertDialogQuality.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		EditText editTextHongbao = new EditText(getActivity());
		alertDialogQuality.setView(editTextHongbao);
		alertDialogQuality.show();
		editText = alertDialogQuality.getEditText();

		// 购买数量的回调
		alertDialogQuality.setDialogListenerNoQuityBuy(new AlertDialogHongbaoQuality.BuyDialogNoQuityListenerOne() {
			private Yydbarticle yydb_article;

			@Override
			public void confirm(int num) {
				if (mData != null && mData.getYydb_article() != null) {
					yydb_article = mData.getYydb_article();
				}
				// 编辑框
				if (editText.getText().toString().equals("0")) {
					editText.setText("1");
				}
				int quantity = Integer.parseInt(editText.getText().toString().trim());// 拿到编辑内容
				// Example: total 100, current 97, entered 5 gives a cap of 3, and the box is
				// rewritten to "3".
				if (quantity > (yydb_article.getTotal_part() - yydb_article.getNow_part()))// 编辑不能大于当前总数减去当前已经卖的数量
				{
					quantity = (int) (yydb_article.getTotal_part() - yydb_article.getNow_part());
					editText.setText(new StringBuilder().append(quantity).toString());
				}

				// Re-read from the box so the number sent matches what the user sees after the
				// cap.
				int parseInt = Integer.parseInt(editText.getText().toString());

				Intent intent = new Intent(getActivity(), FragmentFactoryWhiteActivity.class);
				intent.putExtra("com.dorderel.strive.fragment.INDEX", ConfirmOrderFragment.INDEX);
				intent.putExtra("goods_type_origin", 1);
				intent.putExtra("yydb_num", new StringBuilder().append(parseInt).toString());
				intent.putExtra("activity_position", mData);
				// Request code 2 makes onActivityResult reload the page when the order screen
				// returns RESULT_OK.
				startActivityForResult(intent, 2);
				if (alertDialogQuality != null && alertDialogQuality.isShowing()) {
					alertDialogQuality.dismiss();
				}
			}

			@Override
			public void close() {
				if (alertDialogQuality != null && alertDialogQuality.isShowing()) {
					alertDialogQuality.dismiss();
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity activity = getActivity();
		// Only request code 2 with RESULT_OK reloads the detail and the first participant page;
		// every other result is ignored.
		if (resultCode == Activity.RESULT_OK) {// 返回成功时刷新数据
			switch (requestCode) {
			case 2:
				getData(goods_id);
				getAllPeople();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reports the end of this page to the Umeng analytics SDK under the class's simple name.
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
