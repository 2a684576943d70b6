/*
 * Binds each unfinished order row, with two buttons, tv_cancle and tv_ok. Their clicks go to the
 * ListItemClickHelp given to the constructor, along with the row position, the clicked view id and
 * the order number. Prices arrive as numeric strings in hundredths and are divided by 100 and
 * shown with two decimals, except the reference price, which is shown raw. A field that is not a
 * parseable number makes Double.parseDouble throw while the row is bound.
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

public class MyUseIndentAdapter extends MyBaseAdapter<MyIndentData> {

	private MyIndentData mPresent;
	private DisplayImageOptions optionsRect;
	private ListItemClickHelp callback;


	public MyUseIndentAdapter(Context context, List<MyIndentData> idata,
			ListItemClickHelp callback) {
		super(context, idata);
		this.callback = callback;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		// The "0.00" pattern always prints two decimals, so 3 prints as 3.00.
		DecimalFormat df=new DecimalFormat("0.00");
		ViewHolder viewHolder = new ViewHolder(context, parent,
				R.layout.item_list_person, position);
		// Rebuilt on every call; radius 0 keeps the icon corners square.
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
		// The coupon amount is total_score minus real_score, divided by 100; with total "1500" and
		// real "1200" this shows 3.00. A real score above the total gives a negative amount.
		mCoupon.setText("优惠劵抵用:"+df.format((Double.parseDouble(mPresent.getTotal_score()) - Double.parseDouble(mPresent.getReal_score()))/100));
		mTitle.setText(mPresent.getTitle());
		mNowPrice.setText("￥"+df.format(Double.parseDouble(mPresent.getX_price())/100));
		// Type 0 labels the reference price as a JD price, and any other type as a Taobao price.
		if(mPresent.getType()==0){
			// jd_price is neither divided by 100 nor formatted, so "59.9" shows as 59.9 and "60"
			// as 60.0.
			mJdPrice.setText("京东价:"+Double.parseDouble(mPresent.getJd_price()));
		}else{
			mJdPrice.setText("淘宝价:"+Double.parseDouble(mPresent.getJd_price()));
		}
		// setFlags replaces the paint's whole flag set with strike-through alone.
		mJdPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		mRealPrice.setText("实付款:￥"+df.format((Double.parseDouble(mPresent.getReal_score()))/100));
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
				callback.onClick(convertView, parent, position, R.id.tv_ok,
						orderNo, null);
			}
		});
		return viewHolder.getconvertView();
	}

}
