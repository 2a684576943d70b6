/*
 * Switches between a coupon list and a present list with two tabs. initData adds both fragments to
 * the same container at once and hides the present one, so a tab click only has to hide the
 * current fragment and show the other. setListener registers nothing, so onTabClicked and back are
 * reached from outside this class, each receiving the clicked view.
 */
package com.dorderel.strive.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.dorderel.strive.R;
import com.dorderel.strive.base.BaseActivity;
import com.dorderel.strive.fragment.CupponFragment;
import com.dorderel.strive.fragment.MyPresentFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的礼品：优惠券、礼品两个标签
 */
public class MyGiftActivity extends BaseActivity {
    private static final String TAG = MyGiftActivity.class.getSimpleName();

    /**
     * Tab chosen by the last click: 0 is coupons, 1 is presents.
     */
    private int index;
    /**
     * Starts at 0, matching the coupon fragment shown and the coupon tab selected in initData.
     */
    private int currentTabIndex;
    private Fragment[] fragments;
    private LinearLayout[] linearLayouts;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setLayoutId(R.layout.activity_gift, 0);
    }

    @Override
    protected void initData() {
        CupponFragment couponFragment = new CupponFragment();
        MyPresentFragment presentFragment = new MyPresentFragment();
        fragments = new Fragment[]{couponFragment, presentFragment};
        linearLayouts = new LinearLayout[2];
        linearLayouts[0] = (LinearLayout) findViewById(R.id.ll_coupon);
        linearLayouts[1] = (LinearLayout) findViewById(R.id.ll_present);
        // Both fragments are added up front, so later switches never call add and a fragment is
        // never added twice.
        getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, couponFragment)
                .add(R.id.main_fragment, presentFragment)
                .hide(presentFragment)
                .show(couponFragment).commit();
        linearLayouts[0].setSelected(true);
    }

    @Override
    protected void setListener() {
    }

    public void onTabClicked(View v) {
        // A view with any other id leaves index at its last value, so the click reselects
        // whichever tab was picked before.
        switch (v.getId()) {
            case R.id.ll_coupon:
                index = 0;
                break;
            case R.id.ll_present:
                index = 1;
                break;
        }
        // Example: clicking the present tab while coupons show hides fragment 0 and shows fragment
        // 1; clicking the current tab again skips the transaction.
        if (currentTabIndex != index) {
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            ft.hide(fragments[currentTabIndex]);
            ft.show(fragments[index]).commit();
        }
        linearLayouts[currentTabIndex].setSelected(false);
        linearLayouts[index].setSelected(true);
        currentTabIndex = index;
    }

    /*
	 *后退 
	 * */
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
}
