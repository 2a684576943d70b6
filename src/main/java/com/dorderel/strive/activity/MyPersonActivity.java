/*
 * Shows another user's profile and activity history, which is fetched from the server and drawn
 * into three tabbed lists. The profile id comes from the launching intent. getData sends it
 * together with the viewer's session id, stores the reply in mData, fills the header and then
 * calls changeTab for the current index. Tab taps set index and post a message, so the redraw runs
 * through the handler. Item taps read the same mData lists by position to open detail screens. The
 * like action posts to the server and, on success, flips the stored flag and count before
 * redrawing the list.
 */
package com.dorderel.strive.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderel.strive.AppContext;
import com.dorderel.strive.R;
import com.dorderel.strive.adapter.MySelfYydbAdapter;
import com.dorderel.strive.adapter.MyYydbAdapter;
import com.dorderel.strive.adapter.YydbTheSunListAdapter;
import com.dorderel.strive.base.BaseActivity;
import com.dorderel.strive.fragment.TheSunDetailFragment;
import com.dorderel.strive.fragment.VipFragement;
import com.dorderel.strive.fragment.YydbMailDetail;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.FriendsInfo;
import com.dorderel.strive.http.resp.data.MyDbUserData;
import com.dorderel.strive.http.resp.data.MySelfYydbData;
import com.dorderel.strive.http.resp.data.MyYydbData;
import com.dorderel.strive.http.resp.data.MypersonData;
import com.dorderel.strive.http.resp.data.TheSunListData;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.interfacefile.ListItemAssintClickHelp;
import com.dorderel.strive.interfacefile.ListItemClickHelp;
import com.dorderel.strive.util.CircleBitmapDisplayer;
import com.dorderel.strive.util.PopupUtil;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.view.MyListView;
import com.dorderel.strive.view.Utility;
import com.dorderel.strive.view.pulltorefreshview.BGARefreshLayout;
import com.dorderel.strive.view.pulltorefreshview.HongbaoRefreshViewHolder;
import com.dorderel.strive.widget.AlertYydbCodeOne;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Adapters are given this activity as their click callback, so the two onClick overloads receive
 * taps from list rows, and View.OnClickListener handles the header images.
 */
public class MyPersonActivity extends BaseActivity implements ListItemClickHelp, ListItemAssintClickHelp,
		BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {

	/**
	 * Id of the profile being shown, read from the "activity_position" extra; if the extra is
	 * absent it is null and is sent as the text "null".
	 */
	private String user_id;

	private View mEmpty;
	private LinearLayout mBack;
	private BGARefreshLayout mRefresh;
	private TextView mTextDesc;
	private Button mDraw;
	private TextView mTitle;
	/**
	 * Holds the last successful server reply; it is replaced in getData, cleared in onDestroy, and
	 * every reader checks it for null first.
	 */
	private MypersonData mData;

	private TextView mName, mAppid;
	private ImageView mMenuIcon, mMenuVipBg, mMenuVip;

	/**
	 * Tab headers in the order coupon, present, the_sun, matching index values 0, 1 and 2 in
	 * changeTab and lookDbNum.
	 */
	private LinearLayout[] linearLayouts;
	private MyListView mTheSunList, mPrizeList;
	private ListView mDbList;
	private MyYydbAdapter adapter;//夺宝记录
	private MySelfYydbAdapter prizeAdapter;//中奖记录
	private AlertDialog popupRote;
	private AlertYydbCodeOne dialog;
	private YydbTheSunListAdapter yydbTheSunListAdapter;

	/**
	 * Message code that makes the handler call changeTab with the current index.
	 */
	private static final int UPDATA_TAB = 88;
	/**
	 * 刷新 ui
	 */
	Handler handler = new Handler(new Handler.Callback() {
		// Created on the thread that builds the activity, so changeTab runs on that thread's
		// looper; returning false lets other handling of the message continue.
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATA_TAB:
				changeTab(index);
				break;
			default:
				break;
			}
			return false;
		}
	});
	/**
	 * Currently selected tab; it is kept across refreshes, so a reload redraws the same tab, and
	 * lookDbNum uses it to choose which list a position refers to.
	 */
	private int index = 0;



	@Override
	protected void initView(Bundle savedInstanceState) {
		setLayoutId(R.layout.activity_person_other, R.color.black);
	}

	@Override
	protected void initData() {
		// Loading dialog shown until either getData callback dismisses it.
		popupRote = PopupUtil.PopupRote(this, "使劲加载中...");
		popupRote.show();
		user_id = getIntent().getStringExtra("activity_position");

		mEmpty = getViewById(R.id.empty);
		mTextDesc = (TextView) getViewById(R.id.tv_empty_desc);
		mDraw = (Button) getViewById(R.id.btn_ok);
		mBack = (LinearLayout) getViewById(R.id.title_ll_back);
		mTitle = (TextView) getViewById(R.id.title);
		mTitle.setText("夺宝记录");
		mBack.setVisibility(View.VISIBLE);
		mData = new MypersonData();
		linearLayouts = new LinearLayout[3];
		mRefresh = (BGARefreshLayout) getViewById(R.id.bg_refresh);

		mName = (TextView) getViewById(R.id.tv_name);
		mAppid = (TextView) getViewById(R.id.tv_app_id);
		mMenuIcon = (ImageView) getViewById(R.id.menu_iv_icon);
		mMenuVipBg = (ImageView) getViewById(R.id.menu_iv_vip_bg);
		mMenuVip = (ImageView) getViewById(R.id.menu_iv_vip_font);

		// The tab headers are looked up with findViewById, while the other views go through
		// getViewById.
		linearLayouts[0] = (LinearLayout) findViewById(R.id.ll_coupon);
		linearLayouts[1] = (LinearLayout) findViewById(R.id.ll_present);
		linearLayouts[2] = (LinearLayout) findViewById(R.id.ll_the_sun);

		mDbList = (ListView) getViewById(R.id.lv_db);
		mPrizeList = (MyListView) getViewById(R.id.lv_prize);
		mTheSunList = (MyListView) getViewById(R.id.lv_the_sun);
		//默认第一个tab状态为激活
		linearLayouts[0].setSelected(true);
	}

	@Override
	protected void setListener() {
		// Starts the first load; its callbacks use mRefresh and popupRote, which initData has
		// already assigned.
		getData();

		mMenuIcon.setOnClickListener(this);//头像
		mMenuVipBg.setOnClickListener(this);//vip背景
		mMenuVip.setOnClickListener(this);//vip
		// The empty view's button is hidden, so the empty state only shows text.
		mDraw.setVisibility(View.GONE);
		mRefresh.setDelegate(this);
		mRefresh.setRefreshViewHolder(new HongbaoRefreshViewHolder(this, true));

		//夺宝记录跳至夺宝详情
		mDbList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes straight into yydb_history, which is the same list
				// changeTab gave to the adapter, so row and data stay aligned as long as no header
				// rows are added.
				if (mData != null) {
					List<MyYydbData> yydb_history = mData.getYydb_history();
					if (yydb_history!=null&&yydb_history.size()>0){
						MyYydbData myYydbData = yydb_history.get(position);
						if(myYydbData!=null){
							intent(myYydbData.getYydb_id()+"");
						}
					}
				}
			}
		});
		//中奖记录
		mPrizeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mData != null) {
					List<MySelfYydbData> win_history = mData.getWin_history();
					if (win_history!=null&&win_history.size()>0){
						MySelfYydbData mySelfYydbData = win_history.get(position);
						if (mySelfYydbData!=null){
							intent(mySelfYydbData.getYydb_id()+"");
						}
					}
				}
			}
		});
		//晒单
		mTheSunList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mData != null) {
					List<TheSunListData> show_order = mData.getShow_order();
					if (show_order!=null&&show_order.size()>0){
						TheSunListData theSunListData = show_order.get(position);
						if (theSunListData!=null){
							// Show-order rows open a different host activity and fragment than
							// intent() does, but pass the id under the same "coupon_goods_id" key.
							Intent intent = new Intent(MyPersonActivity.this, FragmentFactoryActivity.class);
							intent.putExtra("com.dorderel.strive.fragment.INDEX", TheSunDetailFragment.INDEX);
							intent.putExtra("coupon_goods_id", theSunListData.getYydb_id()+"");
							startActivity(intent);
						}
					}
				}
			}
		});
		
		
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// Pull-to-refresh simply reloads everything; both getData callbacks end the refresh
		// animation.
		getData();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returning false tells the refresh layout there is no load-more step.
		return false;//不做加载更多
	}

	/**
	 * Opens the detail fragment for one item, passing its id as text under "coupon_goods_id"; used
	 * by row taps, image taps and the add button.
	 */
	private void intent(String goods_id) {
		Intent intent = new Intent(this, FragmentFactoryWhiteActivity.class);
		intent.putExtra("com.dorderel.strive.fragment.INDEX", YydbMailDetail.INDEX);
		intent.putExtra("coupon_goods_id", goods_id);
		startActivity(intent);
	}


	/**
	 * Maps the tapped header to a tab index; an unknown id keeps the old index but still triggers
	 * a redraw.
	 */
	public void onTabClicked(View v) {
		switch (v.getId()) {
		case R.id.ll_coupon:
			index = 0;
			break;
		case R.id.ll_present:
			index = 1;
			break;
		case R.id.ll_the_sun:
			index = 2;
			break;
		default:
			break;
		}
		// The redraw is posted, so changeTab runs on a later pass of the message loop rather than
		// inside the click.
		Message msg = handler.obtainMessage();
		msg.what = UPDATA_TAB;
		handler.sendMessage(msg);
	}

	/**
	 * 改变tab页
	 * 
	 * @param index
	 */
	private void changeTab(int index) {
		// Marks one header selected, shows that tab's list and builds a new adapter from mData
		// each time. A null or empty list hides the list and shows the empty view instead. If
		// mData is null, only the selection and visibility change.
		switch (index) {
		case 0:
			linearLayouts[0].setSelected(true);
			linearLayouts[1].setSelected(false);
			linearLayouts[2].setSelected(false);
			
			mPrizeList.setVisibility(View.GONE);
			mTheSunList.setVisibility(View.GONE);
			mDbList.setVisibility(View.VISIBLE);
			if (mData!=null){
				List<MyYydbData> yydb_history = mData.getYydb_history();
				if (yydb_history!=null&&yydb_history.size()>0){
					mEmpty.setVisibility(View.GONE);
					adapter = new MyYydbAdapter(MyPersonActivity.this, yydb_history, MyPersonActivity.this, "跟买");
					mDbList.setAdapter(adapter);
					// Only the plain ListView has its height set from its children here; the other
					// two tabs use MyListView.
					Utility.setListViewHeightBasedOnChildren(mDbList);
				}else{
					mDbList.setVisibility(View.GONE);
					mEmpty.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 1:
			linearLayouts[0].setSelected(false);
			linearLayouts[1].setSelected(true);
			linearLayouts[2].setSelected(false);
			
			mPrizeList.setVisibility(View.VISIBLE);
			mTheSunList.setVisibility(View.GONE);
			mDbList.setVisibility(View.GONE);
			if (mData!=null){
				List<MySelfYydbData> win_history = mData.getWin_history();
				if (win_history!=null&&win_history.size()>0){
					mEmpty.setVisibility(View.GONE);
					// The winning-record adapter gets 0 as its last argument, while the record
					// tab's adapter gets a button label instead.
					prizeAdapter = new MySelfYydbAdapter(MyPersonActivity.this, win_history, MyPersonActivity.this, 0);
					mPrizeList.setAdapter(prizeAdapter);
				}else{
					mPrizeList.setVisibility(View.GONE);
					mEmpty.setVisibility(View.VISIBLE);
					mTextDesc.setText("中奖记录空空如也");
				}
			}
			break;
		case 2:
			linearLayouts[0].setSelected(false);
			linearLayouts[1].setSelected(false);
			linearLayouts[2].setSelected(true);
			
			mPrizeList.setVisibility(View.GONE);
			mTheSunList.setVisibility(View.VISIBLE);
			mDbList.setVisibility(View.GONE);
			if (mData!=null){
				List<TheSunListData> show_order = mData.getShow_order();
				if (show_order!=null&&show_order.size()>0){
					mEmpty.setVisibility(View.GONE);
					// This adapter is kept in a field because assint later calls
					// notifyDataSetChanged on it.
					yydbTheSunListAdapter = new YydbTheSunListAdapter(this, show_order, this);
					mTheSunList.setAdapter(yydbTheSunListAdapter);
				}else{
					mTheSunList.setVisibility(View.GONE);
					mEmpty.setVisibility(View.VISIBLE);
					mTextDesc.setText("还没晒过单呢");
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing for null data. The avatar uses the default icon while loading, for an empty URL
	 * and on failure, is cached in memory and on disk, and is drawn as a circle.
	 */
	private void upUserInfo(MyDbUserData mUserData) {
		if (mUserData!=null){
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.user_default_icon).showImageForEmptyUri(R.drawable.user_default_icon)
					.showImageOnFail(R.drawable.user_default_icon).cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).displayer(new CircleBitmapDisplayer(0))
					.build();

			// A null nickname shows as "匿名"; an empty string is shown as is.
			mName.setText(mUserData.getNick_name() == null ? "匿名" : mUserData.getNick_name());
			mAppid.setText("ID:" + mUserData.getUser_id());
			ImageLoader.getInstance().displayImage(mUserData.getHead_url(), mMenuIcon, options);

			// Levels 0 and 1 get fixed badge images. Level 2 picks day or night images from
			// SessionUtil.getMode(). Any other level leaves the badge images unchanged.
			int level = mUserData.getLevel();
			switch (level) {
			case 0://平民
				mMenuVipBg.setBackgroundResource(R.drawable.icon_no_vip_bg);
				mMenuVip.setBackgroundResource(R.drawable.icon_no_vip_gray);
				break;
			case 1://达人
				mMenuVipBg.setBackgroundResource(R.drawable.icon_vip_bg);
				mMenuVip.setBackgroundResource(R.drawable.icon_vip_front_light);
				break;
			case 2:
				if (SessionUtil.getMode()) {
					mMenuVipBg.setBackgroundResource(R.drawable.menu_vip_bg_day);
					mMenuVip.setBackgroundResource(R.drawable.menu_vip_day);
				} else {
					mMenuVipBg.setBackgroundResource(R.drawable.menu_vip_bg_neight);
					mMenuVip.setBackgroundResource(R.drawable.menu_vip_neight);
				}
				break;
			}
		}
	}

	/**
	 * Sends a GET request with the profile id and the viewer id. Both callbacks stop the refresh
	 * and close the loading dialog. Only status 0 with non-null data replaces mData and redraws;
	 * otherwise the previous content stays on screen.
	 */
	public void getData() {
		String url = URLContainer.URL_GET_DB_PERSON;
		// The viewer's own id comes from the session and is sent as me_id alongside the viewed
		// user_id.
		long me_id = SessionUtil.getUserId();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id + "");//要查看的人
		params.put("me_id",me_id+"");
		HttpUtil.sendGet(AppContext.APPLICATION_CONTEXT, url, params, new BaseResponseHandler<MypersonData>() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, String json,
					Response<MypersonData> response) {
				super.onFailure(statusCode, headers, e, json, response);
				mRefresh.endRefreshing();
				if (popupRote != null && popupRote.isShowing()) {
					popupRote.dismiss();
				}
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String json, Response<MypersonData> response) {
				super.onSuccess(statusCode, headers, json, response);
				mRefresh.endRefreshing();
				if (popupRote != null && popupRote.isShowing()) {
					popupRote.dismiss();
				}
				if (response.getStatus() == 0) {
					mData = response.getData();
					if (mData!=null){
						
						upUserInfo(mData.getUser_info());
						changeTab(index);
					}
					
				}
				
			}
		}.setTypeToken(new TypeToken<Response<MypersonData>>(){}));
		
	}

	/**
	 * Finishes the screen; the View parameter lets a layout click attribute call it.
	 */
	public void back(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After this, assint's success callback finds mData null and returns early.
		mData = null;
	}

	@Override
	public void onClick(View convertView, View parents, int position, int which, String order, FriendsInfo friendsInfo) {
		switch (which) {
		case R.id.tv_the_sun:
			lookDbNum(position);
			break;
		case R.id.iv_icon_prize://图片
			if (mData!=null){
				List<MyYydbData> yydb_history = mData.getYydb_history();
				if (yydb_history!=null&&yydb_history.size()>0){
					MyYydbData myYydbData = yydb_history.get(position);
					if (myYydbData!=null){
						intent(myYydbData.getYydb_id()+"");
					}
				}
			}
			break;
		case R.id.tv_add:
			if (mData!=null){
				List<MyYydbData> yydb_history = mData.getYydb_history();
				if (yydb_history!=null&&yydb_history.size()>0){
					MyYydbData myYydbData = yydb_history.get(position);
					if (myYydbData!=null){
						intent(myYydbData.getYydb_id()+"");
					}
				}
			}
			break;
		case R.id.tv_look2:
			lookDbNum(position);
			break;
		case R.id.tv_look:
			lookDbNum(position);
			break;
		default:
			break;
		}

	}

	/**
	 * Handles only the like area; a logged-out user is sent to the login screen instead of
	 * posting.
	 */
	@Override
	public void onClick(View convertView, View parents, int position, int which, String order, ImageView view,
			TextView view1) {
		switch (which) {
		case R.id.ll_assint:
			if (SessionUtil.isLogin()){
				assint(order, view, view1, position);
			}else {
				Intent intent = new Intent(AppContext.APPLICATION_CONTEXT, LoginNewActivity.class);
				startActivity(intent);
			}
			
			break;

		default:
			break;
		}

	}
	/**
	 * On tab 0 it reads codes from yydb_history and on tab 1 from win_history. Tab 2 has no case,
	 * so it shows nothing there.
	 */
	private void lookDbNum(int position) {
		if (mData!=null){
			switch (index) {
			case 0://夺宝记录时查看夺宝号
				List<MyYydbData> yydb_history = mData.getYydb_history();
				if(yydb_history!=null&&yydb_history.size()>0){
						MyYydbData myYydbData = yydb_history.get(position);
					if (myYydbData!=null){
						List<String> codeList = myYydbData.getYydb_code();
						popYydbCode(codeList);
					}
				}
				break;
			case 1://中奖记录时查看夺宝号
				List<MySelfYydbData> win_history = mData.getWin_history();
				if(win_history !=null&&win_history.size()>0){
					MySelfYydbData mySelfYydbData = win_history.get(position);
					if (mySelfYydbData!=null){
						List<String> codeList = mySelfYydbData.getYydb_code();
						popYydbCode(codeList);
					}
				}
				break;
			}
		}
		
	}
	/**
	 * Each call builds a new dialog and replaces the field; confirm closes whichever dialog the
	 * field refers to at that moment.
	 */
	private void popYydbCode(List<String> codeList) {
		dialog = new AlertYydbCodeOne(this, codeList);
		dialog.show();
		dialog.setTitle("夺宝号");
		dialog.setAlertYydbCodeOneListenerOne(new AlertYydbCodeOne.AlertYydbCodeOneListenerOne() {

			@Override
			public void confirm() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * All three header views lead to the same VIP screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_iv_vip_bg://vip背景
			intentVip();
			break;

		case R.id.menu_iv_icon://头像
			intentVip();
			break;

		case R.id.menu_iv_vip_font://vip字样
			intentVip();
			break;

		default:
			break;
		}
	}

	/**
	 * 点赞
	 * @param showId 晒单 ID
	 * @param imageView	图片
	 * @param assintNum	赞数量
	 * @param position	条目
	 */
	public void assint(String showId,ImageView imageView,TextView assintNum,final int position){
		// Posts the like with the session token, the viewer id and the show id. The passed image
		// and count views are not touched here; the row is redrawn through the adapter after the
		// reply.
		String url = URLContainer.URL_POST_YYDB_THESUN_ASSINT;
		String token = SessionUtil.getToken();
		long userId = SessionUtil.getUserId();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId+"");
		params.put("show_id", showId);
		HttpUtil.sendPost(AppContext.APPLICATION_CONTEXT, url, token, params, new BaseResponseHandler<Object>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, String json, Response<Object> response) {
				// This failure path shows a toast without calling super and without redrawing.
				ToastUtil.show("点赞失败");
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String json, Response<Object> response) {
				super.onSuccess(statusCode, headers, json, response);
				if (mData == null) {
					return;
				}
				// Status 0 toggles the stored like. For example, is_up 1 with up_count 5 becomes 0
				// and 4, and is_up 0 with 5 becomes 1 and 6. Any other status only shows the
				// failure toast.
				if (response.getStatus()==0){
					if (mData.getShow_order().get(position).getIs_up()==1){
						mData.getShow_order().get(position).setIs_up(0);
						mData.getShow_order().get(position).setUp_count(mData.getShow_order().get(position).getUp_count()-1);
						
					}else{
						mData.getShow_order().get(position).setIs_up(1);
						mData.getShow_order().get(position).setUp_count(mData.getShow_order().get(position).getUp_count()+1);
					}
				}else{
					ToastUtil.show("点赞失败");
				}
				
				// Runs on both status branches, so the list is redrawn from mData whether or not
				// the like succeeded.
				yydbTheSunListAdapter.notifyDataSetChanged();
			}
		}.setTypeToken(new TypeToken<Response<Object>>() {

		}));
	}
	/**
	 * Opens the VIP fragment through the white host activity without passing an id.
	 */
	private void intentVip() {
		Intent intent = new Intent(this, FragmentFactoryWhiteActivity.class);
		intent.putExtra("com.dorderel.strive.fragment.INDEX", VipFragement.INDEX);
		startActivity(intent);
	}
}
