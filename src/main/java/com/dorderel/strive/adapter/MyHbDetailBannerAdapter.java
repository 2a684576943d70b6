/*
 * Shows a list of image URLs as banner pages. Each position inflates gallery_image and loads its
 * URL into iv_gallery with the stretched options below.
 */
package com.dorderel.strive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorderel.strive.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * MyHbDetailBannerAdapter
 */
public class MyHbDetailBannerAdapter extends MyBaseAdapter<String> {

	/**
	 * No displayer is set here, so images use the library's default display. EXACTLY_STRETCHED
	 * lets a small image be scaled up to fill the view, not only scaled down.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.icon_duobao_catch)
			.showImageForEmptyUri(R.drawable.icon_duobao_catch)
			.showImageOnFail(R.drawable.icon_duobao_catch).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

	public MyHbDetailBannerAdapter(Context context, List<String> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder(context, parent,
				R.layout.gallery_image, position);
		ImageView mIvImageView = (ImageView) viewHolder
				.getView(R.id.iv_gallery);
		String url = getItem(position);
		ImageLoader.getInstance().displayImage(url, mIvImageView, options);
		return viewHolder.getconvertView();
	}

}
