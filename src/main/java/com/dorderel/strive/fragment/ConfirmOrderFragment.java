/*
 * Shows an order confirmation screen for two kinds of goods and submits the order. The type field
 * chooses the kind: 0 uses MyHbMailDetailData and 1 uses YyydbDetailData. setListener first reads
 * the intent extras through getData, then binds views and fills in the price, red-coin balance and
 * VIP discount, plus the default address from getLocation for type 0. Address and coupon picks
 * return through onActivityResult. Coupon picks are posted to handler, which recomputes endPrice,
 * rebuilds the coupon list and rewrites the payable total. Confirming sends either a JSON order or
 * a form request, and after a successful order the result screen's OK result finishes this screen.
 */
package com.dorderel.strive.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.activity.MyCouponActivity;
import com.dorderel.strive.adapter.MyBaseAdapter;
import com.dorderel.strive.adapter.ViewHolder;
import com.dorderel.strive.base.BaseFragment;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.CanCouponData;
import com.dorderel.strive.http.resp.data.ConfirmOrderData;
import com.dorderel.strive.http.resp.data.LocationData;
import com.dorderel.strive.http.resp.data.MyHbMailDetailData;
import com.dorderel.strive.http.resp.data.MyYyydbIndentData;
import com.dorderel.strive.http.resp.data.SerializableMap;
import com.dorderel.strive.http.resp.data.UserWealthInfo;
import com.dorderel.strive.http.resp.data.YyydbDetailData;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.DateUtil;
import com.dorderel.strive.util.PopupUtil;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.view.MyListView;
import com.dorderel.strive.widget.AlertList;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 确认订单
 */
public class ConfirmOrderFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Used as the page name for the analytics start and end calls in onResume and onPause.
	 */
	private static final String TAG = ConfirmOrderFragment.class.getSimpleName();
	public static final int INDEX = 64;
	/**
	 * The Message.what value that handler reacts to; only coupon results for request code 7 send
	 * it.
	 */
	private static final int UP_COUPON = 99;
	private Intent intent;
	private LinearLayout mBack, mLocationL;
	private TextView mTitle;
	private TextView mLocationDetail, mAddLocation, mLocationName,
			mLocationPhone, mMoney, mHongbi, mGoodsTitle;
	private RelativeLayout mLocationItem, mCouponItem, mRlCoupon;
	private LocationData myLocation;
	private YyydbDetailData mYydbData;
	private MyHbMailDetailData mHbData;
	private ImageView mIcon, mHbQuti;
	private TextView mHbNeed, mHbNow, mNowMoney, mHbNowNeed, mCoupon,
			mAllMoney;
	private Button mConfirm;
	/**
	 * Ids of the chosen coupons as strings. The list is rebuilt on each coupon result and sent
	 * with either order request.
	 */
	public ArrayList<String> coupon_id = new ArrayList<String>();
	/**
	 * type picks the data object and the request path. is_discount comes from the goods data and
	 * decides whether a VIP gets the 0.98 multiplier. mNum is parsed from the "yydb_num" extra.
	 */
	private int mNum, type,is_discount;// 商品兑换份数,类型：0红币商城，1一元夺宝
	private String can_coupon_id;
	private MyListView mList;
	private View mViewOne, mViewTwo;
	/**
	 * Always two decimals and no required integer digit, so 22.05 prints "22.05" and 0.01 prints
	 * ".01".
	 */
	DecimalFormat df = new DecimalFormat("###.00");
	private AlertDialog popupRote;;
	private List<String> mHbQutioList;
	/**
	 * The last coupon selection received: keys are coupons, and values say whether each one is
	 * chosen.
	 */
	private SerializableMap map;
	/**
	 * The payable cash amount, recomputed from scratch on each coupon result.
	 */
	private float endPrice;
	private AlertList alert;

	/**
	 * Receives coupon selections forwarded from onActivityResult and rebuilds the total. Returning
	 * false lets the Handler's own handleMessage run as well.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case UP_COUPON:
				map = (SerializableMap) msg.obj;
				// endPrice restarts from the list price each time, so earlier picks are not
				// subtracted twice. Type 0 uses mNum × x_price / 100. Type 1 counts one unit per
				// share, so 3 shares give 3.
				if (type == 0) {
					endPrice = mNum
							* Float.parseFloat(mHbData.getX_price())
							/ 100;
				} else if (type == 1) {
					endPrice=mNum;
				}
				// Only entries mapped to true count as chosen.
				List<CanCouponData> keyByValue = getKeyByValue(true,
						map);
				// Empties the list so ids from an earlier selection do not carry over.
				coupon_id.removeAll(coupon_id);
				for (int i = 0; i < keyByValue.size(); i++) {
					coupon_id.add(keyByValue.get(i).getU_coupon_id() + "");
				}
					
				// A new adapter per result shows exactly the current picks.
				MyAdapter myAdapter = new MyAdapter(getActivity(),
						keyByValue);
				mList.setAdapter(myAdapter);

				// First pass: each coupon whose score_type is not 3 subtracts score / 100, so a
				// score of 500 takes 5.00 off.
				for (int i = 0; i < keyByValue.size(); i++) {
					int score_type = keyByValue.get(i).getScore_type();
					if (score_type == 1) {
						endPrice -= keyByValue.get(i).getScore() / 100.0F;
					} else if(score_type==2){
						endPrice -= keyByValue.get(i).getScore() / 100.0F;
					}else if (score_type == 3) {
						// 折扣券在减免之后再计算
					}else if (score_type == 4) {
						endPrice -= keyByValue.get(i).getScore() / 100.0F;
					} else if (score_type == 5) {
						endPrice -= keyByValue.get(i).getScore() / 100.0F;
					}else{
						endPrice -= keyByValue.get(i).getScore() / 100.0F;
					}
				}
				// The second pass runs after all subtractions, so type 3 coupons multiply the
				// reduced price. For example, 30.00 minus a 500 coupon is 25.00, and a type 3
				// score of 90 then gives 22.50.
				for (int i = 0; i < keyByValue.size(); i++) {
					int score_type = keyByValue.get(i).getScore_type();
					if (score_type == 3) {
						endPrice *= keyByValue.get(i).getScore() / 100.0F;
					}
				}
				// Both branches show the count, so an empty selection reads "已用0张".
				if (keyByValue.size() > 0) {
					mCoupon.setVisibility(View.VISIBLE);
					mCoupon.setText("已用" + keyByValue.size() + "张");
				} else {

					mCoupon.setVisibility(View.VISIBLE);
					mCoupon.setText("已用" + keyByValue.size() + "张");
				}
				// The VIP multiplier is applied after the coupons: 22.50 × 0.98 = 22.05. An
				// is_discount other than 0 or 1 leaves mRlCoupon and the price untouched.
				switch (is_discount) {
					case 0:
						mRlCoupon.setVisibility(View.GONE);
						break;
					case 1:
						if(isVip()){
							mRlCoupon.setVisibility(View.VISIBLE);
							// VIP 打 0.98 折
							endPrice *= 0.98;
						}else{
							mRlCoupon.setVisibility(View.GONE);
						}
						break;
				}
					// Replaces a negative result, where coupons exceed the price, with 0.01. An
					// exact 0 is left as is.
					if (endPrice < 0) {
						endPrice=(float) 0.01;
					}
				// For type 0 the red-coin cost is num × h_price and is not reduced by coupons or
				// VIP. An empty or null h_price shows no red-coin cost.
				if (type == 0) {
					mAllMoney
							.setText("实付款:￥"
									+ df.format(endPrice)
									+ "+"
									+ ((mHbData.getH_price()==null||mHbData.getH_price().equals("")) ? ""
											: "" + mNum
													* Integer.parseInt(mHbData
															.getH_price())+"红币"));
				} else if (type == 1) {
					// The type 1 total has only a cash part.
					mAllMoney
							.setText("实付款:￥"
									+ df.format(endPrice));

				}
				break;
			}

			return false;
		}
	});
	private ArrayList<CanCouponData> mListCanCouponData = new ArrayList<CanCouponData>();



	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_confirm_order);
	}

	@Override
	protected void setListener() {
		// getData must run before the type checks below, because it sets type, mNum and the goods
		// data they read.
		getUserWealth();
		getData();
		mBack = (LinearLayout) getViewById(R.id.title_ll_back);
		mLocationItem = (RelativeLayout) getViewById(R.id.rl_location);
		mCouponItem = (RelativeLayout) getViewById(R.id.rl_coupon);
		mList = (MyListView) getViewById(R.id.lv_listView);
		mTitle = (TextView) getViewById(R.id.title);
		mViewOne = getViewById(R.id.view_one);
		mViewTwo = getViewById(R.id.view_two);
		mLocationL = (LinearLayout) getViewById(R.id.ll_location);
		mLocationDetail = (TextView) getViewById(R.id.tv_location_detail);
		mAddLocation = (TextView) getViewById(R.id.tv_location_name);
		mLocationName = (TextView) getViewById(R.id.tv_location_user_name);
		mLocationPhone = (TextView) getViewById(R.id.tv_location_phone);
		mMoney = (TextView) getViewById(R.id.tv_money);
		mHongbi = (TextView) getViewById(R.id.tv_hongbi);
		mGoodsTitle = (TextView) getViewById(R.id.tv_goods_name);
		mIcon = (ImageView) getViewById(R.id.iv_goods_icon);
		mHbNeed = (TextView) getViewById(R.id.tv_cuppon_hb);
		mHbNow = (TextView) getViewById(R.id.tv_cuppon_now_hb);
		mHbQuti = (ImageView) getViewById(R.id.iv_hb_qution);
		mHbNowNeed = (TextView) getViewById(R.id.tv_hongbi_now);
		mRlCoupon = (RelativeLayout) getViewById(R.id.rl_vip_coupon);
		mNowMoney = (TextView) getViewById(R.id.tv_money_now);
		mConfirm = (Button) getViewById(R.id.btn_order);
		mCoupon = (TextView) getViewById(R.id.tv_cuppon_can_use);
		mAllMoney = (TextView) getViewById(R.id.tv_final_money);

		mHbQuti.setOnClickListener(this);
		mConfirm.setOnClickListener(this);
		mLocationItem.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mCouponItem.setOnClickListener(this);

		mTitle.setText("确认订单");
		// Rule lines shown in the AlertList opened from the question icon.
		mHbQutioList = new ArrayList<String>();
		mHbQutioList.add("1. 红币可兑换VIP和购买商品");
		mHbQutioList.add("2. 购买的商品时红币不足则不能购买");
		mHbQutioList.add("3. 账户中红币暂不做抵用现金");
		mHbQutioList.add("4. 取消的订单中已扣除的红币不给于退回");
		// Type 0 loads the default address, shows the list price and red-coin cost, and checks the
		// balance.
		if (type == 0) {
			getLocation();
			mViewOne.setVisibility(View.VISIBLE);
			mViewTwo.setVisibility(View.VISIBLE);
			// Prices here parse x_price as a float and h_price as an int, so a non-numeric value
			// throws during setup.
			if (mHbData != null && !mHbData.equals("")) {
				is_discount=mHbData.getIs_discount();
				mLocationItem.setVisibility(View.VISIBLE);
				// For example, mNum 2 and x_price "1500" give 2 × 1500 / 100 = 30.0, shown as
				// "￥30.00".
				mNowMoney.setText("￥"+df.format(mNum * Float.parseFloat(mHbData.getX_price())
						/ 100));
				mMoney.setText("￥"
						+ df.format(mNum * Float.parseFloat(mHbData.getX_price())
								/ 100));
				if (mHbData.getH_price() == null||mHbData.getH_price().equals("")) {
					mHongbi.setVisibility(View.GONE);
				} else {
					mHongbi.setText("红币" + mNum
							* Integer.parseInt(mHbData.getH_price()));
				}
				ImageLoader.getInstance().displayImage(mHbData.getIcon(), mIcon);
				mGoodsTitle.setText(mHbData.getTitle());

				// The balance comes from the wealth info cached in SessionUtil. Without it the
				// red-coin cost is shown, but this code does not change the confirm button's
				// state.
				if (SessionUtil.getUserWealthInfo() != null
						&& !SessionUtil.getUserWealthInfo().equals("")) {
					List<UserWealthInfo.ScoreItem> score = SessionUtil.getUserWealthInfo()
							.getScore();
					for (int i = 0; i < score.size(); i++) {
						UserWealthInfo.ScoreItem scoreItem = score.get(i);
						// Only score_type 1 entries drive the red-coin display and the button;
						// other types are passed over.
						switch (scoreItem.getScore_type()) {
						case 0 :
							break;
						case 1 :
							mHbNow.setText("现有红币" + scoreItem.getScore());
							if(mHbData.getH_price()!=null&&!mHbData.getH_price().equals("")&&Double.parseDouble(mHbData.getH_price())>0){
								// The balance must be strictly greater than the cost. A balance of
								// 100 against 2 × 50 leaves 0, so it shows "红币不足" and disables
								// confirming.
								if ((scoreItem.getScore() - mNum
										* Integer.parseInt(mHbData.getH_price())) > 0) {
									mHbNowNeed
									.setText(mNum
											* Integer.parseInt(mHbData
													.getH_price()) + "");
									mConfirm.setBackgroundResource(R.drawable.selecter_color_btn_con_red);
									mConfirm.setEnabled(true);
								} else {
									mHbNowNeed.setText("红币不足");
									mConfirm.setBackgroundResource(R.color.all_bbb);
									mConfirm.setEnabled(false);
								}
							}else{
								mHbNowNeed.setText("0");
								mConfirm.setBackgroundResource(R.drawable.selecter_color_btn_con_red);
								mConfirm.setEnabled(true);
							}
							break;
					
						}

					}
				} else {
					mHbNowNeed.setText((mHbData.getH_price()==null||mHbData.getH_price().equals("")) ? "0" : mNum* Integer.parseInt(mHbData.getH_price())+"");
				}
				// The initial total before any coupon, built the same way the handler builds it
				// when no coupons are chosen.
				switch (is_discount) {
				case 0:
					mRlCoupon.setVisibility(View.GONE);
					mAllMoney.setText("实付款:￥"
							+ df.format((mNum * Float.parseFloat(mHbData
									.getX_price()) / 100))
							+ "+"
							+ ((mHbData.getH_price()==null||mHbData.getH_price().equals("")) ? ""
									: "" + mNum
											* Integer.parseInt(mHbData
													.getH_price())+"红币"));
					break;
				case 1:
					if(isVip()){
						mRlCoupon.setVisibility(View.VISIBLE);
						// VIP 打 0.98 折
						mAllMoney
						.setText("实付款:￥"
								+ df.format(0.98 * mNum * Float.parseFloat(mHbData
										.getX_price()) / 100.0)
								+ "+"
								+ ((mHbData.getH_price()==null||mHbData.getH_price().equals("")) ? ""
										: "" + mNum
										* Integer.parseInt(mHbData
												.getH_price())+"红币"));
					}else{
						mRlCoupon.setVisibility(View.GONE);
						mAllMoney
						.setText("实付款:￥"
								+ df.format((mNum * Float.parseFloat(mHbData
										.getX_price()) / 100))
								+ "+"
								+ ((mHbData.getH_price()==null||mHbData.getH_price().equals("")) ? ""
										: "" + mNum
										* Integer.parseInt(mHbData
												.getH_price())+"红币"));
					}
					break;
				}
				
			}
		} else if (type == 1) {
			mViewTwo.setVisibility(View.GONE);
			mLocationItem.setVisibility(View.GONE);
			// For example, 5 shares show "￥5.00".
			mNowMoney.setText("￥" + df.format((mNum * 1)));
			mHbNowNeed.setText("0");
			ImageLoader.getInstance().displayImage(
					mYydbData == null ? null : mYydbData.getYydb_article()
							.getIcon_url(), mIcon);
			mGoodsTitle.setText(mYydbData == null ? null : mYydbData.getYydb_article().getTitle());
			// Like the lines just above, this falls back to a default when the extra was absent.
			is_discount=mYydbData == null ? 0 : mYydbData.getYydb_article().getIs_discount();
			switch (is_discount) {
			case 0:
				mRlCoupon.setVisibility(View.GONE);
				mAllMoney.setText("实付款:￥" + df.format((mNum * 1)));
				break;
			case 1:
				if(isVip()){
					mRlCoupon.setVisibility(View.VISIBLE);
					mAllMoney
					.setText("实付款:￥" + df.format((mNum * 1)*0.98f));
				}else{
					mRlCoupon.setVisibility(View.GONE);
					mAllMoney.setText("实付款:￥" + df.format((mNum * 1)));
				}
				break;
			}
		}
	}

	/**
	 * Reads the cached wealth info, divides vip_expire by 1000 and passes it to DateUtil.getDays;
	 * only a positive result counts as VIP. With no cached info the user is treated as non-VIP.
	 */
	public boolean isVip(){
		boolean vip=false;
		UserWealthInfo userWealthInfo = SessionUtil.getUserWealthInfo();
		if (userWealthInfo != null
				&& !userWealthInfo.equals("")) {
			long time = SessionUtil.getUserWealthInfo()
					.getVip_expire()/1000;
			if (DateUtil.getDays(time) > 0) {
				vip=true;
			}
		}
		return vip;
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		// Closes the base class's loading dialog if it is still showing.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	@Override
	protected void onUserVisible() {

	}

	/**
	 * 获取数据
	 */
	public void getData() {
		// An exception, such as a missing or non-numeric "yydb_num", skips the remaining reads and
		// is swallowed. On first entry mNum then stays 0 and the data objects stay null.
		try {
			type = getActivity().getIntent().getIntExtra(
					"goods_type_origin", 0);
			String numStr = getActivity().getIntent().getExtras()
					.getString("yydb_num");
			mNum = Integer.parseInt(numStr);
			// Both data extras are read whatever the type; afterwards only the object that matches
			// type is used.
			mYydbData = (YyydbDetailData) getActivity().getIntent().getExtras()
					.getSerializable("activity_position");
			mHbData = (MyHbMailDetailData) getActivity().getIntent()
					.getExtras()
					.getSerializable("coupon_goods_id");
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Request code 6 marks the address picker; onActivityResult handles its result.
		case R.id.rl_location: // 点击地址条目
			intent = new Intent(getActivity(),
					FragmentFactoryWhiteActivity.class);
			intent.putExtra("com.dorderel.strive.fragment.INDEX",
					56);
			intent.putExtra("location", "location");
			startActivityForResult(intent,
					6);
			break;
		case R.id.iv_hb_qution:
			alert = new AlertList(getActivity(), mHbQutioList);
			alert.show();
			alert.setTextTitle("红币使用规则");
			alert.setBtnTitle("关闭");
			alert.setAlertListListener(new AlertList.AlertListListener() {

				@Override
				public void confirm() {
					if (alert != null && alert.isShowing()) {
						alert.dismiss();
					}
				}
			});
			break;
		case R.id.rl_coupon:
			// This local type hides the field. It becomes 1 for type 0 goods and 2 for type 1
			// goods and is sent under the "myLocation" key, while this.type keeps the screen's own
			// type.
			int type=0;
			
			if (this.type == 0) {
				can_coupon_id = mHbData.getId()+"";
				type = 1;
			} else if (this.type == 1) {
				can_coupon_id = mYydbData == null ? null : mYydbData
						.getYydb_article().getId()+"";
				type = 2;
			}
			
			intent = new Intent(getActivity(), MyCouponActivity.class);
			intent.putExtra("coupon_goods_id", can_coupon_id);
			intent.putExtra("myLocation", type);
			// Started from the host activity with request code 7. The selection is read back in
			// onActivityResult as a SerializableMap under "coupon_goods_id".
			getActivity().startActivityForResult(intent,
					7);
			break;
		case R.id.btn_order:
			if (this.type == 0) {
				// Type 0 orders need an address; myLocation is set by getLocation or by the
				// address picker.
				if (myLocation == null || myLocation.equals("")) {
					ToastUtil.show("亲添加地址哦");
				} else {
					popupRote = PopupUtil
							.PopupRote(getActivity(), "正在提交中...");
					popupRote.show();

					
					// The order body is ConfirmOrderData.toString(), which confirmOrder posts as
					// JSON, and the pay type is fixed at 1.
					ConfirmOrderData mCofData = new ConfirmOrderData();
					long userId = SessionUtil.getUserId();
					mCofData.setUser_id(userId);
					mCofData.setGoods_id(mHbData == null ? 0 : mHbData.getId());
					mCofData.setNum(mNum);
					mCofData.setCoupon_id(coupon_id);
					mCofData.setAddress_id(myLocation.getId());
					mCofData.setPay_type((long) 1);
					confirmOrder(mCofData.toString());
				}
			} else if (this.type == 1) {
				// Type 1 goes through cofirmYydb with form fields instead, with no address check
				// and no progress dialog.
				cofirmYydb();
			}
			break;
		case R.id.title_ll_back:
			getActivity().finish();
			break;

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled, so a cancelled picker leaves the current address and
		// coupons unchanged.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			// Request 5 is the result screen opened after a successful order. This screen reports
			// RESULT_OK to its caller and closes.
			case 5: // 订单完成后返回上一界面
				sendMsg();
				getActivity().finish();
				break;
			case 6:

				// A null address extra switches back to the add-address prompt.
				if (data != null) {
					myLocation = (LocationData) data
							.getSerializableExtra("myLocation");
					if (myLocation != null) {
						mLocationDetail.setVisibility(View.VISIBLE);
						mLocationL.setVisibility(View.VISIBLE);
						mAddLocation.setVisibility(View.GONE);
						String mDetailLocation = ("" + myLocation.getArea())
								+ myLocation.getAddress();
						mLocationDetail.setText(mDetailLocation);
						mLocationName.setText((myLocation.getContacts()) + "");
						mLocationPhone.setText(myLocation.getPhone() + "");
					} else {
						mLocationDetail.setVisibility(View.GONE);
						mLocationL.setVisibility(View.GONE);
						mAddLocation.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 7:
				if(data!=null){
					SerializableMap mData = (SerializableMap) data
							.getSerializableExtra("coupon_goods_id");
					// Coupon handling is deferred to handler, which recomputes the total when it
					// processes the message.
					Message msg = handler.obtainMessage();
					msg.what = UP_COUPON;
					msg.obj = mData;
					handler.sendMessage(msg);
				}
				break;
			}
			break;
		}

	}

	/**
	 * 向外一界面发送信息
	 */
	public void sendMsg() {
		// The result intent carries no extras, only RESULT_OK.
		intent = new Intent(getActivity(),
				FragmentFactoryWhiteActivity.class);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	private class MyAdapter extends MyBaseAdapter<CanCouponData> {

		public MyAdapter(Context context, List<CanCouponData> data) {
			super(context, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row shows the coupon title and its value. For every type but 3 the value is
			// score / 100 with a "-" prefix; type 3 shows a multiplier with "折", so 90 becomes
			// "0.9折".
			ViewHolder viewHolder = new ViewHolder(context, parent,
					R.layout.item_list_tv, position);
			TextView mDesc = (TextView) viewHolder.getView(R.id.tv_desc);
			TextView mYhPrice = (TextView) viewHolder
					.getView(R.id.tv_coupon_yh_price);
			CanCouponData desc = getItem(position);
			int score_type = desc.getScore_type();
			if (score_type == 1) {
				mYhPrice.setText("-"+(double)(desc.getScore()) / 100+"");
			} else if(score_type==2){
				mYhPrice.setText("-"+(double)(desc.getScore()) / 100+"");
			}else if (score_type == 3) {
				mYhPrice.setText((double)(desc.getScore()) / 100+"折");
			}else if (score_type == 4) {
				mYhPrice.setText("-"+(double)(desc.getScore()) / 100+"");
			} else if (score_type == 5) {
				mYhPrice.setText("-"+(double)(desc.getScore()) / 100+"");
			}else{
				mYhPrice.setText("-"+(double)(desc.getScore()) / 100+"");
			}
			mDesc.setText(desc.getTitle());
			return viewHolder.getconvertView();
		}
	}

	/**
	 * 返回 map 中值等于 value 的 key 的 list 集合。
	 * 
	 * @param value
	 *            要匹配的值
	 * @param serMap
	 * @return
	 */
	public static List<CanCouponData> getKeyByValue(Boolean value,
			SerializableMap serMap) {
		// Each key is compared through Boolean.compareTo, so passing true picks the chosen
		// coupons. The result follows the map's key iteration order.
		Map<CanCouponData, Boolean> map = serMap.getMap();
		List<CanCouponData> mList = new ArrayList<CanCouponData>();
		mList.removeAll(mList);
		Boolean tvalue;
		for (CanCouponData key : map.keySet()) {
			tvalue = map.get(key);
			if (value.compareTo(tvalue) == 0) {
				mList.add(key);
			}
		}
		return mList;
	}

	/**
	 * 确认兑换
	 * 
	 * @param json
	 */
	public void confirmOrder(String json) {
		// Posts the order JSON. On status 0 it opens screen index 60 with goods_type_origin 0 and
		// the returned order data, under request code 5 so its OK result finishes this screen.
		final String url = URLContainer.URL_POST_CONFIR_ORDER;
		HttpUtil.postJson(getActivity(), url, json,
				new BaseResponseHandler<MyYyydbIndentData>() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String json, Response<MyYyydbIndentData> response) {
						super.onSuccess(statusCode, headers, json, response);
						if (popupRote != null && popupRote.isShowing()) {
							popupRote.dismiss();
						}
						if (response.getStatus() == 0) {
							intent = new Intent(getActivity(),
									FragmentFactoryWhiteActivity.class);
							intent.putExtra("com.dorderel.strive.fragment.INDEX",
									60);
							intent.putExtra("goods_type_origin",
									0);
							intent.putExtra("coupon_goods_id",
									response.getData());
							startActivityForResult(intent,
									5);

						} else {
							// Shows the server message; the generic text is used only when
							// response is null.
							ToastUtil.show(response == null ? "订单提交失败" + ""
									: response == null ? "" : response
											.getMsg());
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable e, String json,
							Response<MyYyydbIndentData> response) {
						super.onFailure(statusCode, headers, e, json, response);
						if (popupRote != null && popupRote.isShowing()) {
							popupRote.dismiss();
						}
						// A failure may arrive without a parsed response, in which case the
						// generic "订单提交失败" is shown.
						ToastUtil.show(response == null ? "订单提交失败" + ""
								: response == null ? "" : response.getMsg());
					}

				}.setTypeToken(new TypeToken<Response<MyYyydbIndentData>>() {
				}));
	}

	private void cofirmYydb() {
		// Form request with user_id, num and product_id. The chosen coupons go as one u_coupon_id
		// value, so ["12", "15"] becomes "12, 15".
		final String url = URLContainer.URL_POST_YYDB_USE_COUPON;
		final String token = SessionUtil.getToken();
		long userId = SessionUtil.getUserId();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId + "");
		params.put("num", mNum + "");
		params.put("product_id", mYydbData.getYydb_article().getProduct_id()
				+ "");
		if (coupon_id != null && coupon_id.size() > 0) {
			params.put("u_coupon_id", removeBracket(coupon_id));
		}
		HttpUtil.sendPost(getActivity(), url, token, params,
				new BaseResponseHandler<MyYyydbIndentData>() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable e, String json,
							Response<MyYyydbIndentData> response) {
						super.onFailure(statusCode, headers, e, json, response);
						// No progress dialog is opened for type 1, and these checks let the same
						// dismiss code run without one.
						if (popupRote != null && popupRote.isShowing()) {
							popupRote.dismiss();
						}
						ToastUtil.show(response == null ? "订单提交失败" + ""
								: response == null ? "" : response.getMsg());
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String json, Response<MyYyydbIndentData> response) {
						super.onSuccess(statusCode, headers, json, response);
						if (popupRote != null && popupRote.isShowing()) {
							popupRote.dismiss();
						}
						if (response.getStatus() == 0) {
							intent = new Intent(getActivity(),
									FragmentFactoryWhiteActivity.class);
							intent.putExtra("com.dorderel.strive.fragment.INDEX",
									60);
							// Same follow-up as confirmOrder, but with goods_type_origin 1.
							intent.putExtra("goods_type_origin",
									1);
							intent.putExtra("coupon_goods_id",
									response.getData());
							startActivityForResult(intent,
									5);
						} else {
							ToastUtil.show(response == null ? "订单提交失败" + ""
									: response == null ? "" : response
											.getMsg());
						}

					}
				}.setTypeToken(new TypeToken<Response<MyYyydbIndentData>>() {
				}));
	}

	/**
	 * 去掉list集合的中括号
	 * 
	 * @param mList
	 * @return
	 */
	public static String removeBracket(List mList) {
		// List.toString wraps the items in brackets with ", " between them, so cutting the first
		// and last character leaves the joined items. An empty list gives "".
		String mStr = mList.toString();
		return mStr.substring(1, mStr.length() - 1);
	}

	/**
	 * 获取地址列表
	 */
	public void getLocation() {
		// Loads the user's addresses and takes the first one as the default delivery address.
		final String url = URLContainer.URL_GET_LOCATION_LIST;
		final String token = SessionUtil.getToken();
		long userId = SessionUtil.getUserId();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId + "");
		HttpUtil.sendGet(getActivity(), url, token, params,
				new BaseResponseHandler<List<LocationData>>() {

					@SuppressWarnings("static-access")
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable e, String json,
							Response<List<LocationData>> response) {
						super.onFailure(statusCode, headers, e, json, response);

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String json, Response<List<LocationData>> response) {
						super.onSuccess(statusCode, headers, json, response);
						// A non-zero status, or a failure, leaves the address views as they were.
						if (response.getStatus() == 0) {
							if (response.getData() == null
									|| response.getData().size() == 0) {
								mLocationDetail.setVisibility(View.GONE);
								mLocationL.setVisibility(View.GONE);
								mAddLocation.setVisibility(View.VISIBLE);
							} else {
								// Only index 0 is used, even when more addresses come back.
								myLocation = response.getData().get(0);
								if (myLocation != null) {
									mLocationDetail.setVisibility(View.VISIBLE);
									mLocationL.setVisibility(View.VISIBLE);
									mAddLocation.setVisibility(View.GONE);
									String mDetailLocation = ("" + myLocation
											.getArea())
											+ myLocation.getAddress();
									mLocationDetail.setText(mDetailLocation);
									mLocationName.setText((myLocation
											.getContacts()) + "");
									mLocationPhone.setText(myLocation.getPhone()
											+ "");
								} else {
									mLocationDetail.setVisibility(View.GONE);
									mLocationL.setVisibility(View.GONE);
									mAddLocation.setVisibility(View.VISIBLE);
								}
							}
						}

					}
				}.setTypeToken(new TypeToken<Response<List<LocationData>>>() {
				}));
	}

	/**
	 * 获取账户信息
	 */
	private void getUserWealth() {
		// Stores the returned wealth info in SessionUtil, where isVip and the red-coin checks read
		// it.
		String url = URLContainer.URL_USER_WEALTH;
		long user_id = SessionUtil.getUserId();
		String token = SessionUtil.getToken();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id + "");
		HttpUtil.sendGet(getActivity(), url, token, params,
				new BaseResponseHandler<UserWealthInfo>() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable e, String json,
							Response<UserWealthInfo> response) {
						super.onFailure(statusCode, headers, e, json, response);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String json, Response<UserWealthInfo> response) {
						super.onSuccess(statusCode, headers, json, response);
						if (response.getStatus() == 0) {
							if (response != null && response.getData() != null) {
								SessionUtil.setUserWealthInfo(response.getData());
							}
						}
					}

				}.setTypeToken(new TypeToken<Response<UserWealthInfo>>() {
				}));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs onPageStart here with onPageEnd in onPause under the same TAG.
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
