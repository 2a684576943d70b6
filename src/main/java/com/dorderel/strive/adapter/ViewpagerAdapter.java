/*
 * Shows banner images in a Gallery by mapping each adapter position onto the banner list with a
 * remainder, so a very large count lets the Gallery scroll on and on. Each row is inflated once
 * and then reused through a ViewHolder stored in its tag. Universal Image Loader fills the row's
 * ImageView with one shared set of display options.
 */
package com.dorderel.strive.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.data.Banner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * RedPackageFragment的banner图（Gallery）适配器：位置对banner数取余，Gallery可以一直滑下去
 */
public class ViewpagerAdapter extends BaseAdapter {
	private List<Banner> bannerList;
	/**
	 * Built once in the constructor. The same placeholder drawable shows while loading, for an
	 * empty URL and on failure. Images are cached in memory and on disk, and stretched to fill the
	 * view exactly.
	 */
	private DisplayImageOptions options;
	private LayoutInflater inflater;

	public ViewpagerAdapter(Activity activity, List<Banner> bannerList) {
		this.bannerList = bannerList;
		inflater = LayoutInflater.from(activity);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_duobao_catch)
				.showImageForEmptyUri(R.drawable.icon_duobao_catch)
				.showImageOnFail(R.drawable.icon_duobao_catch).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.build();
	}

	/**
	 * With no banners the count is 0, so getItem is never asked to divide by zero. With 3 banners
	 * the count is 1073741823 - 1 = 1073741822.
	 */
	@Override
	public int getCount() {
		// Far more positions than banners, as in MymailBannerAdapter; RedPackageFragment starts the
		// Gallery at Integer.MAX_VALUE / 4, inside this range.
		return bannerList.size() == 0 ? 0 : Integer.MAX_VALUE / 2 - Integer.MAX_VALUE % bannerList.size();
	}

	@Override
	public Banner getItem(int position) {
		// Wraps the position onto the list. With 3 banners, position 7 gives banner 7 % 3 = 1.
		return bannerList.get(position % bannerList.size());
	}

	@Override
	public long getItemId(int position) {
		// The raw position is used, so repeats of the same banner still get distinct ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated into the Gallery's own layout params, so the banner fills its width.
			convertView = inflater.inflate(R.layout.item_gallery, parent, false);
			viewHolder.iv_gallery = (ImageView) convertView.findViewById(R.id.iv_gallery);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The load is asynchronous, and a reused row is simply given the new URL.
		ImageLoader.getInstance().displayImage(getItem(position).getImgurl(), viewHolder.iv_gallery, options);
		return convertView;
	}

	public class ViewHolder {
		ImageView iv_gallery;
	}
}
