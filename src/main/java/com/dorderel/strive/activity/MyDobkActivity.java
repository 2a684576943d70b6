/*
 * Shows the user's treasure-hunt records as three tabs, each backed by a fragment in a shared
 * container. initData sets up the title bar and adds all three fragments with the first one
 * visible. It then reads a starting tab from the intent and switches to it through setTab. Tab
 * clicks and the no-argument setTab also go through setTab(int), which hides the current fragment,
 * shows the chosen one, moves the header selection and updates currentTabIndex.
 */
package com.dorderel.strive.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.base.BaseActivity;
import com.dorderel.strive.fragment.DobkFragment;
import com.dorderel.strive.fragment.PrizeFragment;
import com.dorderel.strive.fragment.TheSunFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * Function 我的夺宝
 */
public class MyDobkActivity extends BaseActivity {
	private static final String TAG = MyDobkActivity.class.getSimpleName();
	private LinearLayout mBack;
	private TextView mTitle; // 标题
	private LinearLayout mSet;

	/**
	 * Static, so the last picked tab is shared by every instance of this activity. A click on an
	 * unmatched view reuses it.
	 */
	private static int index;
	/**
	 * Starts at 0, which matches dobkFragment being shown first, so setTab hides the right
	 * fragment on its first switch.
	 */
	private int currentTabIndex;
	private Fragment[] fragments;
	private LinearLayout[] linearLayouts;

	private DobkFragment dobkFragment;
	private PrizeFragment prizeFragment;
	private TheSunFragment theSunFragment;

	private int mCurrentPosition = 0; // 当前选中的tab位置

	@Override
	protected void initView(Bundle savedInstanceState) {
		setLayoutId(R.layout.activity_blak, 0);
	}

	@Override
	protected void initData() {
		mBack = (LinearLayout) findViewById(R.id.ll_back);
		mTitle = (TextView) findViewById(R.id.title_tv_bar_title);
		mSet = (LinearLayout) findViewById(R.id.title_ll_wealth_set);

		mTitle.setText("我的夺宝");
		mSet.setVisibility(View.GONE);
		mBack.setVisibility(View.VISIBLE);

		prizeFragment = new PrizeFragment();
		dobkFragment = new DobkFragment();
		theSunFragment = new TheSunFragment();
		// Array order fixes the tab numbers: 0 is dobkFragment, 1 is prizeFragment and 2 is
		// theSunFragment, lined up with the headers below.
		fragments = new Fragment[] { dobkFragment, prizeFragment ,theSunFragment };
		linearLayouts = new LinearLayout[3];
		linearLayouts[0] = (LinearLayout) findViewById(R.id.ll_coupon);
		linearLayouts[1] = (LinearLayout) findViewById(R.id.ll_present);
		linearLayouts[2] = (LinearLayout) findViewById(R.id.ll_the_sun);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.main_fragment, dobkFragment)
				.add(R.id.main_fragment, prizeFragment)
				.add(R.id.main_fragment, theSunFragment)
				.hide(prizeFragment)
				.hide(theSunFragment)
				.show(dobkFragment).commit();

		// 根据传入的位置选中对应的tab，超出范围时选中第一个
		mCurrentPosition = getCurrentPositon();
		// Example: "activity_position" of "2" gives setTab(2), which shows theSunFragment. A value
		// of 3 or more falls back to tab 0.
		if(mCurrentPosition < 3){
			setTab(mCurrentPosition);
		}else{
			setTab(0);
		}
	}

	/**
	 *  读取Intent中传入的tab位置，无法解析时保留当前位置
	 */
	public int getCurrentPositon() {

		// The position arrives as a string extra and must be parsed.
		String string = getIntent().getStringExtra("activity_position");
		try{
			if(!TextUtils.isEmpty(string)){
				// A non-numeric value such as "abc" throws, which the empty catch swallows, so
				// mCurrentPosition keeps its current value.
				mCurrentPosition = Integer.parseInt(string);
			}
		}catch(Exception e){
		}
		return mCurrentPosition;
	}

	@Override
	protected void setListener() {

	}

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
		}
		setTab(index);
	}
	/**
	 * 设置当前tab页位置
	 * 
	 * @param index
	 */
	public void setTab(int index) {
		// When the index equals the shown tab, no transaction runs and only the header selection
		// is reapplied.
		if (currentTabIndex != index) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.hide(fragments[currentTabIndex]);

			if (!fragments[index].isAdded()) {
				ft.add(R.id.main_fragment, fragments[index]);
			}
			ft.show(fragments[index]).commit();
		}
		linearLayouts[currentTabIndex].setSelected(false);
		linearLayouts[index].setSelected(true);
		currentTabIndex = index;
	}
	
	/*
	 * 后退
	 */
	public void back(View view) {
	   finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		/*友盟统计数据*/
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		/*友盟统计数据*/
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}


	/**
	 * 设置tab页的方法，切换到第三个tab页
	 */
	public void setTab() {
		// These selections are repeated by setTab(2), which deselects the current header and
		// selects header 2.
		linearLayouts[2].setSelected(true);
		linearLayouts[1].setSelected(false);
		index = 2;
		setTab(index);
	}
}
