/*
 * Shows the signed-in user's own list of draw entries and lets them act on each row. onResume
 * calls getData, which fetches the list for the session user and either shows the list or an empty
 * placeholder with a button that leads to the mall page. The adapter reports row button taps back
 * through onClick, which opens the winner's profile, reopens the item detail screen or shows the
 * entry's code in a dialog. getData uses mRefresh, mEmpty and mListView, so it relies on
 * setListener having bound them first.
 */
package com.dorderel.strive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderel.strive.AppContext;
import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.activity.HappyRedPackageActivity;
import com.dorderel.strive.activity.MyPersonActivity;
import com.dorderel.strive.activity.PersonCenterActivity;
import com.dorderel.strive.adapter.MyYydbAdapter;
import com.dorderel.strive.base.BaseFragment;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.FriendsInfo;
import com.dorderel.strive.http.resp.data.MyYydbData;
import com.dorderel.strive.http.resp.data.Winner;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.interfacefile.ListItemClickHelp;
import com.dorderel.strive.util.IntentRule;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.view.pulltorefreshview.BGARefreshLayout;
import com.dorderel.strive.view.pulltorefreshview.HongbaoRefreshViewHolder;
import com.dorderel.strive.widget.AlertDialogOne;
import com.dorderel.strive.widget.AlertDialogQuality;
import com.dorderel.strive.widget.AlertYydbCodeOne;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class DobkFragment extends BaseFragment implements ListItemClickHelp,BGARefreshLayout.BGARefreshLayoutDelegate {

	private final static String TAG = DobkFragment.class.getSimpleName();

	/**
	 * Shared by every navigation method here; each one overwrites it before starting an activity.
	 */
	private Intent intent = null;

	private BGARefreshLayout mRefresh;
	private Button mDraw;
	private ListView mListView;
	/**
	 * Placeholder shown instead of the list when the request fails, returns a non-zero status or
	 * returns no rows.
	 */
	private View mEmpty;

	private TextView mTextDesc;

	private AlertDialogOne alertDialogOne;

	private MyYydbAdapter adapter;
	/**
	 * Starts as an empty list and is replaced by the server list on each non-empty success; row
	 * positions from clicks index into it.
	 */
	private List<MyYydbData> data;
	/**
	 * Holds whichever code dialog was opened last, so the confirm callback dismisses that one.
	 */
	private AlertYydbCodeOne dialog;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_list_normal);
	}

	/**
	 * Binds the views, hides the list until data arrives, hooks the pull-down refresh to this
	 * class, then calls initData, which needs mTextDesc, mDraw and mListView already bound.
	 */
	@Override
	protected void setListener() {
		mRefresh = (BGARefreshLayout) getViewById(R.id.bg_refresh);
		mEmpty = getViewById(R.id.empty_coupon);
		mTextDesc = (TextView) getViewById(R.id.tv_empty_desc);
		mDraw = (Button) getViewById(R.id.btn_ok);
		mListView = (ListView) getViewById(R.id.lv_listView);
		mListView.setVisibility(View.GONE);
		mRefresh.setRefreshViewHolder(new HongbaoRefreshViewHolder(getActivity(), true));
		mRefresh.setDelegate(this);

		data = new ArrayList<MyYydbData>();

		initData();
	}

	/**
	 * Only closes a loading dialog that is still open; this class never shows one itself.
	 */
	@Override
	protected void processLogic(Bundle savedInstanceState) {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	@Override
	protected void onUserVisible() {
	}

	/**
	 * Sets the empty-state text and button; the button opens a page through an IntentRule route
	 * string instead of a direct Intent.
	 */
	private void initData() {
		mTextDesc.setText("还没有任何记录哟赶紧夺宝吧");
		mDraw.setText("马上夺宝");
		mDraw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentRule.intentPage(getActivity(), "qiangJs:||activity:YydbMailActivity");
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter is built on this same list, so a tapped position matches a row in
				// data.
				MyYydbData myYydbData = data.get(position);
				long yydb_id = myYydbData.getYydb_id();
				intent(yydb_id+"");
			}
		});
	}

	/**
	 * Opens the detail screen inside FragmentFactoryWhiteActivity; for yydb_id 42 it passes the
	 * string "42" under "coupon_goods_id".
	 */
	private void intent(String goods_id) {
		intent = new Intent(getActivity(), FragmentFactoryWhiteActivity.class);
		intent.putExtra("com.dorderel.strive.fragment.INDEX", YydbMailDetail.INDEX);
		intent.putExtra("coupon_goods_id",goods_id);
		startActivity(intent);
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		getData();
	}

	/**
	 * Returning false means no load-more is started; the whole list comes from one request.
	 */
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		return false;
	}

	//获取商品列表信息
	public void getData() {

		String url = URLContainer.URL_GET_DOBK_LIST;
		String token = SessionUtil.getToken();
		long userId = SessionUtil.getUserId();
		Map<String, String> params = new HashMap<String,String>();
		params.put("user_id",userId+"");
		// Sends the session token with user_id; the TypeToken set on the handler tells it to parse
		// the JSON as Response<List<MyYydbData>>.
		HttpUtil.sendGet(AppContext.APPLICATION_CONTEXT, url, token, params, new BaseResponseHandler<List<MyYydbData>>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, String json, Response<List<MyYydbData>> response) {
				super.onFailure(statusCode, headers, e, json, response);
				// Stops the refresh spinner on both failure and success, so a pull-down never
				// stays stuck.
				mRefresh.endRefreshing();
				mEmpty.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String json, Response<List<MyYydbData>> response) {
				super.onSuccess(statusCode, headers, json, response);
				mRefresh.endRefreshing();
				// Status 0 counts as success; any other status hides the list, logs the raw JSON
				// and shows the server message.
				if (response.getStatus() == 0) {
					if(response.getData() != null && response.getData().size()>0){
						mEmpty.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
						// Swaps in the new list and builds a fresh adapter on each successful
						// refresh, so rows from an earlier load are dropped.
						data = response.getData();
						adapter = new MyYydbAdapter(getActivity(), data, DobkFragment.this,null);
						mListView.setAdapter(adapter);
					}else{
						mEmpty.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
				} else {
					mEmpty.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					Log.i(TAG, "json:" + json);
					ToastUtil.show(response.getMsg());
				}
			}
		}.setTypeToken(new TypeToken<Response<List<MyYydbData>>>(){}));
	}

	/**
	 * Called by the adapter with the id of the tapped child view in which; each case reads the row
	 * at position from data.
	 */
	@Override
	public void onClick(View convertView, View parents, int position, int which, String order, FriendsInfo friendsInfo) {
		switch (which){
			case R.id.iv_icon_prize:
				if(data!=null && data.get(position)!=null && data.get(position).getWinner()!=null){
					Winner winner = data.get(position).getWinner();
					// The winner is the session user: open the user's own center; otherwise open
					// the other user's page with their id passed as a string.
					if(winner.getUser_id() == SessionUtil.getUserId()){
						intent = new Intent(getActivity(), PersonCenterActivity.class);
						startActivity(intent);
					}else {
						intent = new Intent(getActivity(), MyPersonActivity.class);
						intent.putExtra("activity_position",winner.getUser_id() + "");
						getActivity().startActivity(intent);
					}
				}
				break;
			case R.id.tv_add: //追加夺宝
				MyYydbData myYydbData = data.get(position);
				long yydb_id = myYydbData.getYydb_id();
				intent(yydb_id+"");
				break;
			case R.id.tv_look: //弹出夺宝码
				dialog = new AlertYydbCodeOne(getActivity(), data.get(position).getYydb_code());
				dialog.show();
				// The listener is attached after show; confirm dismisses whatever dialog the
				// shared field holds at that moment.
				dialog.setAlertYydbCodeOneListenerOne(new AlertYydbCodeOne.AlertYydbCodeOneListenerOne() {
					@Override
					public void confirm() {
						if(dialog!=null && dialog.isShowing()){
							dialog.dismiss();
						}
					}
				});

				break;
			// Same behavior as tv_look, for a second view id in the row layout.
			case R.id.tv_look2: //弹出夺宝码
				dialog = new AlertYydbCodeOne(getActivity(), data.get(position).getYydb_code());
				dialog.show();
				dialog.setAlertYydbCodeOneListenerOne(new AlertYydbCodeOne.AlertYydbCodeOneListenerOne() {
					@Override
					public void confirm() {
						if(dialog!=null && dialog.isShowing()){
							dialog.dismiss();
						}
					}
				});

				break;
		}
	}

	/**
	 * Asks for a quantity in AlertDialogQuality, then opens the pay screen; the empty EditText set
	 * as the dialog view, together with the cleared FLAG_ALT_FOCUSABLE_IM flag, lets the soft
	 * keyboard show for input.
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
				// A quantity of 0 is ignored and the dialog stays open; for num 3 the pay screen
				// receives "yydb_num" = "3".
				if(num != 0){
					if(alertDialogQuality != null && alertDialogQuality.isShowing()){
						intent = new Intent(getActivity(), FragmentFactoryWhiteActivity.class);
						intent.putExtra("com.dorderel.strive.fragment.INDEX", PayYydbFragement.INDEX);
						intent.putExtra("yydb_num", num+"");
						// Passes the row at position in data, so position must still index the
						// current list when confirm fires.
						intent.putExtra("yydb", data.get(position));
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
		// Uses a local Intent rather than the shared field, and always sets the same fixed
		// webview_title text whatever title is passed.
		Intent intent = new Intent(getActivity(), HappyRedPackageActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("webview_url", url);
		intent.putExtra("webview_title", "服务协议");
		startActivity(intent);
	}

	/**
	 * Reloads the list each time the fragment resumes, for example after returning from the detail
	 * or pay screen, and starts analytics page tracking under TAG.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getData();
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
}
