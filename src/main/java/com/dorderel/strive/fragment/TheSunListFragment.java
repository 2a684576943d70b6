/*
 * Shows a list of show-off (晒单) posts for the session's user id, inside a host activity that has a
 * visible title bar and a back button. setListener reads the goods id from the host's intent,
 * binds the views, starts data as an empty list and makes the first fetch. processLogic sets the
 * empty-view text, shows the loading dialog and sets the final item-click and back handlers.
 * getData closes the dialog and the refresh header, then either replaces data and the adapter or
 * shows the empty view. Like and avatar taps come back from the adapter through onClick; assint
 * updates the same data entries by position. Unlike TheSunFragment, it does not fetch again on
 * resume, only on pull-to-refresh.
 */
package com.dorderel.strive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderel.strive.AppContext;
import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryActivity;
import com.dorderel.strive.activity.HappyRedPackageActivity;
import com.dorderel.strive.activity.LoginNewActivity;
import com.dorderel.strive.activity.MyPersonActivity;
import com.dorderel.strive.adapter.YydbTheSunListAdapter;
import com.dorderel.strive.base.BaseFragment;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.TheSunListData;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.interfacefile.ListItemAssintClickHelp;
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

public class TheSunListFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, ListItemAssintClickHelp, View.OnClickListener{

	/**
	 * Log tag, and the page name given to MobclickAgent.
	 */
	private static String TAG = TheSunListFragment.class.getSimpleName();

	/*
	 * 依次为控件的初始化设置和页面跳转
	 */
	private BGARefreshLayout mRefresh;// 上拉刷新控件
	private View mEmpty;// 断网空空如也
	private TextView mTextDesc;// 断网空空如也内容
	private Button mDraw;// 断网空空如也按钮
	private ListView mListView;// 晒单列表

	private LinearLayout mBack;// 返回键
	private TextView mTitle;// Title
	/**
	 * Part of the title bar that this screen hides.
	 */
	private LinearLayout mSet;// 设置为隐藏效果

	/**
	 * The included title-bar layout; it is made visible in setListener.
	 */
	private View mTitleLv;// Title线性布局
	
	private YydbTheSunListAdapter adapter;// 晒单适配器
	/**
	 * Shared by item clicks, avatar taps and like callbacks, which all index it by list position.
	 */
	private List<TheSunListData> data;// 晒单数据

	/**
	 * Page index constant, like TheSunDetailFragment.INDEX, which is passed to
	 * FragmentFactoryActivity under the fragment INDEX extra to choose a screen.
	 */
	public static final int INDEX = 18;// 页面索引
	
	/**
	 * Goods id taken from the host's coupon_goods_id extra; it is null when the extra is absent.
	 */
	private String yydb_id;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_list_normal);
	}

	@Override
	protected void setListener() {
		// Reads the host Activity's intent, so it depends on whoever started the host putting
		// coupon_goods_id in it.
		yydb_id = getActivity().getIntent().getStringExtra(
				"coupon_goods_id");
		mTitleLv = getViewById(R.id.il_title);
		mBack = getViewById(R.id.ll_back);
		mTitle = getViewById(R.id.title_tv_bar_title);
		mSet = getViewById(R.id.title_ll_wealth_set);
		mRefresh = getViewById(R.id.bg_refresh);
		mListView = getViewById(R.id.lv_listView);
		mEmpty = getViewById(R.id.empty_coupon);
		mTextDesc = getViewById(R.id.tv_empty_desc);
		mDraw = getViewById(R.id.btn_ok);

		// Unlike TheSunFragment, this screen shows the included title bar.
		mTitleLv.setVisibility(View.VISIBLE);
		
		mRefresh.setRefreshViewHolder(new HongbaoRefreshViewHolder(getActivity(), true));

		mRefresh.setDelegate(this);// 上拉刷新设置监听

	
		mTitle.setText("晒单");
		mSet.setVisibility(View.GONE);
		
		mBack.setVisibility(View.VISIBLE);
		// Starts as an empty list, not null, so the avatar guard and list lookups see a list
		// before the first fetch returns.
		data = new ArrayList<TheSunListData>();
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				long yydb_id = data.get(position).getYydb_id();//	商品**yydbId

				intent(yydb_id+"");
			}
		});
		// The first fetch starts as soon as the views and handlers are bound.
		getData();
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		// The empty-view texts are set here rather than in setListener.
		mDraw.setText("马上夺宝");		//	提示的文字
		mTextDesc.setText("赶紧夺宝晒单吧");
		mDraw.setOnClickListener(new View.OnClickListener() {//	关闭当前页面返回夺宝

			@Override
			public void onClick(View v) {
				// Closes the host activity so that the user returns to the previous screen.
				getActivity().finish();
			}
		});
		// Dismissed in either getData callback, but only if it is still showing.
		mLoadingDialog.show();
		// Replaces the listener set in setListener, because a ListView keeps only one item-click
		// listener; both open the same detail screen.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TheSunListData mySelfYydbData = data.get(position);

				long yydb_id = mySelfYydbData.getYydb_id();//	商品**yydbId

				intent(yydb_id+"");
			}
		});
		// Back taps are handled by this fragment's onClick(View).
		mBack.setOnClickListener(this);
	}

	@Override
	protected void onUserVisible() {
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; any other id falls through.
		switch (v.getId()) {
		case R.id.ll_back://	finish 退出
			getActivity().finish();
			break;
		}
	}
	/**
	* assint()
	*	点赞的网络请求	
	*/
	public void assint(String showId, final ImageView imageView,
			final TextView assintNum, final int position) {
		// Sends the session token with user_id and the show id passed in from the adapter.
		String url = URLContainer.URL_POST_YYDB_THESUN_ASSINT;
		String token = SessionUtil.getToken();
		final long userId = SessionUtil.getUserId();

		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId + "");
		params.put("show_id", showId);
		
		HttpUtil.sendPost(AppContext.APPLICATION_CONTEXT,url, token, params,
				new BaseResponseHandler<Object>() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String json,
							Response<Object> response) {
						ToastUtil.show("点赞失败");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String json,
							Response<Object> response) {
						super.onSuccess(statusCode, headers, json, response);
						// Status 0 counts as success and flips the entry: is_up 1 with up_count 3
						// becomes is_up 0 with up_count 2. Any other is_up value is treated as not
						// liked.
						if(response.getStatus()==0){
							if(data.get(position).getIs_up()==1){
								data.get(position).setIs_up(0);
								data.get(position).setUp_count(data.get(position).getUp_count()-1);
							}else{
								data.get(position).setIs_up(1);
								data.get(position).setUp_count(data.get(position).getUp_count()+1);
							}
						}else {
							ToastUtil.show("点赞失败");
						}
						// Runs on both branches, so the row always redraws from data.
						adapter.notifyDataSetChanged();
					}
					
				}.setTypeToken(new TypeToken<Response<Object>>() {
				}));
	}

	/**
	* getData()
	*	获得数据的网络请求 
	*/
	public void getData() {
		String url = URLContainer.URL_GET_YYDB_THESUN_LIST;
		long userId = SessionUtil.getUserId();

		Map<String, String> params = new HashMap<String, String>();
		// Only user_id is sent; TheSunFragment also sends me_id.
		params.put("user_id", userId + "");

		HttpUtil.sendGet(AppContext.APPLICATION_CONTEXT,url,params,
				new BaseResponseHandler<List<TheSunListData>>() {

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable e, String json,
							Response<List<TheSunListData>> response) {
						// The refresh header is stopped and the loading dialog closed before the
						// empty view is shown, so neither stays on screen after a failure.
						mRefresh.endRefreshing();
						if(mLoadingDialog!=null&&mLoadingDialog.isShowing()){
							mLoadingDialog.dismiss();
						}
						mListView.setVisibility(View.GONE);
						mEmpty.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(
							int statusCode,Header[] headers,String json,
							Response<List<TheSunListData>> response) {
						super.onSuccess(statusCode, headers, json, response);
						mRefresh.endRefreshing();
						if(mLoadingDialog!=null&&mLoadingDialog.isShowing()){
							mLoadingDialog.dismiss();
						}
						if (response.getStatus() == 0) {
							if(response.getData() != null && response.getData().size()>0){
								mListView.setVisibility(View.VISIBLE);
								mEmpty.setVisibility(View.GONE);
								// Replaces data and builds a new adapter, so later positions refer
								// to the new list.
								data = response.getData();
								adapter = new YydbTheSunListAdapter(
										getActivity(), data,TheSunListFragment.this);
								mListView.setAdapter(adapter);
							}else{
								// A null or empty list shows the empty view and keeps the previous
								// data.
								mListView.setVisibility(View.GONE);
								mEmpty.setVisibility(View.VISIBLE);
							}
						} else {
							mListView.setVisibility(View.GONE);
							mEmpty.setVisibility(View.VISIBLE);
							// A non-zero status logs the raw json and shows the server's message.
							Log.i(TAG, "json:" + json);
							ToastUtil.show(response.getMsg());
						} 
						
					}
				}.setTypeToken(new TypeToken<Response<List<TheSunListData>>>() {
				}));
		
	}

	/**
	* 列表项内点击：头像进入个人页面，点赞按钮进行点赞
	*/
	@Override
	public void onClick(View convertView, View parents, int position,
			int which, String order, ImageView imageView,
			TextView assintNum) {
		// One Intent local is shared by both branches.
		Intent intent;
		switch (which) {
		case R.id.ll_assint://	赞一下
			if (SessionUtil.isLogin()) {//	如果登陆就点击赞
				// order carries the show id for the like request.
				assint(order, imageView, assintNum, position);
			} else {
				// A user who is not logged in goes to the login screen instead of liking.
				intent = new Intent(AppContext.APPLICATION_CONTEXT, LoginNewActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.iv_icon://	头像
			// Avatar taps are ignored when the entry or its user id is missing (0).
			if(data!=null&&data.get(position)!=null&&data.get(position).getUser_id()!=0){//	如果不为空就点击头像就可以去个人页面
				long userId = data.get(position).getUser_id();
				intent = new Intent(getActivity(), MyPersonActivity.class);
				// The user id is passed as a string under "activity_position".
				intent.putExtra("activity_position", userId+"");
				getActivity().startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
	private void intent(String goods_id) {
		Intent intent  = new Intent(getActivity(),FragmentFactoryActivity.class);
		// Opens the detail screen through FragmentFactoryActivity, chosen by
		// TheSunDetailFragment.INDEX, with only the coupon_goods_id extra.
		intent.putExtra("com.dorderel.strive.fragment.INDEX", TheSunDetailFragment.INDEX);
		intent.putExtra("coupon_goods_id", goods_id);//		商品ID
		startActivity(intent);
	}

	/**
	 * Opens HappyRedPackageActivity with the given url and title; webview_title is fixed to
	 * "服务协议".
	 */
	public void goToWebview(String url, String title) {
		Intent intent = new Intent(getActivity(),
				HappyRedPackageActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("webview_url", url);
		intent.putExtra("webview_title", "服务协议");
		startActivity(intent);
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// Pull-to-refresh fetches the whole list again and replaces data.
		getData();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returning false turns off load-more, because one request returns the whole list.
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same TAG; unlike TheSunFragment, nothing is
		// fetched on resume.
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

}
