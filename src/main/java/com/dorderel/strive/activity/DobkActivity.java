/*
 * Hosts three list fragments stacked in one container and switches among them by hiding and
 * showing, so each keeps its own state. initData binds the title bar, finds or creates each
 * fragment by tag, adds any not yet attached, then picks the starting tab from the
 * "activity_position" string extra through the same onTabClicked path a tap uses. The fragments
 * and linearLayouts arrays share positions, and index and currentTabIndex are positions in both.
 * Page visits are reported to Umeng analytics from onResume and onPause.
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
import com.dorderel.strive.fragment.DobkListFragment;
import com.dorderel.strive.fragment.PrizeListFragment;
import com.dorderel.strive.fragment.TheSunListFragment;
import com.umeng.analytics.MobclickAgent;

public class DobkActivity extends BaseActivity {
    private static final String TAG = DobkActivity.class.getSimpleName();
    private LinearLayout mBack;
    private LinearLayout mSet;
    private TextView mTitle;
    private TextView mYydbRecord;//进行中
    private TextView mYydbComplement;//已揭晓
    private TextView mYydbTheSun;//晒单
    private LinearLayout[] linearLayouts;
    private Fragment[] fragments;
    private int index;
    /**
     * Position of the fragment and header now shown; it starts at 0, matching the initial
     * transaction that shows dobkFragment.
     */
    private int currentTabIndex;
    private PrizeListFragment prizeFragment;
    private DobkListFragment dobkFragment;
    private TheSunListFragment theSunFragment;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setLayoutId(R.layout.activity_blak, 0);
    }

    @Override
    protected void initData() {
        mBack = getViewById(R.id.ll_back);
        mTitle = getViewById(R.id.title_tv_bar_title);
        mSet = getViewById(R.id.title_ll_wealth_set);
        mYydbRecord = getViewById(R.id.tv_coupon);
        mYydbComplement = getViewById(R.id.tv_present);
        mYydbTheSun = getViewById(R.id.tv_the_sun);
        mTitle.setText("零钱夺宝");
        mYydbRecord.setText("进行中");
        mYydbComplement.setText("已揭晓");
        mYydbTheSun.setText("晒单");
        mSet.setVisibility(View.GONE);
        mBack.setVisibility(View.VISIBLE);
        // Fragments restored with the activity's saved state are reused instead of duplicated.
        prizeFragment = (PrizeListFragment) getSupportFragmentManager().findFragmentByTag("prize");
        if (prizeFragment == null) {
            prizeFragment = new PrizeListFragment();
        }
        dobkFragment = (DobkListFragment) getSupportFragmentManager().findFragmentByTag("dobk");
        if (dobkFragment == null) {
            dobkFragment = new DobkListFragment();
        }
        theSunFragment = (TheSunListFragment) getSupportFragmentManager().findFragmentByTag("theSun");
        if (theSunFragment == null) {
            theSunFragment = new TheSunListFragment();
        }
        // Array order fixes tab numbering: 0 is dobkFragment, 1 prizeFragment, 2 theSunFragment,
        // matching the header order in linearLayouts below.
        fragments = new Fragment[]{dobkFragment, prizeFragment, theSunFragment};

        linearLayouts = new LinearLayout[3];
        linearLayouts[0] = (LinearLayout) findViewById(R.id.ll_coupon);
        linearLayouts[1] = (LinearLayout) findViewById(R.id.ll_present);
        linearLayouts[2] = (LinearLayout) findViewById(R.id.ll_the_sun);
        // The third header is hidden, so it cannot be tapped.
        linearLayouts[2].setVisibility(View.GONE);
        FragmentTransaction initTrx = getSupportFragmentManager().beginTransaction();
        if (!dobkFragment.isAdded()) {
            initTrx.add(R.id.main_fragment, dobkFragment, "dobk");
        }
        if (!prizeFragment.isAdded()) {
            initTrx.add(R.id.main_fragment, prizeFragment, "prize");
        }
        if (!theSunFragment.isAdded()) {
            initTrx.add(R.id.main_fragment, theSunFragment, "theSun");
        }
        // All three fragments are attached but only dobkFragment is visible, matching
        // currentTabIndex 0; the onTabClicked call below then switches if the extra names another
        // tab.
        initTrx
                .hide(prizeFragment)
                .hide(theSunFragment)
                .show(dobkFragment)
                .commit();
        // The extra's tab is selected and shown as a click on it would. Values of 3 or more fall
        // back to tab 0.
        mCurrentPosition = getCurrentPositon();
        if (mCurrentPosition < 3) {
            // For example, an extra of "1" gives mCurrentPosition 1, so linearLayouts[1] is passed
            // and prizeFragment replaces dobkFragment on screen.
            onTabClicked(linearLayouts[mCurrentPosition]);
        } else {
            onTabClicked(linearLayouts[0]);
        }

    }

    @Override
    protected void setListener() {

    }

    /**
     * Maps a header's id to index; any other id leaves index unchanged, which always equals
     * currentTabIndex after a call, so nothing switches and the current header is just re-marked.
     * A real switch hides the old fragment and shows the new one in one transaction, adding it
     * first only if it is not attached.
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_coupon:
                index = 0;
                break;
            case R.id.ll_present:
                index = 1;
                break;
        }
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.main_fragment, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }
        // Deselecting before selecting keeps the header selected when index equals
        // currentTabIndex.
        linearLayouts[currentTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        linearLayouts[index].setSelected(true);
        currentTabIndex = index;
    }

    /**
     * Last parsed tab position; its initial 0 is what getCurrentPositon returns when the extra is
     * missing, empty or unparsable.
     */
    private int mCurrentPosition = 0;

    public int getCurrentPositon() {
        // The position arrives as a string; "abc" makes parseInt throw NumberFormatException,
        // which is caught, so the earlier value is returned.
        String position = getIntent().getStringExtra("activity_position");
        try {
            if (!TextUtils.isEmpty(position)) {
                mCurrentPosition = Integer.parseInt(position);
            }
        } catch (Exception e) {
            // keep the previous position when the extra is not a number
        }
        return mCurrentPosition;
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and page start are reported together, paired with the page end and pause calls in
        // onPause under the same TAG name.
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
