/*
 * Shows three ranking lists as pages of a ViewPager, with a RadioGroup above that mirrors the
 * page. buttons holds one radio id per page in the same order as fragments, so index i links
 * button i and page i in both directions: checking a button moves the pager, and swiping checks
 * the button. The FragmentPagerAdapter hands out the fragments already built in initData.
 */
package com.dorderel.strive.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.dorderel.strive.R;
import com.dorderel.strive.base.BaseActivity;
import com.dorderel.strive.fragment.ABestFragment;
import com.dorderel.strive.fragment.BestHarvestFragment;
import com.dorderel.strive.fragment.MonthBestFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 红包榜：三个榜单页放在ViewPager里，上方的RadioGroup和页面互相切换
 */
public class RedBoardActivity extends BaseActivity {

	private static final String TAG = RedBoardActivity.class.getSimpleName();
	private ViewPager mViewPager;
	private RadioGroup mRadioGroup;
	private Fragment[] fragments;
	/** 与fragments同序：ABestFragment自己的标签是"今日最佳发出" */
	private int[] buttons = { R.id.red_board_rb_harvest, R.id.red_board_rb_send, R.id.red_board_rb_best };

	@Override
	protected void initView(Bundle savedInstanceState) {
		setLayoutId(R.layout.activity_red_board, 0);
	}

	@Override
	protected void initData() {
		mViewPager = getViewById(R.id.red_board_viewpager);
		mRadioGroup = getViewById(R.id.red_board_rg_radiogroup);
		fragments = new Fragment[] { new BestHarvestFragment(), new ABestFragment(), new MonthBestFragment() };
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				// Returns the same instance each time; FragmentPagerAdapter calls getItem only
				// when it holds no fragment for that position yet.
				return fragments[position];
			}

			@Override
			public int getCount() {
				return fragments.length;
			}
		});
		// Marks the first button to match the pager's starting page 0.
		mRadioGroup.check(buttons[0]);
	}

	@Override
	protected void setListener() {
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Example: checking red_board_rb_best matches i = 2 and moves to page 2; an id not
				// in buttons leaves the page as it is.
				for (int i = 0; i < buttons.length; i++) {
					if (buttons[i] == checkedId) {
						mViewPager.setCurrentItem(i);
					}
				}
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Checking the button already checked does nothing, so the two listeners stop here.
				mRadioGroup.check(buttons[position]);
			}
		});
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
