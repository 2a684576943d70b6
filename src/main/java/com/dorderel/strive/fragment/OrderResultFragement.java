/*
 * Shows a fixed payment-success screen and sends the user on from it. BaseFragment drives the
 * steps: initView inflates the layout, setListener fills in the title, success icon and text and
 * shows the VIP-type row, and processLogic only closes a loading dialog that is still open. The
 * four tappable views share onClick: one opens the VIP screen in a new host, and the others close
 * the host.
 */
package com.dorderel.strive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.R;
import com.dorderel.strive.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 支付成功页：WXPayEntryActivity 在微信支付成功、又没有记 yydb_data（即开通VIP）时打开
 */
public class OrderResultFragement extends BaseFragment implements View.OnClickListener {

	private static final String TAG = OrderResultFragement.class.getSimpleName();
	/**
	 * Value for the "com.dorderel.strive.fragment.INDEX" extra that opens this screen in a
	 * FragmentFactory host, the same way onClick passes VipFragement.INDEX.
	 */
	public static final int INDEX = 53;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_result);
	}

	@Override
	protected void setListener() {
		LinearLayout mBack = getViewById(R.id.title_ll_back);
		TextView mTitle = getViewById(R.id.title);
		ImageView mIvResult = getViewById(R.id.iv_result);
		TextView mTvResult = getViewById(R.id.tv_result);
		LinearLayout mVipType = getViewById(R.id.ll_type);
		Button mConmit = getViewById(R.id.commit);
		Button mVipLook = getViewById(R.id.btn_look_tequan);
		Button mBackVip = getViewById(R.id.btn_back);

		mTitle.setText("支付结果");
		mIvResult.setBackgroundResource(R.drawable.icon_success);
		mTvResult.setText("恭喜你,支付成功");
		mVipType.setVisibility(View.VISIBLE);

		mBack.setOnClickListener(this);
		mConmit.setOnClickListener(this);
		mVipLook.setOnClickListener(this);
		mBackVip.setOnClickListener(this);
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
		case R.id.btn_back:
			// 查看VIP特权（51）
			Intent intent = new Intent(getActivity(), FragmentFactoryWhiteActivity.class);
			// The VIP screen starts before this host finishes, so the user lands on it and does
			// not go back into the payment flow.
			intent.putExtra("com.dorderel.strive.fragment.INDEX", VipFragement.INDEX);
			startActivity(intent);
			getActivity().finish();
			break;
		// The title back row, "commit" and btn_look_tequan all end up here and only close the
		// host.
		default:
			getActivity().finish();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here pairs with onPageEnd in onPause under the same TAG, so Umeng times each
		// visit to this page.
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
}
