/*
 * Binds each completed order row with the same layout and price arithmetic as the unfinished-order
 * adapter, then hides tv_cancle and restyles tv_ok in green with the text 已完成. Both buttons still
 * get listeners that pass the row position, the view id and the captured order number to the
 * ListItemClickHelp given to the constructor. Prices arrive as numeric strings in hundredths. An
 * unparseable or null value makes Double.parseDouble throw while the row is bound.
 */
package com.dorderel.strive.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.data.MyIndentData;
import com.dorderel.strive.interfacefile.ListItemClickHelp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.List;

public class MyUseedIndentAdapter extends MyBaseAdapter<MyIndentData> {

	private MyIndentData mPresent;
	private DisplayImageOptions optionsRect;
	private ListItemClickHelp callback;


	public MyUseedIndentAdapter(Context context, List<MyIndentData> idata,
			ListItemClickHelp callback) {
		super(context, idata);
		this.callback = callback;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		// Always prints two decimals, so 18.5 prints as 18.50.
		DecimalFormat df=new DecimalFormat("0.00");
		ViewHolder viewHolder = new ViewHolder(context, parent,
				R.layout.item_list_person, position);
		// Built anew for every row with radius 0, so icons keep square corners.
		optionsRect = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_cache)
				.showImageForEmptyUri(R.drawable.icon_cache)
				.showImageOnFail(R.drawable.icon_cache)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(0)).build();

		ImageView mPresentIcon = viewHolder.getView(R.id.iv_icon);
		TextView mTitle = viewHolder.getView(R.id.tv_name);
		TextView mNowPrice = viewHolder.getView(R.id.tv_price);
		TextView mJdPrice = viewHolder.getView(R.id.tv_jd_price);
		TextView mCoupon = viewHolder.getView(R.id.tv_reciver_type);
		TextView mRealPrice = viewHolder.getView(R.id.tv_now_price);
		TextView mCancle = viewHolder.getView(R.id.tv_cancle);
		TextView mPay = viewHolder.getView(R.id.tv_ok);

		mPresent = getItem(position);
		// mPresent is shared by all rows, so keep this row's order number for its listeners
		final String orderNo = mPresent.getOrder_no();
		
		ImageLoader.getInstance().displayImage(mPresent.getIcon(),
				mPresentIcon, optionsRect);
		// The coupon amount is (total_score - real_score) / 100, so "2000" and "1850" give 1.50.
		mCoupon.setText("优惠劵抵用:"+df.format((Double.parseDouble(mPresent.getTotal_score()) - Double.parseDouble(mPresent.getReal_score()))/100));
		mTitle.setText(mPresent.getTitle());
		// x_price is also in hundredths, so "1999" shows as ￥19.99.
		mNowPrice.setText("￥"+df.format(Double.parseDouble(mPresent.getX_price())/100));
		mNowPrice.setText("￥"+df.format(Double.parseDouble(mPresent.getX_price())/100));
		// Type 0 is labelled as a JD price, and every other type as a Taobao price.
		if(mPresent.getType()==0){
			// Shown unscaled and unformatted, so "120" appears as 120.0.
			mJdPrice.setText("京东价:"+Double.parseDouble(mPresent.getJd_price()));
		}else{
			mJdPrice.setText("淘宝价:"+Double.parseDouble(mPresent.getJd_price()));
		}
		// Replaces the paint's whole flag set with strike-through alone.
		mJdPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// The amount paid is real_score / 100, so "1850" shows as ￥18.50.
		mRealPrice.setText("实付款:￥"+df.format((Double.parseDouble(mPresent.getReal_score()))/100));
		
		// Finished orders drop the cancel button from the layout, so only the tv_ok listener can
		// be reached by a tap.
		mCancle.setVisibility(View.GONE);
		mPay.setText("已完成");
		// The green text and button shape mark the order as finished, in place of the pay styling
		// from the shared layout.
		mPay.setTextColor(context.getResources().getColor(R.color.green));
		mPay.setBackgroundResource(R.drawable.shape_color_btn_green);
		//点击事件
		mCancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				callback.onClick(convertView, parent, position,
						R.id.tv_cancle, orderNo, null);
			}
		});
		mPay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Still sends tv_ok with the order number, so the receiver has to handle a tap on
				// a finished order.
				callback.onClick(convertView, parent, position, R.id.tv_ok,
						orderNo, null);
			}
		});
		return viewHolder.getconvertView();
	}

}
