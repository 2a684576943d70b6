/*
 * Shows the user's orders as two fragments, labelled unpaid and paid, inside one container and
 * switched by tab headers. initData reuses any fragment the manager already holds under its tag,
 * or else creates one, adds both, and shows only the first. onTabClicked then hides the current
 * fragment and shows the chosen one, keeping the header selection in step through currentTabIndex.
 */
package com.dorderel.strive.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.base.BaseActivity;
import com.dorderel.strive.fragment.MyCanuseIndentFragment;
import com.dorderel.strive.fragment.MyPayCmpIndentFragment;
import com.umeng.analytics.MobclickAgent;

public class MyIndentActivity extends BaseActivity {

	private static final String TAG = MyIndentActivity.class.getSimpleName();
	private TextView mTitle;
	private LinearLayout mSet,mBack;
	/**
	 * Tab chosen by the latest click; a view id other than the two tabs leaves it at its previous
	 * value.
	 */
	private int index;
	/**
	 * Tab now shown; it starts at 0, which matches the fragment initData shows first.
	 */
	private int currentTabIndex;
	private TextView mCouponTv,mPresentTv;
	private LinearLayout[] linearLayouts;
	private MyCanuseIndentFragment indentUseFragment;
	private MyPayCmpIndentFragment presentFragment;
	private Fragment[] fragments;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setLayoutId(R.layout.activity_blak, 0);

	}

	@Override
	protected void initData() {
		mCouponTv = (TextView) findViewById(R.id.tv_coupon);
		mPresentTv = (TextView) findViewById(R.id.tv_present);
		mBack = (LinearLayout) findViewById(R.id.ll_back);
		mTitle = (TextView) findViewById(R.id.title_tv_bar_title);
		mSet = (LinearLayout) findViewById(R.id.title_ll_wealth_set);
		// After recreation the manager may still hold the fragments under these tags; reusing them
		// keeps a second copy from being added.
		Fragment restoredUse = getSupportFragmentManager().findFragmentByTag("indent_use");
		Fragment restoredPresent = getSupportFragmentManager().findFragmentByTag("indent_present");
		indentUseFragment = restoredUse instanceof MyCanuseIndentFragment
				? (MyCanuseIndentFragment) restoredUse : new MyCanuseIndentFragment();
		presentFragment = restoredPresent instanceof MyPayCmpIndentFragment
				? (MyPayCmpIndentFragment) restoredPresent : new MyPayCmpIndentFragment();
		fragments = new Fragment[] {indentUseFragment, presentFragment};
		linearLayouts = new LinearLayout[3];
		linearLayouts[0] = (LinearLayout) findViewById(R.id.ll_coupon);
		linearLayouts[1] = (LinearLayout) findViewById(R.id.ll_present);
		linearLayouts[2] = (LinearLayout) findViewById(R.id.ll_the_sun);
		linearLayouts[2].setVisibility(View.GONE);
		FragmentTransaction initFt = getSupportFragmentManager().beginTransaction();
		if (!indentUseFragment.isAdded()) {
			initFt.add(R.id.main_fragment, indentUseFragment, "indent_use");
		}
		if (!presentFragment.isAdded()) {
			initFt.add(R.id.main_fragment, presentFragment, "indent_present");
		}
		// The paid fragment is always added but hidden, so switching tabs only toggles visibility
		// and keeps both fragments' state.
		initFt.hide(presentFragment).show(indentUseFragment).commit();
		
		linearLayouts[0].setSelected(true);
	}

	@Override
	protected void setListener() {
		mCouponTv.setText("未支付");
		mPresentTv.setText("已支付");
		mTitle.setText("我的订单");
		mSet.setVisibility(View.GONE);
		mBack.setVisibility(View.VISIBLE);
	}
	
	
	public void onTabClicked(View v) {
		switch (v.getId()) {
		case R.id.ll_coupon:
			index = 0;
			break;
		case R.id.ll_present:
			index = 1;
			break;
		}
		// Clicking the active tab starts no transaction; the add branch adds the fragment without
		// a tag.
		if (currentTabIndex != index) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.hide(fragments[currentTabIndex]);
			if (!fragments[index].isAdded()) {
				ft.add(R.id.main_fragment, fragments[index]);
			}
			ft.show(fragments[index]).commit();
		}
		// Header selection moves from the old tab to the new one before currentTabIndex is
		// updated.
		linearLayouts[currentTabIndex].setSelected(false);
		linearLayouts[index].setSelected(true);
		currentTabIndex = index;
	}
	
	public void back(View view) {
		finish();
	}
	@Override
	public void onResume() {
		super.onResume();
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
