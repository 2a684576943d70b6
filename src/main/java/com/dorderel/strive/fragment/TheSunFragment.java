/*
 * Shows the show-off (晒单) posts of the session's user id in a pull-to-refresh list, with an empty
 * view for failures and empty results. setListener binds the views, wires the refresh delegate and
 * the click handlers, and starts the first getData. getData replaces the shared data list and
 * builds a new adapter from it. The adapter calls back into onClick for like and avatar taps, and
 * assint updates the same data entries by position. onResume fetches again only while nothing has
 * been loaded.
 */
package com.dorderel.strive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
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
import com.dorderel.strive.util.IntentRule;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.view.pulltorefreshview.BGARefreshLayout;
import com.dorderel.strive.view.pulltorefreshview.HongbaoRefreshViewHolder;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
* 一元夺宝我的晒单列表
* TheSunFragment
 */
public class TheSunFragment extends BaseFragment implements ListItemAssintClickHelp, BGARefreshLayout.BGARefreshLayoutDelegate {

	/**
	 * Used as the log tag and as the page name given to MobclickAgent in onResume and onPause.
	 */
	private static String TAG = TheSunFragment.class.getSimpleName();

	/*
	 * 依次为控件的初始化设置和页面跳转
	 */
	private BGARefreshLayout mRefresh;// 上拉刷新控件
	private View mEmpty;// 断网空空如也
	private TextView mTextDesc;// 断网空空如也内容
	private Button mDraw;// 断网空空如也按钮
	private ListView mListView;// 晒单列表

	private Intent intent;// 跳转页面意图

	private YydbTheSunListAdapter adapter;// 晒单适配器
	/**
	 * Null until a fetch returns at least one item; item clicks and like callbacks index into it
	 * by list position, so it must be the same list the current adapter was built from.
	 */
	private List<TheSunListData> data;// 晒单数据

	

	@SuppressWarnings("deprecation")
	@Override
	protected void initView(Bundle savedInstanceState) {
		// Uses the same list layout as TheSunListFragment; the view lookups happen later in
		// setListener.
		setContentView(R.layout.fragment_list_normal);
	}

	@Override
	protected void setListener() {
		//初始化控件
		mRefresh = getViewById(R.id.bg_refresh);

		mEmpty = getViewById(R.id.empty_coupon);
		mTextDesc = getViewById(R.id.tv_empty_desc);
		mDraw = getViewById(R.id.btn_ok);
		mListView = getViewById(R.id.lv_listView);
		// The list stays hidden until a fetch returns at least one item.
		mListView.setVisibility(View.GONE);

		mRefresh.setRefreshViewHolder(new HongbaoRefreshViewHolder(getActivity(), true));

		mRefresh.setDelegate(this);// 上拉刷新设置监听

		mTextDesc.setText("晒单纪录空空如也~");
		mDraw.setText("马上夺宝");		//	提示的文字

		mDraw.setOnClickListener(new View.OnClickListener() {//	直接转入首页进行夺宝

			@Override
			public void onClick(View v) {
				// Navigation goes through IntentRule with a route string instead of an explicit
				// Intent.
				IntentRule.intentPage(getActivity(), "qiangJs:||activity:YydbMailActivity");

			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is valid for data because the adapter was built from this same
				// list.
				TheSunListData mySelfYydbData = data.get(position);

				long yydb_id = mySelfYydbData.getYydb_id();//	商品**yydbId
				long userId = SessionUtil.getUserId();

				// Both ids become strings by concatenation, for example 42 becomes "42".
				intent(yydb_id+"", userId+"");
			}
		});
		getData();
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		// Dismisses the base class's loading dialog only if it exists and is showing.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	@Override
	protected void onUserVisible() {
	}

	/**
	* assint()
	*	点赞的网络请求	
	*/
	public void assint(String showId, final ImageView imageView,
			final TextView assintNum, final int position) {
		// The like request is authenticated with the session token; the show id comes from the
		// adapter's order argument.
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
						// Status 0 counts as success and flips the local like state: is_up 0 with
						// up_count 5 becomes is_up 1 with up_count 6. Any is_up value other than 1
						// is treated as not liked.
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
						// Runs on both branches, so the row is redrawn from data even when the
						// server refused the like.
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
		String url = URLContainer.URL_GET_YYDB_THESUN_LIST_USER;
		// The same session user id is sent as both user_id and me_id.
		long userId = SessionUtil.getUserId();

		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId + "");
		params.put("me_id", userId+"");

		HttpUtil.sendGet(AppContext.APPLICATION_CONTEXT,url,params,
				new BaseResponseHandler<List<TheSunListData>>() {

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable e, String json,
							Response<List<TheSunListData>> response) {
						// On failure the current data is kept, but the empty view replaces the
						// list. endRefreshing stops the pull header so that it can be pulled
						// again.
						mEmpty.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
						mRefresh.endRefreshing();
					}

					@Override
					public void onSuccess(
							int statusCode,Header[] headers,String json,
							Response<List<TheSunListData>> response) {
						super.onSuccess(statusCode, headers, json, response);
						// Called before the status check so that every success path stops the
						// refresh indicator.
						mRefresh.endRefreshing();
						if (response.getStatus() == 0) {
							if(response.getData() != null && response.getData().size()>0){
								mEmpty.setVisibility(View.GONE);
								mListView.setVisibility(View.VISIBLE);
								// Each success replaces data and builds a new adapter, so later
								// positions refer to the new list.
								data = response.getData();
								adapter = new YydbTheSunListAdapter(
										getActivity(), data,TheSunFragment.this);
								mListView.setAdapter(adapter);
							}else{
								// A null or empty list shows the empty view instead of the list.
								mEmpty.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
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
		// which is the id of the tapped child view, passed in by the adapter and matched against
		// R.id values.
		switch (which) {
		case R.id.ll_assint://	赞一下
			if (SessionUtil.isLogin()) {//	如果登陆就点击赞
				assint(order, imageView, assintNum, position);
			} else {
				// A user who is not logged in is sent to the login screen, and no like request is
				// made.
				Intent intent = new Intent(AppContext.APPLICATION_CONTEXT, LoginNewActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.iv_icon://	头像
			// Avatar taps do nothing when data is null or the entry's user id is 0.
			if(data!=null&&data.get(position)!=null&&data.get(position).getUser_id()!=0){//	如果不为空就点击头像就可以去个人页面
				long userId = data.get(position).getUser_id();
				intent = new Intent(getActivity(), MyPersonActivity.class);
				// The profile screen receives the user id as a string under the
				// "activity_position" key.
				intent.putExtra("activity_position", userId+"");
				getActivity().startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
	private void intent(String goods_id,String user_id) {
		// FragmentFactoryActivity hosts the detail screen, chosen by TheSunDetailFragment.INDEX;
		// the goods id goes under two keys.
		Intent intent = new Intent(getActivity(),FragmentFactoryActivity.class);
		intent.putExtra("com.dorderel.strive.fragment.INDEX", TheSunDetailFragment.INDEX);
		intent.putExtra("coupon_goods_id", goods_id);//		商品ID
		intent.putExtra("goods_type_origin", goods_id);
		startActivity(intent);
	}

	/**
	 * Opens HappyRedPackageActivity with the given url and title, and always uses the fixed "服务协议"
	 * as webview_title.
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
	public void onResume() {
		super.onResume();
		// Fetching only when nothing is loaded keeps the current list, including local like
		// changes, when the user returns from another screen.
		if(data==null||data.size()<=0){
			getData();
		}
		// Paired with onPageEnd in onPause under the same TAG.
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		getData();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returning false turns off load-more: the whole list comes from a single request.
		return false;
	}

}
