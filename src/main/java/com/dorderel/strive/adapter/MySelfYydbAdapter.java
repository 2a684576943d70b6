/*
 * Binds each prize-record row in one of two modes chosen at construction. In type 0 the row shows
 * only the item's period, luck code, title, participation count and publish time. In type 1 it
 * also shows a look-up button and a show-order button, styled by the item's is_the_sun flag. Icons
 * load through the shared ImageLoader singleton with options built once in the constructor. Clicks
 * are not handled here: each button passes the row position, the clicked view id and the item's
 * yydb id as a string to the ListItemClickHelp given to the constructor.
 */
package com.dorderel.strive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.data.MySelfYydbData;
import com.dorderel.strive.interfacefile.ListItemClickHelp;
import com.dorderel.strive.util.DateUtil;
import com.dorderel.strive.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class MySelfYydbAdapter extends MyBaseAdapter<MySelfYydbData> {

	private int type; // 0：我的夺宝,1:中奖记录
	/**
	 * Receives both button clicks and tells them apart by the view id argument, tv_look_prize or
	 * tv_the_sun.
	 */
	private ListItemClickHelp callback;
	/**
	 * Built once per adapter and reused for every row: icon_cache is shown while loading, for an
	 * empty URI and on failure, and a corner radius of 0 keeps icons square.
	 */
	private DisplayImageOptions options;

	public MySelfYydbAdapter(Context context, List<MySelfYydbData> list,
			ListItemClickHelp callback, int type) {
		super(context, list);
		this.type = type;
		this.callback = callback;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_cache)
				.showImageForEmptyUri(R.drawable.icon_cache)
				.showImageOnFail(R.drawable.icon_cache)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		// A new ViewHolder is made on every call; convertView is not passed to it and only reaches
		// the callback.
		ViewHolder viewHolder = new ViewHolder(context, parent,
				R.layout.item_list_prize, position);
		TextView mTitle = viewHolder.getView(R.id.tv_name);
		TextView mWinnerNum = viewHolder.getView(R.id.tv_prize_num);
		TextView mPeriod = viewHolder.getView(R.id.tv_period);
		TextView mLook = viewHolder.getView(R.id.tv_look_prize);
		TextView mWinnerAll = viewHolder.getView(R.id.tv_all_numm);
		TextView mWinnerTime = viewHolder.getView(R.id.tv_time);
		TextView mWinnerTheSun = viewHolder.getView(R.id.tv_the_sun);
		ImageView mIcon = viewHolder.getView(R.id.iv_icon);

		final MySelfYydbData mSelfData = getItem(position);
		// Passes the whole text plus the label and the period number, each paired with an ARGB
		// color, so the two parts can be colored differently.
		mPeriod.setText(Utils.getText("商品期号:" + mSelfData.getPeriod_no(),
				"商品期号:", 0xff999999, mSelfData.getPeriod_no(), 0xff666666));

		ImageLoader.getInstance().displayImage(mSelfData.getIcon(), mIcon, options);
		mWinnerNum.setText(mSelfData.getLuck_code());
		mTitle.setText(mSelfData.getYydb_title());
		// u_part is concatenated as is, so 25 becomes "25人次".
		mWinnerAll.setText(mSelfData.getU_part() + "人次");
		mWinnerTime.setText(DateUtil.getMsgListDate(mSelfData
				.getPublish_time()));
		
		
		mLook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forwards the convertView argument this method received, which can differ from
				// the view it returns.
				callback.onClick(convertView, parent, position,
						R.id.tv_look_prize, mSelfData.getYydb_id()+"",null);
			}
		});
		int is_the_sun = mSelfData.getIs_the_sun();//0还未晒化，1已晒化
		switch (type) {
		// In this mode both buttons are hidden.
		case 0:
			mWinnerTheSun.setVisibility(View.GONE);
			mWinnerTheSun.setBackgroundResource(R.color.white);
			mWinnerTheSun.setText("查看夺宝号");
			mWinnerTheSun.setTextColor(context.getResources().getColor(
					R.color.orange1));
			mLook.setVisibility(View.GONE);
			break;
		case 1:
			// An is_the_sun value other than 0 or 1 leaves both views' visibility and style
			// untouched.
			switch (is_the_sun) {
			case 0://未晒单
				mWinnerTheSun.setVisibility(View.VISIBLE);
				mLook.setVisibility(View.VISIBLE);
				mWinnerTheSun.setBackgroundResource(R.drawable.shape_color_btn_red);
				mWinnerTheSun.setText("评价晒单");
				mWinnerTheSun.setTextColor(context.getResources().getColor(
						R.color.red));
				break;
			case 1://已晒单
				mWinnerTheSun.setVisibility(View.VISIBLE);
				mLook.setVisibility(View.VISIBLE);
				mWinnerTheSun.setBackgroundResource(R.drawable.shape_color_btn_grad);
				mWinnerTheSun.setText("晒单详情");
				mWinnerTheSun.setTextColor(context.getResources().getColor(
						R.color.gray4));
				break;
				
			default:
				break;
			}
			
			break;

		default:
			break;
		}
		// This listener is set in every mode, including type 0, where the view is hidden.
		mWinnerTheSun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onClick(convertView, parent, position,
						R.id.tv_the_sun, mSelfData.getYydb_id()+"",null);
			}
		});
		return viewHolder.getconvertView();
	}
}
