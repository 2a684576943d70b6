/*
 * Renders past draw records from a MyYydbPastData list handed to MyBaseAdapter, one row per
 * period. Each row shows the draw time and, when a Winner is attached, the winner's avatar, name
 * with region, user id, lucky code and part count. Each getView call builds the row through
 * ViewHolder, formats the heading from the period number and publish time, and then fills the
 * winner fields.
 */
package com.dorderel.strive.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.data.MyYydbPastData;
import com.dorderel.strive.http.resp.data.Winner;
import com.dorderel.strive.util.CircleBitmapDisplayer;
import com.dorderel.strive.util.DateUtil;
import com.dorderel.strive.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class YydbPastAdapter extends MyBaseAdapter<MyYydbPastData> {
	private DisplayImageOptions options;

	public YydbPastAdapter(Context context, List<MyYydbPastData> mData) {
		super(context, mData);
		// Avatar options use the cache icon as the placeholder for loading, an empty URL and
		// failure. Bitmaps are decoded as RGB_565, cached in memory and on disk, and drawn through
		// CircleBitmapDisplayer.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_cache)
				.showImageForEmptyUri(R.drawable.icon_cache).showImageOnFail(R.drawable.icon_cache)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new CircleBitmapDisplayer(0)).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder(context, parent, R.layout.item_yydb_past, position);
		ImageView mIcon = (ImageView) viewHolder.getView(R.id.iv_icon);
		TextView mTitle = (TextView) viewHolder.getView(R.id.tv_title);
		TextView mName = (TextView) viewHolder.getView(R.id.tv_name);
		TextView mUserId = (TextView) viewHolder.getView(R.id.tv_user_id);
		TextView mLuckNum = (TextView) viewHolder.getView(R.id.tv_luck_num);
		TextView mPartsNum = (TextView) viewHolder.getView(R.id.tv_parts);
		MyYydbPastData mData = getItem(position);
		// Utils.getText gets the full heading plus two segments: the period part in 0xff666666 and
		// the publish-time part in 0xff333333. The time is formatted twice with the same pattern.
		mTitle.setText(Utils.getText("第" + mData.getPeriod_no() + "期    揭晓时间:"
				+ DateUtil.getCurrentTime(mData.getPublish_time(), "yyyy-MM-dd HH:mm:ss"), "第" + mData.getPeriod_no()
				+ "期  ", 0xff666666, "  揭晓时间:"
				+ DateUtil.getCurrentTime(mData.getPublish_time(), "yyyy-MM-dd HH:mm:ss"), 0xff333333));
		// Without a winner the name, id, code and parts fields keep whatever the layout inflated.
		if (mData != null && mData.getWinner() != null) {
			Winner winner = mData.getWinner();
			ImageLoader.getInstance().displayImage(winner.getHead_url(), mIcon, options);
			// A null nickname shows only 匿名 with no region. Otherwise the region follows in
			// brackets in 0xfff38315, and 无 stands in when the area is null.
			mName.setText(Utils.getText(winner.getNick_name() == null ? "匿名" : winner.getNick_name() + "("
					+ (winner.getArea() == null ? "无" : winner.getArea()) + ")", winner.getNick_name() == null ? "匿名"
					: winner.getNick_name(), 0xff333333, "(" + (winner.getArea() == null ? "无" : winner.getArea()) + ")",
					0xfff38315));
			mUserId.setText(winner.getUser_id() + "(唯一不变标识)");
			mLuckNum.setText(winner.getYydb_code());
			// The part count is drawn in 0xffe93939 followed by 人次 in 0xff333333, e.g. 5 gives
			// 5人次.
			mPartsNum.setText(Utils.getText(winner.getParts() + "人次", winner.getParts() + "", 0xffe93939, "人次",
					0xff333333));
		}
		return viewHolder.getconvertView();
	}
}
