/*
 * Shows a list of image URLs as detail rows of a mall item. Each row reuses the
 * item_list_mall_detail layout with its title hidden, so only the picture remains. Options are
 * built once in the constructor and used for every row.
 */
package com.dorderel.strive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorderel.strive.R;
import com.dorderel.strive.view.MyImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class MyHongbaoMallDetail extends MyBaseAdapter<String> {
	private DisplayImageOptions	options	;

	public MyHongbaoMallDetail(Context context, List data) {
		super(context, data);
		// The options are built after the superclass has stored the context and data. Every
		// getView call reads this one instance.
		options=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_cache) //设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.icon_cache)//设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.icon_cache)  //设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)//设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
		.considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
		.imageScaleType(ImageScaleType.EXACTLY)//设置图片以如何的编码方式显示
		.build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.getViewHolder(context, convertView,
				parent, R.layout.item_list_mall_detail, position);
		
		// The layout carries a title view that this adapter never fills. Hiding it with GONE also
		// removes its space from the row.
		viewHolder.getView(R.id.item_tv_title).setVisibility(View.GONE);
		MyImageView mIcon = (MyImageView) viewHolder
				.getView(R.id.item_iv_detail);
		String url = getItem(position);
		ImageLoader.getInstance().displayImage(url, mIcon,options);
		return viewHolder.getconvertView();

	}
}
