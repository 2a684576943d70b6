package com.dorderel.strive.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.adapter.MyPresentAdapter;
import com.dorderel.strive.base.BaseFragment;
import com.dorderel.strive.http.resp.data.MyPresent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的礼品。No endpoint lists the user's presents, so the list stays empty and the empty view
 * shows.
 */
public class MyPresentFragment extends BaseFragment {

	private List<MyPresent> data;
	protected MyPresentAdapter adapter;
	private static String TAG = MyPresentFragment.class.getSimpleName();

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_list_normal);
	}

	@Override
	protected void setListener() {
		// Stays empty: nothing ever adds to it.
		data = new ArrayList<MyPresent>();
		ListView mListView = getViewById(R.id.lv_listView);
		TextView mTextDesc = getViewById(R.id.tv_empty_desc);
		Button mDraw = getViewById(R.id.btn_ok);
		// No action button goes with the empty text here.
		mDraw.setVisibility(View.GONE);
		mTextDesc.setText("还没有礼品哦~");
		// No row is ever shown, so no claim callback is needed.
		adapter = new MyPresentAdapter(getActivity(), data, null);
		mListView.setAdapter(adapter);
		// The pull-to-refresh layout has nothing to refresh and is hidden with the list.
		getViewById(R.id.bg_refresh).setVisibility(View.GONE);
		// Forced visible, since no load ever hides it.
		getViewById(R.id.empty_coupon).setVisibility(View.VISIBLE);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
	}

	@Override
	protected void onUserVisible() {
	}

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
