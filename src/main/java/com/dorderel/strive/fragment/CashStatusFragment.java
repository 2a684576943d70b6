/*
 * Shows a withdrawal-status page with three stage times and a back button. onCreateView inflates
 * the layout, then initView looks up the views, and then initData sets the title, hides the apply
 * title, wires back and fills the time labels. initView has to run first because initData uses the
 * fields it sets. The back button finishes the hosting activity.
 */
package com.dorderel.strive.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.util.DateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

/**
 * 类的作用：提现状态
 */
@SuppressLint("SimpleDateFormat")
public class CashStatusFragment extends Fragment implements View.OnClickListener {

    private static String TAG = CashStatusFragment.class.getSimpleName();

    private View cashStatus;
    private ImageView cashSuccess; // 申请成功
    private ImageView cashDealWith; // 申请审核
    private ImageView cashCurrent; // 当前

    private TextView cashSuccessTime; // 申请成功时间
    private TextView cashDealWithTime; // 申请审核时间
    private TextView cashCurrentTime; // 当前时间


    private ImageView cashLineSuccess;
    private ImageView cashLineCur;

    private TextView titleCashstatus; // 标题
    private TextView titleCashApply; // 标题
    private LinearLayout back; // 返回

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up and filled through cashStatus directly, because getView() returns
        // nothing until onCreateView has returned.
        cashStatus = inflater.inflate(R.layout.fragment_withdraw_cash_status, null);
        initView();
        initData();
        return cashStatus;
    }



    private void initView() {
        cashSuccessTime = (TextView) cashStatus.findViewById(R.id.cash_status_tv_success_time);
        cashDealWithTime = (TextView) cashStatus.findViewById(R.id.cash_status_tv_deal_with_time);
        cashCurrentTime = (TextView) cashStatus.findViewById(R.id.cash_status_tv_current_time);
        titleCashstatus = (TextView) cashStatus.findViewById(R.id.cash_tv_memory);
        titleCashApply = (TextView) cashStatus.findViewById(R.id.cash_tv_apply);

        cashSuccess = (ImageView) cashStatus.findViewById(R.id.cash_status_iv_circle_success);
        cashLineSuccess = (ImageView) cashStatus.findViewById(R.id.cash_status_iv_line_success);
        cashDealWith = (ImageView) cashStatus.findViewById(R.id.cash_status_iv_circle_deal_with);
        cashLineCur = (ImageView) cashStatus.findViewById(R.id.cash_status_iv_line_deal_with);
        cashCurrent = (ImageView) cashStatus.findViewById(R.id.cash_status_iv_circle_apply);
        back = (LinearLayout) cashStatus.findViewById(R.id.updata_ll_back);
    }

    private void initData() {
        titleCashstatus.setText("提现状态");
        titleCashApply.setVisibility(View.GONE);
        // 返回
        back.setOnClickListener(this);
        // 当前时间
        cashCurrentTime.setText(DateUtil.getString(new Date()));
        // All three stage labels show the moment the view was built, not times taken from a
        // withdrawal record.
        cashDealWithTime.setText(DateUtil.getString(new Date()));
        cashSuccessTime.setText(DateUtil.getString(new Date()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back finishes the hosting activity instead of popping the fragment.
            case R.id.updata_ll_back:
                getActivity().finish();
                break;
        }
    }

    /**
     * fragment 生命又注册
     */
    public void onResume() {
        // Umeng page tracking under TAG, paired with onPageEnd in onPause.
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    /**
     * fragment 结束注册
     */
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG); //统计页面
    }
}
