/*
 * Shows the VIP plan that was chosen and starts a WeChat payment for it. setListener reads "title"
 * and "price" from the host activity's intent and fills in the order rows. Tapping the WeChat row
 * clears the session's yydb_data, sends the request through PayYydbFragement.sendPayReq and closes
 * the host. The payment result is then left to the WeChat callback activity.
 */
package com.dorderel.strive.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.base.BaseFragment;
import com.dorderel.strive.util.SessionUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

/**
 * 开通VIP的支付页：OpenVIPFragment 选的套餐（"title"，"price" 以分计）用微信支付，
 * 支付成功由 WXPayEntryActivity 打开 OrderResultFragement（53）
 */
public class PayVipFragement extends BaseFragment implements View.OnClickListener {

	private static final String TAG = PayVipFragement.class.getSimpleName();
	public static final int INDEX = 52;
	private LinearLayout mBack, mPay;
	private TextView mTitle, mOrderTitle, mMoney;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_order_pay);
	}

	@Override
	protected void setListener() {
		mBack = getViewById(R.id.title_ll_back);
		mTitle = getViewById(R.id.title);
		mOrderTitle = getViewById(R.id.tv_order_origin);
		mMoney = getViewById(R.id.tv_order_money);
		mPay = getViewById(R.id.ll_weichat);
		mTitle.setText("开通VIP");
		// A missing "title" extra gives null, which a TextView displays as empty text.
		mOrderTitle.setText(getActivity().getIntent().getStringExtra("title"));
		// "price" is an int in fen and is divided by 100.0, so 1990 shows as "实付款:￥19.90". A
		// missing extra defaults to 0 and shows "0.00".
		mMoney.setText("实付款:￥" + new DecimalFormat("0.00").format(
				getActivity().getIntent().getIntExtra("price", 0) / 100.0));
		mBack.setOnClickListener(this);
		mPay.setOnClickListener(this);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	@Override
	protected void onUserVisible() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ll_back:
			getActivity().finish();
			break;
		case R.id.ll_weichat:
			// yydb_data 只属于订单支付；清掉它，微信的回答才交给 OrderResultFragement
			SessionUtil.setYydbData(null);
			// VIP 没有下单接口，订单号在客户端生成
			PayYydbFragement.sendPayReq(getActivity(), "vip" + SessionUtil.getUserId() + System.currentTimeMillis());
			// The host closes as soon as the request is handed off, whatever sendReq reports.
			getActivity().finish();
			break;
		}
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
