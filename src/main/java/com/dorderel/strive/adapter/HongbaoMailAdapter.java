/*
 * Renders shop items from MailCategoryData into rows of item_mail_all_item. Each row shows an
 * image, the title, a struck-through reference price prefixed by the marketplace, a price
 * combining cash and 红币, and an optional corner label. Row views come from
 * ViewHolder.getViewHolder. A LabelView with id 12345 is attached to the item's parent layout the
 * first time a labeled row needs it, and later binds show, retitle or hide it.
 */
package com.dorderel.strive.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.data.MailCategoryData;
import com.dorderel.strive.view.LabelView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.DecimalFormat;
import java.util.List;

@SuppressLint("NewApi")
public class HongbaoMailAdapter extends MyBaseAdapter<MailCategoryData> {
	
	/**
	 * Item images use the icon_cache placeholder while loading, for an empty URL and on failure,
	 * and are cached in memory and on disk.
	 */
	private DisplayImageOptions options;
	private LabelView mLabelView;

	public HongbaoMailAdapter(Context context, List<MailCategoryData> data) {
		super(context, data);
		// 图片的load选项
		options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.icon_cache)
					.showImageForEmptyUri(R.drawable.icon_cache)
					.showImageOnFail(R.drawable.icon_cache)
					.cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.getViewHolder(context, convertView, parent, R.layout.item_mail_all_item, position);
		DecimalFormat df = new DecimalFormat("###.00");
		ImageView mIv = viewHolder.getView(R.id.iv_goods);
		TextView mJdPrice = viewHolder.getView(R.id.item_jd_price);
		TextView mTitle = viewHolder.getView(R.id.item_title);
		TextView mPrice = viewHolder.getView(R.id.item_price);
		LinearLayout mParent = viewHolder.getView(R.id.item_parent);
		final MailCategoryData mCategory = getItem(position);
		// The reference price is always drawn with a strike-through.
		mJdPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		mTitle.setText(mCategory.getTitle());
		// x_price is in hundredths: '1990' becomes 19.9 and prints as '￥19.90'. An h_price of null
		// or '0' adds nothing; any other value appends '+红币' and the value, e.g. '￥19.90+红币50'.
		mPrice.setText("￥"+df.format(Double.parseDouble(mCategory.getX_price())/100)+(mCategory.getH_price()==null?"":mCategory.getH_price().equals("0")?"":"+红币"+mCategory.getH_price()));
		
		ImageLoader.getInstance().displayImage(mCategory.getIcon(),mIv, options);
		// Type 0 prefixes the reference price with 京东, and every other type with 淘宝.
		if (mCategory != null && mCategory.getType() == 0) 
			mJdPrice.setText("京东"+mCategory.getJd_price());
		else
			mJdPrice.setText("淘宝"+mCategory.getJd_price());
		
		// The label view is looked up by id 12345 and created only if absent, so a recycled row
		// reuses the one it already carries. When both flags are 1, the discount branch runs last
		// and its text wins.
		if(mCategory.getIs_vip()==1){
			LabelView mLabelView = viewHolder.getView(12345);
			if (mLabelView == null) {
				mLabelView = new LabelView(context);
				mLabelView.setId(12345);
				mLabelView.setBackgroundColor(0xFFFE972C);
				mLabelView.setTargetViewInBaseAdapter(mParent, 170, 10, LabelView.Gravity.RIGHT_TOP);
			}
			mLabelView.setVisibility(View.VISIBLE);
			mLabelView.setText("VIP专属");
		}
		if(mCategory.getIs_discount()==1){
			LabelView mLabelView = viewHolder.getView(12345);
			if (mLabelView == null) {
				mLabelView = new LabelView(context);
				mLabelView.setId(12345);
				mLabelView.setBackgroundColor(0xFFFE972C);
				mLabelView.setTargetViewInBaseAdapter(mParent, 170, 10, LabelView.Gravity.RIGHT_TOP);
			}
			mLabelView.setVisibility(View.VISIBLE);
			mLabelView.setText("VIP优惠");
		}
		// Rows with neither flag hide a label left over from an earlier item.
		if(mCategory.getIs_vip()!=1 && mCategory.getIs_discount()!=1){
			LabelView mLabelView = viewHolder.getView(12345);
			if (mLabelView != null) {
				mLabelView.setVisibility(View.GONE);
			}
		}
		return viewHolder.getconvertView();
	}

}
