/*
 * Shows an order and pays for it through WeChat, creating the order first when only a lottery item
 * was passed in. setListener picks the path: a serialized order in "coupon_goods_id" is shown at
 * once; otherwise createOrder posts user, quantity and product to the server and shows the order
 * that comes back. The pay row stays disabled until showOrder has set mOrder, so the pay click can
 * rely on it. That click stores the order in the session, sends the request through sendPayReq
 * (also called by PayVipFragement) and closes the host.
 */
package com.dorderel.strive.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.base.BaseFragment;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.MyYydbData;
import com.dorderel.strive.http.resp.data.MyYyydbIndentData;
import com.dorderel.strive.http.resp.data.YydbListData;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.wxapi.Constants;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.http.Header;

/**
 * 订单支付：下好的订单（"coupon_goods_id"，MyYyydbIndentData）用微信支付。"追加"夺宝只带 "yydb" 和
 * "yydb_num"，先按 ConfirmOrderFragment 一元夺宝的接口下单。付款前记下 yydb_data，WXPayEntryActivity
 * 据此把结果交给 MailPayResultFragement。
 */
public class PayYydbFragement extends BaseFragment implements View.OnClickListener {

	private static final String TAG = PayYydbFragement.class.getSimpleName();
	public static final int INDEX = 60;
	private LinearLayout mBack, mPay;
	private TextView mTitle, mOrderTitle, mMoney, mRedCoins;
	private RelativeLayout mRedCoinsRl;
	/**
	 * The order being paid. It comes from the intent or from the create-order reply, and showOrder
	 * and the pay click both read it.
	 */
	private MyYyydbIndentData mOrder;
	/**
	 * Shared formatter that always gives two decimals, e.g. 12.5 becomes "12.50".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");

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
		mRedCoinsRl = getViewById(R.id.rl_red_coins);
		mRedCoins = getViewById(R.id.tv_red_coins);
		mPay = getViewById(R.id.ll_weichat);
		mTitle.setText("订单支付");
		mBack.setOnClickListener(this);
		mPay.setOnClickListener(this);
		// 没有订单时不能付
		mPay.setEnabled(false);

		mOrder = (MyYyydbIndentData) getActivity().getIntent().getSerializableExtra("coupon_goods_id");
		if (mOrder != null) {
			showOrder();
		} else {
			// "yydb" may hold either of two data classes; createOrder reads the product id
			// according to its runtime type.
			createOrder(getActivity().getIntent().getSerializableExtra("yydb"),
					getActivity().getIntent().getStringExtra("yydb_num"));
		}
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

	private void showOrder() {
		mOrderTitle.setText(mOrder.getTitle());
		// real_score 以分计
		mMoney.setText("实付款:￥" + df.format(Double.parseDouble(mOrder.getReal_score()) / 100));
		// The red-coin row is shown only for a positive total; otherwise it keeps whatever
		// visibility the layout gives it.
		if (mOrder.getTotal_hongbi() > 0) {
			mRedCoinsRl.setVisibility(View.VISIBLE);
			mRedCoins.setText("红币" + mOrder.getTotal_hongbi());
		}
		mPay.setEnabled(true);
	}

	/**
	 * 追加夺宝：列表里是 YydbListData，我的夺宝和网页里是 MyYydbData
	 */
	private void createOrder(Serializable yydb, String num) {
		// Anything that is not a MyYydbData is cast to YydbListData, so any third type throws
		// ClassCastException here.
		String product_id = yydb instanceof MyYydbData ? ((MyYydbData) yydb).getProduct_id()
				: ((YydbListData) yydb).getProduct_id();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", SessionUtil.getUserId() + "");
		params.put("num", num);
		params.put("product_id", product_id);
		// Shown before the request is sent and dismissed in both the failure and the success
		// callback.
		mLoadingDialog.show();
		HttpUtil.sendPost(getActivity(), URLContainer.URL_POST_YYDB_USE_COUPON, SessionUtil.getToken(), params,
				new BaseResponseHandler<MyYyydbIndentData>() {

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable e, String json,
							Response<MyYyydbIndentData> response) {
						super.onFailure(statusCode, headers, e, json, response);
						mLoadingDialog.dismiss();
						// With no parsed response a fixed "order submit failed" text is shown;
						// otherwise the server's msg is shown.
						ToastUtil.show(response == null ? "订单提交失败" : response.getMsg());
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String json,
							Response<MyYyydbIndentData> response) {
						super.onSuccess(statusCode, headers, json, response);
						mLoadingDialog.dismiss();
						// Status 0 is the only case that fills mOrder and enables paying; any
						// other status leaves the pay row disabled and shows the server's message.
						if (response.getStatus() == 0) {
							mOrder = response.getData();
							showOrder();
						} else {
							ToastUtil.show(response.getMsg());
						}
					}
				}.setTypeToken(new TypeToken<Response<MyYyydbIndentData>>() {
				}));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ll_back:
			getActivity().finish();
			break;
		case R.id.ll_weichat:
			// The session write comes before the request, so the order is already stored when the
			// WeChat callback reads yydb_data to choose the result page.
			SessionUtil.setYydbData(mOrder);
			sendPayReq(getActivity(), mOrder.getOrder_no());
			// 订单已交给微信：下单的页面随之关闭，结果页由 WXPayEntryActivity 打开，没付的订单留在"我的订单"里
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
			break;
		}
	}

	/**
	 * 微信支付请求，按 wxapi.Constants 在客户端签名：参数按名字排序接成 k=v&...，末尾接
	 * key=API_KEY，MD5 后转大写。拿不到微信统一下单的 prepay_id，以订单号代替。
	 */
	static void sendPayReq(Context context, String orderNo) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.APP_ID);
		api.registerApp(Constants.APP_ID);
		PayReq req = new PayReq();
		req.appId = Constants.APP_ID;
		req.partnerId = Constants.MCH_ID;
		req.prepayId = orderNo;
		// A random UUID with its dashes removed gives a 32-character hex nonce for each request.
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		// The timestamp is in whole seconds, not milliseconds.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.packageValue = "Sign=WXPay";
		req.sign = md5("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
				+ "&key=" + Constants.API_KEY).toUpperCase();
		api.sendReq(req);
	}

	/**
	 * Returns the digest as 32 lowercase hex characters. The & 0xff stops negative bytes from
	 * sign-extending, so each byte becomes exactly two digits; byte -1 becomes "ff", not
	 * "ffffffff".
	 */
	private static String md5(String str) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is only reached on a broken runtime;
			// it is rethrown unchecked.
			throw new IllegalStateException(e);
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
