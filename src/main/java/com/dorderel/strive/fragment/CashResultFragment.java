/*
 * Shows the result of a cash withdrawal from values carried by the launching intent: the amount,
 * the payout channel and the matching account. onActivityCreated calls initViews once the view
 * exists; initViews hides the back button, wires the buttons and fills the labels through
 * initData. The confirm button finishes the activity, and the right-hand link opens the
 * OpenVIPFragment.INDEX screen in FragmentFactoryWhiteActivity.
 */
package com.dorderel.strive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.util.SessionUtil;
import com.umeng.analytics.MobclickAgent;

public class CashResultFragment extends Fragment implements View.OnClickListener{
    /**
     * Public screen index constant; the shown code passes such constants under the INDEX extra to
     * FragmentFactoryWhiteActivity.
     */
    public static final int INDEX = 55;
    public static final String TAG = CashResultFragment.class.getSimpleName();

    private TextView mCashAmount;
    private TextView mAmountType;
    private TextView mCashMoney;
    private Button mBtnCash;
    private LinearLayout mRight;
    private LinearLayout mBack;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cash_complete,null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews relies on getView(), so it has to run after onCreateView has returned the
        // view.
        initViews();
    }

    private void initViews() {
        mBack = (LinearLayout) getView().findViewById(R.id.title_ll_back);
        // Back is hidden, so the way out from this screen is the confirm button, which also
        // finishes the activity.
        mBack.setVisibility(View.GONE);
        mRight = (LinearLayout) getView().findViewById(R.id.ll_right);
        mCashAmount = (TextView) getView().findViewById(R.id.tv_account);
        mAmountType = (TextView) getView().findViewById(R.id.tv_type);
        mCashMoney = (TextView) getView().findViewById(R.id.tv_money);
        mBtnCash = (Button) getView().findViewById(R.id.commit);
        mBtnCash.setText("确定");
        mBack.setOnClickListener(this);
        mBtnCash.setOnClickListener(this);
        mRight.setOnClickListener(this);

        initData(mCashMoney,mAmountType,mCashAmount);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.commit:
                getActivity().finish();
                break;
            case R.id.title_ll_back:
                getActivity().finish();
                break;
            case R.id.ll_right:
                Intent intent = new Intent(this.getActivity(),FragmentFactoryWhiteActivity.class);
                intent.putExtra("com.dorderel.strive.fragment.INDEX", OpenVIPFragment.INDEX);
                startActivity(intent);
                break;

        }
    }

    /**
     * The arguments are, in order, the money label, the channel label and the account label. A
     * missing key reads as 0, which picks the Alipay branch and shows 0.0元. The amount is in
     * hundredths: 12345 becomes 123.45 by float division, then 元 is appended. Type 0 shows Alipay
     * with the session email, and any other value shows WeChat with the session user name.
     */
    public void initData(TextView ammount,TextView cashType,TextView cashAmountT) {
        int cashTypeint = getActivity().getIntent().getExtras().getInt("cash_type");
        int cashAmount = getActivity().getIntent().getExtras().getInt("cash_money_amount");
        ammount.setText(new StringBuilder(String.valueOf(cashAmount/100f)).append("元").toString());
        if(cashTypeint == 0) {
            cashType.setText("支付宝支付");
            cashAmountT.setText(SessionUtil.getEmail());
        }else{
            cashType.setText("微信支付");
            cashAmountT.setText(SessionUtil.getUserName());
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
