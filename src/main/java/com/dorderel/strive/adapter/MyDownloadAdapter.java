/*
 * Binds game entries into rows of a download list. Each call builds a holder for
 * item_list_download and loads the entry's icon through the shared ImageLoader with the options
 * below. It then fills the title, category, size and description labels from the item at that
 * position.
 */
package com.dorderel.strive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.data.GameListData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * MyDownloadAdapter
 */
public class MyDownloadAdapter extends MyBaseAdapter<GameListData> {
	/**
	 * Built once per adapter and shared by every row. The cache placeholder shows while loading,
	 * for an empty URI and on failure. Images are cached in memory and on disk, scaled exactly to
	 * the target view, and drawn with a corner radius of 0, so their corners stay square.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.icon_cache)
			.showImageForEmptyUri(R.drawable.icon_cache)
			.showImageOnFail(R.drawable.icon_cache).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.displayer(new RoundedBitmapDisplayer(0)).build();

	public MyDownloadAdapter(Context context, List<GameListData> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The recycled convertView is not passed to this holder, so it is not offered for reuse
		// here.
		ViewHolder viewHolder = new ViewHolder(context, parent,
				R.layout.item_list_download, position);
		ImageView mIcon = (ImageView) viewHolder.getView(R.id.iv_icon);
		TextView mTitle = (TextView) viewHolder.getView(R.id.tv_title);
		TextView mStatus = (TextView) viewHolder.getView(R.id.tv_status);
		TextView mDesc = (TextView) viewHolder.getView(R.id.tv_content);
		TextView mDownNum = (TextView) viewHolder.getView(R.id.tv_detail);
		TextView mDown = (TextView) viewHolder.getView(R.id.tv_down);
		
		GameListData mGameData = getItem(position);
		ImageLoader.getInstance()
				.displayImage(mGameData.getIcon(), mIcon, options);
		mTitle.setText(mGameData == null ? "" : mGameData.getTitle());
		mStatus.setText(mGameData == null ? "" : mGameData.getCategory());
		// Appending an empty string turns the size into a String. TextView.setText(int) would
		// otherwise read a numeric value as a string resource id.
		mDesc.setText(mGameData.getSize()+"");
		mDownNum.setText(mGameData.getDesc());
		return viewHolder.getconvertView();
	}


}
