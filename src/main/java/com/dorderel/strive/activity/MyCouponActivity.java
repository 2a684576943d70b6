/*
 * Shows the user's coupons as two tabs, usable and unusable, with each tab's list in its own
 * fragment inside one shared container. initData finds the views, adds both fragments at once and
 * shows the first one. setListener then fills in the tab and title texts. onTabClicked swaps which
 * fragment is visible and which tab header is selected, using currentTabIndex to track the shown
 * tab. onResume and onPause report page start and end to Umeng analytics under the class name.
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
import com.dorderel.strive.fragment.CanUserCupponFragment;
import com.dorderel.strive.fragment.PresentFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * Function
 * 优惠劵界面
 */
public class MyCouponActivity extends BaseActivity {
    private static final String TAG = MyCouponActivity.class.getSimpleName();

    private TextView mCouponTv;
    private TextView mPresentTv;
    private LinearLayout mBack;
    private TextView mTitle;
    private LinearLayout mSet;
    private String goodsId;

    /**
     * Tab picked by the last click; because it is a field, a view id that matches no case reuses
     * the previous value.
     */
    private int index;
    /**
     * Starts at 0, which matches couponFragment being the fragment shown first in initData.
     */
    private int currentTabIndex;
    private Fragment[] fragments;

    private CanUserCupponFragment couponFragment;
    /**
     * Holds three headers but only two fragments exist, so only indices 0 and 1 are ever used
     * here.
     */
    private LinearLayout[] linearLayouts;
    private PresentFragment presentFragment;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setLayoutId(R.layout.activity_blak, 0);
    }

    @Override
    protected void initData() {
        // Null when the starting intent has no "goods_id" extra.
        goodsId = getGoodsId();
        mCouponTv = (TextView) findViewById(R.id.tv_coupon);
        mPresentTv = (TextView) findViewById(R.id.tv_present);
        mBack = (LinearLayout) findViewById(R.id.ll_back);
        mTitle = (TextView) findViewById(R.id.title_tv_bar_title);
        mSet = (LinearLayout) findViewById(R.id.title_ll_wealth_set);

        couponFragment = new CanUserCupponFragment();
        presentFragment = new PresentFragment();
        fragments = new Fragment[]{couponFragment, presentFragment};
        linearLayouts = new LinearLayout[3];
        linearLayouts[0] = (LinearLayout) findViewById(R.id.ll_coupon);
        linearLayouts[1] = (LinearLayout) findViewById(R.id.ll_present);
        linearLayouts[2] = (LinearLayout) findViewById(R.id.ll_the_sun);
        // The third header is hidden because this screen has only two fragments to switch between.
        linearLayouts[2].setVisibility(View.GONE);
        // Both fragments are added up front, so the isAdded check in onTabClicked finds them
        // present and only hide and show are needed.
        getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, couponFragment)
                .add(R.id.main_fragment, presentFragment)
                .hide(presentFragment)
                .show(couponFragment).commit();
        // Marks the first header selected, in line with currentTabIndex starting at 0.
        linearLayouts[0].setSelected(true);
    }

    @Override
    protected void setListener() {
        // These calls use views looked up in initData, so they need initData to have run first.
        mCouponTv.setText("可用优惠劵");
        mPresentTv.setText("不可用优惠劵");
        mTitle.setText("使用优惠劵");
        mSet.setVisibility(View.GONE);
        mBack.setVisibility(View.VISIBLE);
    }

    /**
     * 获取商品的id
     */
    public String getGoodsId() {
        String mGoodsId = getIntent().getStringExtra("goods_id");
        return mGoodsId;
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

        // Example: with tab 0 shown, a click on ll_present sets index to 1, hides couponFragment
        // and shows presentFragment. A click on the tab already shown starts no transaction.
        if (currentTabIndex != index) {
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            ft.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                ft.add(R.id.main_fragment, fragments[index]);
            }
            ft.show(fragments[index]).commit();
        }
        // The header selection is reset even when the same tab is clicked again, which leaves it
        // unchanged.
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
