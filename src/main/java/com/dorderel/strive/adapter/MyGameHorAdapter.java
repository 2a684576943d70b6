/*
 * Binds game entries into item_hor_list cells that show only an icon and a title. Icons load
 * through the shared ImageLoader with the rounded options below.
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
 * MyGameHorAdapter
 */
public class MyGameHorAdapter extends MyBaseAdapter<GameListData> {
	
	/**
	 * The same placeholder covers loading, an empty URI and failure. Images are cached in memory
	 * and on disk, scaled exactly to the view, and drawn with a corner radius of 20 instead of the
	 * square corners used in the download list.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.icon_cache)
	.showImageForEmptyUri(R.drawable.icon_cache)
	.showImageOnFail(R.drawable.icon_cache).cacheInMemory(true)
	.cacheOnDisk(true).considerExifParams(true)
	.imageScaleType(ImageScaleType.EXACTLY)
	.displayer(new RoundedBitmapDisplayer(20)).build();
	
	public MyGameHorAdapter(Context context, List<GameListData> data) {
		super(context, data);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder(context, parent,
				R.layout.item_hor_list, position);
		ImageView mIcon = (ImageView) viewHolder
				.getView(R.id.iv_icon);
		TextView mTitle = (TextView) viewHolder
				.getView(R.id.tv_title);

		GameListData mGameData = getItem(position);
		// The icon request is made before the title is set. Both read the same item fetched for
		// this position.
		ImageLoader.getInstance().displayImage(mGameData.getIcon(),
				mIcon, options);
		mTitle.setText(mGameData == null ? "" : mGameData.getTitle());
		return viewHolder.getconvertView();
	}
}
