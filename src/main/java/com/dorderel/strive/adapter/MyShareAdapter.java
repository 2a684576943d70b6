/*
 * Binds each share-task row to the item's title, description, award text and an icon with rounded
 * corners. getView gets its holder from ViewHolder.getViewHolder, which, unlike the other adapters
 * here, is handed convertView. It then fills the four views from getItem(position).
 */
package com.dorderel.strive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.data.MyShareData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class MyShareAdapter extends MyBaseAdapter<MyShareData> {

	/**
	 * Holds the holder of the most recently bound row; every getView call overwrites it.
	 */
	private ViewHolder viewHolder;
	private DisplayImageOptions options;

	public MyShareAdapter(Context context, List data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rebuilt on every getView call; the RoundedBitmapDisplayer radius of 20 rounds the icon
		// corners, unlike the radius 0 used by the other adapters here.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_cache)
				.showImageForEmptyUri(R.drawable.icon_cache)
				.showImageOnFail(R.drawable.icon_cache)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		viewHolder = ViewHolder.getViewHolder(context, convertView, parent,
				R.layout.item_list_share, position);
		ImageView mIcon = viewHolder.getView(R.id.iv_icon);
		TextView mTitle = viewHolder.getView(R.id.tv_name);
		TextView mDesc = viewHolder.getView(R.id.tv_detail);
		TextView mStatus = viewHolder.getView(R.id.tv_award);
		
		MyShareData mData = getItem(position);
		mTitle.setText(mData.getTitle());
		mDesc.setText(mData.getDesc());
		ImageLoader.getInstance().displayImage(mData.getIcon(), mIcon, options);
		mStatus.setText(mData.getAward());
		
		return viewHolder.getconvertView();
	}
}
