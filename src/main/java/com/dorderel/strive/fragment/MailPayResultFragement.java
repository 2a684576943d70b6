/*
 * Shows the result of an exchange payment: any non-null "activity_position" extra in the hosting
 * activity's intent means success, and its absence means failure. Setup also clears the stored
 * yydb session data. The commit button returns RESULT_OK to the caller. The back and look buttons
 * just finish, and the other back button opens page index 51 before finishing.
 */
package com.dorderel.strive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.base.BaseFragment;
import com.dorderel.strive.util.SessionUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 兑换结果页
 */
public class MailPayResultFragement extends BaseFragment implements View.OnClickListener{
    /**
     * Public index number for this fragment, of the same kind as the value 51 this class sends
     * under the INDEX extra.
     */
    public static final int INDEX = 61;
    private static final String TAG = MailPayResultFragement.class.getSimpleName();

    private TextView mTitle;
    private LinearLayout mBack;

    private TextView mTvResult;
    private ImageView mIvResult;
    private Button mVipLook;
    private LinearLayout mVipType;
    private Button mConmit;
    private Button mBackVip;
    /**
     * Only null versus non-null matters here; even an empty string counts as success.
     */
    private String isSucces;


    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.fragment_result);

    }

    @Override
    protected void setListener() {
        isSucces = getActivity().getIntent().getStringExtra("activity_position");
        // Clears the stored yydb data every time this page is set up, whatever the result.
        SessionUtil.setYydbData(null);

        mVipType = getViewById(R.id.ll_type);
        mVipLook = getViewById(R.id.btn_look_tequan);
        mTitle = getViewById(R.id.title);
        mBack = getViewById(R.id.title_ll_back);
        mConmit = getViewById(R.id.commit);
        mBackVip = getViewById(R.id.btn_back);
        mIvResult = getViewById(R.id.iv_result);
        mTvResult = getViewById(R.id.tv_result);

        mTitle.setText("兑换结果");

        mConmit.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mVipLook.setOnClickListener(this);
        mBackVip.setOnClickListener(this);

        // Both branches show the type row; they differ only in the icon and the message.
        if (isSucces != null) {
            mVipType.setVisibility(View.VISIBLE);

            mIvResult.setBackgroundResource(R.drawable.icon_success);
            mTvResult.setText("恭喜你,支付成功");

        } else {
            mVipType.setVisibility(View.VISIBLE);
            mIvResult.setBackgroundResource(R.drawable.icon_fail);
            mTvResult.setText("支付失败,请重新支付");
        }

        }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // 取消加载弹窗
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
    }

    @Override
    protected void onUserVisible() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.commit:
                Intent intent = new Intent(getActivity(), FragmentFactoryWhiteActivity.class);
                // An empty intent with RESULT_OK goes back to whichever activity started this one
                // for a result.
                getActivity().setResult(getActivity().RESULT_OK, intent);
                getActivity().finish();
                break;

            case R.id.title_ll_back:
                getActivity().finish();
                break;
            case R.id.btn_look_tequan:
                getActivity().finish();
                break;
            case R.id.btn_back:
                Intent intent1 = new Intent(getActivity(), FragmentFactoryWhiteActivity.class);
                // Opens page index 51 as a new activity, then closes this one.
                intent1.putExtra("com.dorderel.strive.fragment.INDEX",
                        51);
                startActivity(intent1);
                getActivity().finish();
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so MobclickAgent records the time spent on this page
        // under TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }


}
