/*
 * Shows a titled list of the hottest draws, fetched from one endpoint without a token or
 * parameters. setListener sets up the title bar with a back button and starts the first load;
 * pull-down refresh repeats the load. processLogic shows the loading dialog, and both response
 * callbacks dismiss it. Tapping a row or its add button opens the item detail screen through
 * FragmentFactoryWhiteActivity.
 */
package com.dorderel.strive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderel.strive.AppContext;
import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.activity.HappyRedPackageActivity;
import com.dorderel.strive.adapter.YydbListAdapter;
import com.dorderel.strive.base.BaseFragment;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.FriendsInfo;
import com.dorderel.strive.http.resp.data.MyYydbData;
import com.dorderel.strive.http.resp.data.YydbListData;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.interfacefile.ListItemClickHelp;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.view.pulltorefreshview.BGARefreshLayout;
import com.dorderel.strive.view.pulltorefreshview.HongbaoRefreshViewHolder;
import com.dorderel.strive.widget.AlertDialogQuality;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 最热夺宝
 */
public class DobkListFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, ListItemClickHelp, View.OnClickListener {

	private final static String TAG = DobkListFragment.class.getSimpleName();

	private BGARefreshLayout mRefresh;
	private ListView mListView;

	private Intent intent = null;
	/**
	 * Public constant for this screen, of the same kind as the INDEX values this class puts in the
	 * "com.dorderel.strive.fragment.INDEX" extra.
	 */
	public static final int INDEX = 20;
	private YydbListAdapter adapter;
	/**
	 * Starts empty and is replaced by the server list on a non-empty success; click positions
	 * index into it.
	 */
	private List<YydbListData> data;

	/**
	 * Title bar parts: the settings area is hidden and the back button shown, since this screen
	 * runs as a full page.
	 */
	private LinearLayout mSet,mBack;
	private View mTitleLv;
	private TextView mTitle;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_list_normal);
	}

	/**
	 * Binds the views, shows the title bar, hooks up refresh and row clicks, then starts the first
	 * fetch.
	 */
	@Override
	protected void setListener() {
		mTitleLv = getViewById(R.id.il_title);
		mBack = (LinearLayout) getViewById(R.id.ll_back);
		mTitle = (TextView) getViewById(R.id.title_tv_bar_title);
		mSet = (LinearLayout) getViewById(R.id.title_ll_wealth_set);
		mRefresh = (BGARefreshLayout) getViewById(R.id.bg_refresh);
		mListView = (ListView) getViewById(R.id.lv_listView);
		mRefresh.setRefreshViewHolder(new HongbaoRefreshViewHolder(getActivity(), true));
		mRefresh.setDelegate(this);
		mTitle.setText("最热夺宝");
		mSet.setVisibility(View.GONE);
		mBack.setVisibility(View.VISIBLE);
		mTitleLv.setVisibility(View.VISIBLE);

		data = new ArrayList<YydbListData>();

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				YydbListData myYydbData = data.get(position);
				long yydb_id = myYydbData.getYydb_id();
				intent(yydb_id+"");
			}
		});

		getData();
	}

	/**
	 * Opens the loading dialog; the getData callbacks close it whichever way the request ends.
	 */
	@Override
	protected void processLogic(Bundle savedInstanceState) {
		mLoadingDialog.show();

		mBack.setOnClickListener(this);
	}

	@Override
	protected void onUserVisible() {
	}

	/**
	 * Only the back button is handled; it finishes the host activity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ll_back:
				getActivity().finish();
				break;
		}
	}

	/**
	 * Opens the detail screen; for yydb_id 7 it passes "7" under "coupon_goods_id".
	 */
	private void intent(String goods_id) {
		intent = new Intent(getActivity(), FragmentFactoryWhiteActivity.class);
		intent.putExtra("com.dorderel.strive.fragment.INDEX", YydbMailDetail.INDEX);
		intent.putExtra("coupon_goods_id",goods_id);
		startActivity(intent);
	}


	/**
	 * Returning false means no load-more is started; the list is a single page.
	 */
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		return false;
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		getData();
	}

	//获取商品列表信息
	public void getData() {

		// Sent without a token and with an empty parameter map.
		String url = URLContainer.URL_GET_DB_HOT;
		Map<String, String> params = new HashMap<String,String>();
		HttpUtil.sendGet(AppContext.APPLICATION_CONTEXT, url, params, new BaseResponseHandler<List<YydbListData>>() {
			// Does not call the parent handler; it only stops the spinner and closes the loading
			// dialog, leaving the current list as it is.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, String json, Response<List<YydbListData>> response) {
				mRefresh.endRefreshing();
				if(mLoadingDialog != null && mLoadingDialog.isShowing()){
					mLoadingDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String json, Response<List<YydbListData>> response) {
				super.onSuccess(statusCode, headers, json, response);
				mRefresh.endRefreshing();
				if(mLoadingDialog != null && mLoadingDialog.isShowing()){
					mLoadingDialog.dismiss();
				}
				// Status 0 counts as success; any other status hides the list, logs the JSON and
				// shows the server message.
				if (response.getStatus() == 0) {
					if(response.getData() != null && response.getData().size()>0){
						mListView.setVisibility(View.VISIBLE);
						// Replaces the list and builds a new adapter, so each refresh starts from
						// fresh rows.
						data = response.getData();
						adapter = new YydbListAdapter(getActivity(), data, DobkListFragment.this);
						mListView.setAdapter(adapter);
					}else{
						// This screen has no empty placeholder; the list is simply hidden when no
						// rows come back.
						mListView.setVisibility(View.GONE);
					}
				} else {
					mListView.setVisibility(View.GONE);
					Log.i(TAG, "json:" + json);
					ToastUtil.show(response.getMsg());
				}
			}
		}.setTypeToken(new TypeToken<Response<List<YydbListData>>>(){}));
	}

	/**
	 * Adapter callback; only the add button is handled, and it opens the same detail screen as a
	 * row tap.
	 */
	@Override
	public void onClick(View convertView, View parents, int position, int which, String order, FriendsInfo friendsInfo) {
		switch (which){
			case R.id.tv_add: //追加夺宝
				long yydb_id = data.get(position).getYydb_id();
				intent(yydb_id+"");
				break;
		}
	}

	/**
	 * Same quantity dialog flow as the own-entries screen: a quantity of 0 is ignored, otherwise
	 * the pay screen opens and the dialog closes.
	 */
	public void popPay(final int position, final MyYydbData yydb){
		final AlertDialogQuality alertDialogQuality = new AlertDialogQuality(getActivity(), yydb);
		alertDialogQuality.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		EditText editText = new EditText(getActivity());
		alertDialogQuality.setView(editText);
		alertDialogQuality.show();
		alertDialogQuality.setDialogListenerBuy(new AlertDialogQuality.BuyDialogListenerOne() {
			@Override
			public void confirm(int num) {
				if(num != 0){
					if(alertDialogQuality != null && alertDialogQuality.isShowing()){
						intent = new Intent(getActivity(), FragmentFactoryWhiteActivity.class);
						intent.putExtra("com.dorderel.strive.fragment.INDEX", PayYydbFragement.INDEX);
						intent.putExtra("yydb_num", num+"");
						// The row is cast to Serializable to fit the putExtra overload.
						intent.putExtra("yydb", (Serializable) data.get(position));
						getActivity().startActivity(intent);

						alertDialogQuality.dismiss();
					}
				}
			}

			@Override
			public void close() {
				if(alertDialogQuality != null && alertDialogQuality.isShowing()){
					alertDialogQuality.dismiss();
				}
			}
		});
	}

	//跳转到web页面
	public void goToWebview(String url,String title) {
		Intent intent = new Intent(getActivity(), HappyRedPackageActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("webview_url", url);
		intent.putExtra("webview_title", "服务协议");
		startActivity(intent);
	}

	/**
	 * Unlike creation and pull-down, resuming does not reload the list; it only starts analytics
	 * page tracking.
	 */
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
