/*
 * Binds a list of YydbListData records to grid rows, each showing a product image, a title, a
 * status label, a progress bar and counts of total and remaining parts. getView builds a row
 * through ViewHolder and reads the record at that position. Taps on the status label go to the
 * ListItemClickHelp callback given at construction. The list is held by reference and can be
 * swapped through setData, which also notifies the attached view to redraw.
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
 * 夺宝列表适配器
 */
@SuppressLint("ResourceAsColor")
public class YydbMainListAdapter extends BaseAdapter {
	private List<YydbListData> mData;
	protected Context context;
	private ListItemClickHelp callback;
	/**
	 * Image options shared by every row: the cache icon is shown while loading, for an empty URL
	 * and on failure. Images are cached in memory and on disk and drawn with a zero corner radius.
	 */
	private DisplayImageOptions optionsRect;
	public YydbMainListAdapter(Context context, List<YydbListData> mData, ListItemClickHelp callback) {
		this.callback=callback;
		this.mData = mData;
		this.context = context;
		optionsRect = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_cache)
				.showImageForEmptyUri(R.drawable.icon_cache).showImageOnFail(R.drawable.icon_cache)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new RoundedBitmapDisplayer(0)).build();

	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the view never asks getItem or getView for a
		// position until a list is set.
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
	/**
	 * Swaps in the new list and notifies observers so the bound view rebuilds its rows; passing
	 * null empties the grid through getCount.
	 */
	public void setData(List<YydbListData> list) {
		mData = list;
		notifyDataSetChanged();
	}
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ViewHolder viewHolder = new ViewHolder(context, parent, R.layout.item_grid_yydb, position);
		LinearLayout llParent = (LinearLayout) viewHolder.getView(R.id.ll_parents);
		TextView mTitle = (TextView) viewHolder.getView(R.id.item_title);
		ProgressBar mProgressBar = (ProgressBar) viewHolder.getView(R.id.progressBar);
		TextView mStatus = (TextView) viewHolder.getView(R.id.tv_yydb);
		TextView mAllPeople = (TextView) viewHolder.getView(R.id.tv_all_people);
		TextView mSurplusPeo = (TextView) viewHolder.getView(R.id.tv_surplus_num);
		ImageView mIcon = (ImageView) viewHolder.getView(R.id.iv_goods);
		final YydbListData mYydaData = (YydbListData) getItem(position);
		mStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tap is reported with R.id.tv_add as the action id, the same id the prize
				// list uses for its add button. The record's yydb id goes as a string, and the
				// last argument is null.
				callback.onClick(convertView, parent, position, R.id.tv_add, mYydaData.getYydb_id() + "", null);
			}
		});
		// Both part counts are cast to int before the percentage arithmetic below.
		int now_part = (int) mYydaData.getNow_part();
		int total_Part = (int) mYydaData.getTotal_part();
		int progress = 0;
		llParent.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(mYydaData.getIcon_url(), mIcon, optionsRect);
		mTitle.setText(mYydaData.getTitle());
		// Statuses 2, 4 and 3 each set the text, colour and background; any other value leaves the
		// label as the layout inflated it.
		switch (mYydaData.getStatus()){
		case 2:
			mStatus.setText("夺宝");
			mStatus.setTextColor(AppContext.APPLICATION_CONTEXT.getResources().getColor(R.color.red));
			mStatus.setBackgroundResource(R.drawable.shape_color_btn_red);
			break;
		case 4:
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
		
		/*
		 * 设置进度条
		 */
		if (total_Part != 0) {
			// Integer percentage plus one, for example now 30 of total 200 gives 3000 / 200 + 1 =
			// 16, and 199 of 200 gives 99 + 1 = 100.
			progress = now_part * 100 / total_Part + 1;
		}
		// Without this reset an item with no parts taken would still show 1 percent.
		if (now_part == 0) {
			progress = 0;
		}
		if (progress >= 100) {
			progress = 100;
		}
		// Runs last, so a completed item shows a full bar; with total and now both 0 this also
		// yields 100, overriding the earlier reset to 0.
		if (now_part == total_Part) {
			progress = 100;
		}
		mProgressBar.setProgress(progress);
		// Remaining is total minus now, e.g. 200 - 30 shows 剩余170.
		mSurplusPeo.setText("剩余" + (total_Part - now_part));
		mAllPeople.setText("总需" + total_Part);
		return viewHolder.getconvertView();
	}
	}
