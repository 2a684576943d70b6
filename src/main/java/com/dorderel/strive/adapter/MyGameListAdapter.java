/*
 * Binds game entries into rows of a game list. Each row gets an icon, a title, and a detail line
 * built from the category and the participant count. Icons load through the shared ImageLoader
 * with rounded options; getItem supplies the entry for the position.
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
 * MyGameListAdapter 游戏列表适配器
 * 
 */
public class MyGameListAdapter extends MyBaseAdapter<GameListData> {
	/**
	 * Options are shared by all rows: one placeholder for loading, an empty URI and failure,
	 * memory and disk caching, exact scaling and a corner radius of 20.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.icon_cache)
	.showImageForEmptyUri(R.drawable.icon_cache)
	.showImageOnFail(R.drawable.icon_cache).cacheInMemory(true)
	.cacheOnDisk(true).considerExifParams(true)
	.imageScaleType(ImageScaleType.EXACTLY)
	.displayer(new RoundedBitmapDisplayer(20)).build();
	
	public MyGameListAdapter(Context context, List<GameListData> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder(context, parent,R.layout.item_list_game, position);
		ImageView mIcon = (ImageView) viewHolder.getView(R.id.iv_icon);
		TextView mTitle = (TextView) viewHolder.getView(R.id.tv_title);
		TextView mDesc = (TextView) viewHolder.getView(R.id.tv_detail);
		
		GameListData mGameData = getItem(position);
		ImageLoader.getInstance().displayImage(mGameData.getIcon(), mIcon, options);
		mTitle.setText(mGameData == null ? "" : mGameData.getTitle());
		// The detail line joins the category and player count around a bar. For example, category
		// "Puzzle" and 120 players give "Puzzle | 120人参与".
		mDesc.setText(mGameData.getCategory() +" | "+mGameData.getPlayer_num()+"人参与"); 
		return viewHolder.getconvertView();
	}

}
