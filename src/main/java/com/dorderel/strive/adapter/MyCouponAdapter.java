/*
 * Renders MyCoupon entries as coupon tickets from item_list_coupon. getView builds a new
 * ViewHolder on every call instead of reusing convertView. It then fills the VIP badge, a value
 * text taken from the first score_detail entry according to its score type, the title, the
 * description, the validity range, and a status-dependent background and stamp.
 */
package com.dorderel.strive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.data.MyCoupon;
import com.dorderel.strive.util.DateUtil;

import java.util.List;

public class MyCouponAdapter extends MyBaseAdapter<MyCoupon>{

	public MyCouponAdapter(Context context, List<MyCoupon> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder(context, parent, R.layout.item_list_coupon, position);
		LinearLayout mCouponbg = viewHolder.getView(R.id.ll_coupon_bg);
		ImageView mCouponStatus = viewHolder.getView(R.id.iv_status);
		ImageView mIsVip = viewHolder.getView(R.id.iv_is_vip);
		TextView mCouponName = viewHolder.getView(R.id.tv_coupon_name);
		TextView mCouponMoney = viewHolder.getView(R.id.tv_money);
		TextView mCouponType = viewHolder.getView(R.id.tv_type);
		TextView mCouponTime = viewHolder.getView(R.id.tv_time);
		TextView mRmb = viewHolder.getView(R.id.tv_rmb);
		MyCoupon mCoupon = getItem(position);
		// is_vip 0 hides the badge, and any other value shows it.
		if (mCoupon.getIs_vip()==0) 
			mIsVip.setVisibility(View.GONE);
		else
			mIsVip.setVisibility(View.VISIBLE);
		
		List<MyCoupon.ScroeDetail> score_detail = mCoupon.getScore_detail();
		// Only the first score detail is read; a null or empty list leaves the value text
		// untouched.
		if (score_detail != null && score_detail.size() > 0) {
			MyCoupon.ScroeDetail mScroeDetail = score_detail.get(0);
			if(score_detail!=null){
				int score_type = (int) mScroeDetail.getScore_type();
				// The score type picks the format. Types 1 and 2 print the raw value, and 3
				// appends 折. Types 5 and 6 divide by 100.0 and wrap the result in 抵扣…元, so 500
				// shows '抵扣5.0元'. Type 7 prints the value divided by 100.0, so 1250 shows '12.5'.
				// Type 701 divides by 100 using the value's own arithmetic type. Any type not
				// listed writes nothing.
				switch (score_type) {
				case 1:
					mRmb.setVisibility(View.VISIBLE);
					mCouponMoney.setText(mScroeDetail.getScore_value()+"");
					break;
				case 2:
					mRmb.setVisibility(View.GONE);
					mCouponMoney.setText(mScroeDetail.getScore_value()+"");
					break;
				case 3:
					mCouponMoney.setText(mScroeDetail.getScore_value()+"折");
					break;
				case 5:
					double d5 =Double.parseDouble(mScroeDetail.getScore_value()+"") / 100.0;
					mCouponMoney.setText("抵扣"+d5+"元");
					break;
				case 6:
					double d6 =Double.parseDouble(mScroeDetail.getScore_value()+"") / 100.0;
					mCouponMoney.setText("抵扣"+d6+"元");
					break;
				case 7:
					double db =Double.parseDouble(mScroeDetail.getScore_value()+"") / 100.0;
					mCouponMoney.setText(db+"");
					break;
				case 701:
					mCouponMoney.setText("抵扣"+mScroeDetail.getScore_value()/100 + "元");
					break;

				default:
					break;
				}
			}
		}
		mRmb.setVisibility(View.GONE);
		mCouponName.setText(mCoupon.getTitle());
		mCouponType.setText(mCoupon.getDesc());
		// Validity shows the creation and expiry times formatted by DateUtil.getDote, joined by a
		// dash.
		mCouponTime.setText("有效期:"+DateUtil.getDote(mCoupon.getCreate_time())+"-"+DateUtil.getDote(mCoupon.getExpire_time()));
		// Status 0 gives a bright ticket with no stamp. Statuses 1 and 2 gray the ticket and show
		// the used or the past stamp icon respectively, and any other status changes neither view.
		switch (mCoupon.getStatus()) {
		case 0:
			mCouponbg.setBackgroundResource(R.drawable.bg_ticket_light);
			mCouponStatus.setVisibility(View.GONE);
			break;
		case 1:
			mCouponbg.setBackgroundResource(R.drawable.bg_ticket_gray);
			mCouponStatus.setVisibility(View.VISIBLE);
			mCouponStatus.setBackgroundResource(R.drawable.icon_chapter_used);
			break;
		case 2:
			mCouponbg.setBackgroundResource(R.drawable.bg_ticket_gray);
			mCouponStatus.setVisibility(View.VISIBLE);
			mCouponStatus.setBackgroundResource(R.drawable.icon_chapter_past);
			break;
		default:
			break;
		}
		return viewHolder.getconvertView();
	}

}
