/*
 * Follows BaseFragment's order. initView sets the layout, and setListener reads the pick mode from
 * the intent, finds the views and wires the clicks. onUserVisible fetches the list each time the
 * page comes into view. getData sends a GET with the token and user_id; a successful response
 * replaces mData and installs a new MyLocationAdapter over it. The item click listener reads that
 * same mData, so row positions and list entries stay in step. Both the refresh gesture and page
 * visibility call the same getData.
 */
package com.dorderel.strive.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.R;
import com.dorderel.strive.adapter.MyLocationAdapter;
import com.dorderel.strive.base.BaseFragment;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.LocationData;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 我的地址列表。ConfirmOrderFragment 带 "location" 打开时是选地址：点一行把它作为 "myLocation" 返回；
 * 否则点一行看地址详情（59），右上角添加地址（57）；这两页都开在同样的宿主 FragmentFactoryWhiteActivity 里。
 */
public class MyLocationFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = MyLocationFragment.class.getSimpleName();
	public static final int INDEX = 56;
	private LinearLayout mBack, mAdd, mEmpty;
	private TextView mTitle, mAddTv;
	private SwipeRefreshLayout mRefresh;
	private ListView mListView;
	private List<LocationData> mData = new ArrayList<LocationData>();
	/**
	 * Set once in setListener and read on every row click and for the title.
	 */
	private boolean isPick;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_location_list);
	}

	@Override
	protected void setListener() {
		// Only the presence of the extra is checked, not its value.
		isPick = getActivity().getIntent().getStringExtra("location") != null;
		mBack = getViewById(R.id.title_ll_back);
		mTitle = getViewById(R.id.title);
		mAdd = getViewById(R.id.ll_right);
		mAddTv = getViewById(R.id.tv_right);
		mRefresh = getViewById(R.id.swipe_layout);
		mListView = getViewById(R.id.lv_location);
		mEmpty = getViewById(R.id.ll_empty);

		mTitle.setText(isPick ? "选择收货地址" : "我的地址");
		mAddTv.setText("添加");
		mBack.setOnClickListener(this);
		mAdd.setOnClickListener(this);
		mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getData();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Indexes mData, the same list handed to the current adapter.
				LocationData location = mData.get(position);
				if (isPick) {
					Intent data = new Intent();
					data.putExtra("myLocation", location);
					// Hands the chosen address back to the activity that started this one for a
					// result, then closes the page.
					getActivity().setResult(Activity.RESULT_OK, data);
					getActivity().finish();
				} else {
					Intent intent = new Intent(getActivity(), FragmentFactoryWhiteActivity.class);
					intent.putExtra("com.dorderel.strive.fragment.INDEX", MyLocationlDetailFragment.INDEX);
					intent.putExtra("myLocation", location);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		// BaseFragment creates this dialog but does not show it, so this only dismisses it if a
		// subclass path has shown it.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * 每次回到这一页都重新取，添加、修改、删除后的列表就是新的
	 */
	@Override
	protected void onUserVisible() {
		// BaseFragment calls this on resume while not hidden, and when a hidden fragment is shown
		// again. Coming back from the detail or add page therefore reloads the list.
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ll_back:
			getActivity().finish();
			break;
		case R.id.ll_right:
			Intent intent = new Intent(getActivity(), FragmentFactoryWhiteActivity.class);
			intent.putExtra("com.dorderel.strive.fragment.INDEX", MyAddLocationlFragment.INDEX);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 获取地址列表
	 */
	public void getData() {
		String url = URLContainer.URL_GET_LOCATION_LIST;
		String token = SessionUtil.getToken();
		long userId = SessionUtil.getUserId();
		Map<String, String> params = new HashMap<String, String>();
		// The user id travels as a query parameter; the token is passed to HttpUtil separately.
		params.put("user_id", userId + "");
		HttpUtil.sendGet(getActivity(), url, token, params,
				new BaseResponseHandler<List<LocationData>>() {

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable e, String json,
							Response<List<LocationData>> response) {
						super.onFailure(statusCode, headers, e, json, response);
						// Stops the swipe spinner on failure too, or it would keep turning after a
						// pull.
						mRefresh.setRefreshing(false);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String json,
							Response<List<LocationData>> response) {
						super.onSuccess(statusCode, headers, json, response);
						mRefresh.setRefreshing(false);
						if (response.getStatus() == 0) {
							// A null data field becomes an empty list, so the size check and the
							// adapter never see null.
							mData = response.getData() == null ? new ArrayList<LocationData>() : response.getData();
							mEmpty.setVisibility(mData.size() == 0 ? View.VISIBLE : View.GONE);
							// A fresh adapter is set each time instead of notifying the old one,
							// because mData now points to a new list.
							mListView.setAdapter(new MyLocationAdapter(getActivity(), mData));
						} else {
							// On a non-zero status the old list and empty view stay as they were,
							// and only the server message is shown.
							ToastUtil.show(response.getMsg());
						}
					}
				}.setTypeToken(new TypeToken<Response<List<LocationData>>>() {
				}));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same TAG.
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
}
