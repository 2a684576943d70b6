/*
 * Binds YydbListData records to rows that pair a product summary (image, title, period, progress,
 * counts and status) with a winner panel. getView reads the record for its position and routes
 * taps on the add label and on the winner avatar to one ListItemClickHelp callback, tagging each
 * with a different view id. Two image option sets are built once in the constructor, one for
 * product pictures and one for user avatars. setData swaps the list and triggers a redraw.
 */
package com.dorderel.strive.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderel.strive.AppContext;
import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.data.Winner;
import com.dorderel.strive.http.resp.data.YydbListData;
import com.dorderel.strive.interfacefile.ListItemClickHelp;
import com.dorderel.strive.util.CircleBitmapDisplayer;
import com.dorderel.strive.util.DateUtil;
import com.dorderel.strive.util.DrawableUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 夺宝列表适配器
 */
@SuppressLint("ResourceAsColor")
public class YydbPrizeListAdapter extends BaseAdapter {
	private List<YydbListData> mData;
	protected Context context;
	private ListItemClickHelp callback;
	private DisplayImageOptions optionsRect;
	private DisplayImageOptions options;
	public YydbPrizeListAdapter(Context context, List<YydbListData> mData, ListItemClickHelp callback) {
		this.callback=callback;
		this.mData = mData;
		this.context = context;
		// Product pictures use the cache icon as placeholder, are cached in memory and on disk,
		// and get corners rounded with radius 20.
		optionsRect = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_cache)
				.showImageForEmptyUri(R.drawable.icon_cache).showImageOnFail(R.drawable.icon_cache)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new RoundedBitmapDisplayer(20)).build();
		// Winner avatars fall back to the default user icon and are drawn as circles.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_default_icon)
				.showImageForEmptyUri(R.drawable.user_default_icon).showImageOnFail(R.drawable.user_default_icon)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new CircleBitmapDisplayer(0)).build();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getItem is not reached while no list is set.
		return mData != null && mData.size() >= 0 ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	public void setData(List<YydbListData> list) {
		mData = list;
		notifyDataSetChanged();
	}
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ViewHolder viewHolder = new ViewHolder(context, parent, R.layout.item_list_dobk_sys, position);
		LinearLayout llParent = (LinearLayout) viewHolder.getView(R.id.ll_parents);
		RelativeLayout mWinner = (RelativeLayout) viewHolder.getView(R.id.rl_winner);
		TextView mPeriod = (TextView) viewHolder.getView(R.id.tv_period);
		TextView mStatus = (TextView) viewHolder.getView(R.id.tv_status);
		TextView mWinnerTv = (TextView) viewHolder.getView(R.id.tv_prize);
		TextView mWinnerId = (TextView) viewHolder.getView(R.id.tv_red_id);
		TextView mWinnerAll = (TextView)viewHolder.getView(R.id.tv_all_numm);
		TextView mWinnerTime = (TextView) viewHolder.getView(R.id.tv_time);
		ImageView mWinnerIcon = (ImageView) viewHolder.getView(R.id.iv_icon_prize);

		TextView mTitle = (TextView) viewHolder.getView(R.id.tv_name);
		ProgressBar mProgressBar = (ProgressBar) viewHolder.getView(R.id.progressBar);
		TextView mAdd = (TextView) viewHolder.getView(R.id.tv_add);
		TextView mAllPeople = (TextView) viewHolder.getView(R.id.tv_all_people);
		TextView mSurplusPeo = (TextView) viewHolder.getView(R.id.tv_surplus_num);
		ImageView mIcon = (ImageView) viewHolder.getView(R.id.iv_icon);
		final YydbListData mYydaData = (YydbListData) getItem(position);
		mPeriod.setText("期号:"+mYydaData.getPeriod_no());
		Winner winner = mYydaData.getWinner();
		mAdd.setBackgroundDrawable(DrawableUtils.createDrawable(R.color.grad,R.color.grad, 5));
		// The two listeners differ only in the id they pass, R.id.tv_add or R.id.iv_icon_prize,
		// which lets the callback tell the controls apart. Both send the yydb id as a string and
		// null as the last argument.
		mAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onClick(convertView, parent, position, R.id.tv_add, mYydaData.getYydb_id()+"", null);
			}
		});
		mWinnerIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onClick(convertView, parent, position, R.id.iv_icon_prize, mYydaData.getYydb_id()+"", null);
			}
		});
		int now_part = (int) mYydaData.getNow_part();
		int total_Part = (int) mYydaData.getTotal_part();
		int progress = 0;
		llParent.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(mYydaData.getIcon_url(), mIcon, optionsRect);
		// The winner panel is made visible before the null check, so a record without a winner
		// still shows the panel with the layout's default contents.
		mWinner.setVisibility(View.VISIBLE);
		if (winner!=null) {
			mWinner.setVisibility(View.VISIBLE);
			// A null or empty nickname is shown as 匿名.
			mWinnerTv.setText(winner.getNick_name()==null||winner.getNick_name().equals("")?"匿名":winner.getNick_name());
			mWinnerId.setText(winner.getYydb_code()+"");
			mWinnerAll.setText(winner.getParts()+"");
			mWinnerTime.setText(DateUtil.showTime(mYydaData.getPublish_time(), null));
			ImageLoader.getInstance().displayImage(winner.getHead_url(), mWinnerIcon, options);
		}
		mTitle.setText(mYydaData.getTitle());
		/*
		 * 设置进度条
		 */
		if (total_Part != 0) {
			// Same rule as the main grid: now 45 of total 60 gives 4500 / 60 + 1 = 76.
			progress = now_part * 100 / total_Part + 1;
		}
		if (now_part == 0) {
			// Keeps an item with no parts taken at 0 instead of 1.
			progress = 0;
		}
		if (progress >= 100) {
			progress = 100;
		}
		if (now_part == total_Part) {
			// Checked last, so equal counts, including 0 of 0, always show a full bar.
			progress = 100;
		}
		mProgressBar.setProgress(progress);
		// Remaining parts appear as a bare number here, e.g. 200 - 30 shows 170.
		mSurplusPeo.setText(total_Part - now_part + "");
		mAllPeople.setText("总需" + total_Part);
		// Only statuses 1 and 3 restyle the label; other values keep the layout's look. This list
		// maps 1 to 开奖中, while the main grid uses 4 for that label.
		switch(mYydaData.getStatus()){
		case 1:
			mStatus.setText("开奖中");
			mStatus.setTextColor(AppContext.APPLICATION_CONTEXT.getResources().getColor(R.color.grad));
			mStatus.setBackgroundResource(R.drawable.shape_color_btn_grad);
			break;
		case 3:
			mStatus.setText("已揭晓");
			mStatus.setTextColor(AppContext.APPLICATION_CONTEXT.getResources().getColor(R.color.green));
			mStatus.setBackgroundResource(R.drawable.shape_color_btn_green);
			break;
			
		}
		return viewHolder.getconvertView();
	}

}
