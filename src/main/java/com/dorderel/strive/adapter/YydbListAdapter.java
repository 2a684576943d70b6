/*
 * Adapter for the draw list: each row shows an item's icon, title, period number, a fill progress
 * bar, the total and remaining share counts, and a status badge. A tap on the row's add button
 * goes to the ListItemClickHelp callback with the row position, the button id and the item id as a
 * string. setData replaces the list and redraws. Each getView call builds a fresh holder instead
 * of reusing the recycled view.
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
import android.widget.TextView;

import com.dorderel.strive.AppContext;
import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.data.YydbListData;
import com.dorderel.strive.interfacefile.ListItemClickHelp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 
 * 描述：夺宝列表
 */
@SuppressLint("ResourceAsColor")
public class YydbListAdapter extends BaseAdapter {
	
	private List<YydbListData> mData;
	protected Context context;
	private DisplayImageOptions  optionsRect;
	private ListItemClickHelp callback;

	public YydbListAdapter(Context context, List<YydbListData> data,ListItemClickHelp callback) {
		this.callback = callback;
		this.mData = data;
		this.context = context;
		optionsRect = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_cache)
		.showImageForEmptyUri(R.drawable.icon_cache)
		.showImageOnFail(R.drawable.icon_cache).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.displayer(new RoundedBitmapDisplayer(20)).build();
	}

	@Override
	public int getCount() {
		// Since size() is never negative, this returns the list size and gives 0 only for a null
		// list.
		return mData != null && mData.size() >= 0 ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the positions.
		return position;
	}
	
	public void setData(List<YydbListData> mData) {
		this.mData = mData;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = new ViewHolder(context, parent,
				R.layout.item_list_dobk_sys, position);
		LinearLayout llParent = (LinearLayout) viewHolder
				.getView(R.id.ll_parents);
		TextView mStatus = (TextView) viewHolder.getView(R.id.tv_status);
		TextView mTitle = (TextView) viewHolder.getView(R.id.tv_name);
		TextView mPeriod = (TextView) viewHolder.getView(R.id.tv_period);
		ProgressBar mProgressBar = (ProgressBar) viewHolder
				.getView(R.id.progressBar);
		TextView mAdd = (TextView) viewHolder.getView(R.id.tv_add);
		TextView mAllPeople = (TextView) viewHolder
				.getView(R.id.tv_all_people);
		TextView mSurplusPeo = (TextView) viewHolder
				.getView(R.id.tv_surplus_num);
		ImageView mIcon =  viewHolder.getView(R.id.iv_icon);
		final YydbListData mYydaData = (YydbListData) getItem(position);
		mPeriod.setText("期号:"+mYydaData.getPeriod_no());
		
		mAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The callback receives R.id.tv_add as the source view id, the item id converted
				// to a string, and null as the last argument.
				callback.onClick(convertView, parent, position, R.id.tv_add,mYydaData.getYydb_id()+"",null);
			}
		});
		
		
		long now_part = mYydaData.getNow_part();
		long total_Part = mYydaData.getTotal_part();
		llParent.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(mYydaData.getIcon_url(),
				mIcon, optionsRect);
		mTitle.setText(mYydaData.getTitle());
		
		// The percentage uses integer division and then adds one: 50 of 200 gives 5000/200 = 25,
		// then 26. A zero total gives 0.
		int progress = total_Part != 0 ? (int)(((now_part*100)/(total_Part)+1))
				:0;
		// The corrections run in order: no participants forces 0, any value past 100 is capped,
		// and a full draw (now equals total) is always 100. For example, 199 of 200 gives 99 + 1 =
		// 100.
		if(now_part == 0){
			progress=0;
		}
		if(progress >= 100){
			progress=100;
		}
		
		if(now_part == total_Part){
			progress=100;
		}
		mProgressBar
				.setProgress(progress);
		// Remaining shares are the total minus those taken, so 200 − 50 = 150.
		mSurplusPeo.setText(""
				+ (total_Part  -now_part));
		mAllPeople.setText("总需" + total_Part);
		// Status 2 gets the red in-progress badge and status 1 the grey drawing badge; other
		// statuses keep the layout's default text and styling.
		switch (mYydaData.getStatus()) {

		case 2: // 进行中
			mStatus.setText("进行中");
			mStatus.setTextColor(AppContext.APPLICATION_CONTEXT.getResources().getColor(R.color.red));
			mStatus.setBackgroundResource(R.drawable.shape_color_btn_red);

			break;
		case 1: // 开奖中
			mStatus.setText("开奖中");
			mStatus.setTextColor(AppContext.APPLICATION_CONTEXT.getResources().getColor(R.color.grad));
			mStatus.setBackgroundResource(R.drawable.shape_color_btn_grad);
			break;

		}

		return viewHolder.getconvertView();
	}

}
