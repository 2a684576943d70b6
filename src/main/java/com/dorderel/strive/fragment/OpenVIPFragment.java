/*
 * Offers three VIP plans held in parallel arrays, where index i names, prices and locates plan i.
 * setListener fills each plan row from the arrays, strikes through the old price and preselects
 * the first plan. Tapping a row moves the selection, and commit sends the selected plan's name and
 * price to the pay page. onUserVisible shows the remaining VIP days from the saved wealth info
 * each time the page comes into view.
 */
package com.dorderel.strive.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.R;
import com.dorderel.strive.base.BaseFragment;
import com.dorderel.strive.http.resp.data.UserWealthInfo;
import com.dorderel.strive.util.DateUtil;
import com.dorderel.strive.util.SessionUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

/**
 * 开通VIP：选一个套餐，交给 PayVipFragement（52）用微信支付
 */
public class OpenVIPFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = OpenVIPFragment.class.getSimpleName();
	public static final int INDEX = 50;
	// 三个套餐：名称、价格和原价（分）
	private static final String[] NAMES = { "VIP会员1个月", "VIP会员3个月", "VIP会员12个月" };
	/**
	 * Shown as yuan by dividing by 100 with two decimals, so 8800 becomes "￥88.00". The value is
	 * passed on to the pay page as the raw int.
	 */
	private static final int[] PRICES = { 1000, 2500, 8800 };
	private static final int[] OLD_PRICES = { 1500, 4500, 18000 };
	// 每个套餐的条目、名称、价格、原价
	private static final int[][] IDS = {
			{ R.id.ll_vip_one, R.id.tv_vip_one, R.id.tv_price, R.id.tv_old_price },
			{ R.id.ll_vip_two, R.id.tv_vip_two, R.id.tv_price_two, R.id.tv_old_price_two },
			{ R.id.ll_vip_three, R.id.tv_vip_three, R.id.tv_price_three, R.id.tv_old_price_three } };

	private LinearLayout mBack;
	private TextView mTitle, mVip;
	private Button mCommit;
	/**
	 * Sized three to match the rows in IDS.
	 */
	private LinearLayout[] mItems = new LinearLayout[3];
	/**
	 * Index into NAMES, PRICES and mItems; it starts at 0.
	 */
	private int mSelected;
	private DecimalFormat df = new DecimalFormat("0.00");

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_open_vip);
	}

	@Override
	protected void setListener() {
		mBack = getViewById(R.id.title_ll_back);
		mTitle = getViewById(R.id.title);
		mVip = getViewById(R.id.tv_vip);
		mCommit = getViewById(R.id.commit);
		mTitle.setText("开通VIP");
		mBack.setOnClickListener(this);
		mCommit.setOnClickListener(this);
		for (int i = 0; i < IDS.length; i++) {
			mItems[i] = getViewById(IDS[i][0]);
			mItems[i].setOnClickListener(this);
			((TextView) getViewById(IDS[i][1])).setText(NAMES[i]);
			((TextView) getViewById(IDS[i][2])).setText("￥" + df.format(PRICES[i] / 100.0));
			TextView old = getViewById(IDS[i][3]);
			old.setText("￥" + df.format(OLD_PRICES[i] / 100.0));
			// Strikes through the original price so it reads as the crossed-out price.
			old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
		// mSelected is already 0, so this clears and then sets the first row, leaving plan one
		// selected.
		select(0);
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	/**
	 * 还是VIP时显示剩余天数（vip_expire 毫秒，DateUtil.getDays 取秒）
	 */
	@Override
	protected void onUserVisible() {
		UserWealthInfo info = SessionUtil.getUserWealthInfo();
		// With no saved info the day count is 0, which falls through to the not-VIP text.
		long day = info == null ? 0 : DateUtil.getDays(info.getVip_expire() / 1000);
		if (day > 0) {
			// The string resource is formatted with the day count and then parsed as HTML for its
			// styling.
			mVip.setText(Html.fromHtml(getString(R.string.time, day)));
		} else {
			mVip.setText("您还不是VIP会员");
		}
	}

	private void select(int index) {
		// Clearing the old row first keeps exactly one row selected.
		mItems[mSelected].setSelected(false);
		mSelected = index;
		mItems[mSelected].setSelected(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ll_back:
			getActivity().finish();
			break;
		case R.id.commit:
			Intent intent = new Intent(getActivity(), FragmentFactoryWhiteActivity.class);
			intent.putExtra("com.dorderel.strive.fragment.INDEX", PayVipFragement.INDEX);
			intent.putExtra("title", NAMES[mSelected]);
			// The price goes as an int in fen, for example 2500 for the 3-month plan.
			intent.putExtra("price", PRICES[mSelected]);
			startActivity(intent);
			break;
		default:
			// The three plan rows share this branch; a click on a matching row id selects that
			// plan.
			for (int i = 0; i < IDS.length; i++) {
				if (v.getId() == IDS[i][0]) {
					select(i);
				}
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same TAG.
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
}
