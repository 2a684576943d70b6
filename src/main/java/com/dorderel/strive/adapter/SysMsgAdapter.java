/*
 * Binds system messages to rows of item_sys_msg, using the base adapter's list, context and
 * getItem. Each message's type chooses between an image-and-text block and a text-only block in
 * the same layout, and the date line is filled for both.
 */
package com.dorderel.strive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.data.SysMsgNew;
import com.dorderel.strive.util.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 描述：系统消息适配器
 */
public class SysMsgAdapter extends MyBaseAdapter<SysMsgNew> {

	public SysMsgAdapter(Context context, List<SysMsgNew> data) {
		super(context, data);
	}
	
	/**
	 * Replaces the list shown and redraws it.
	 */
	public void setData(List<SysMsgNew> allSysMsg) {
		// Assigns the inherited list field, then notifies so the view rebinds from the new list.
		this.list = allSysMsg;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		
		.showImageOnLoading(R.drawable.icon_cache)
		.showImageForEmptyUri(R.drawable.icon_cache)
		.showImageOnFail(R.drawable.icon_cache).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY).build();
		
		// The holder is built from the parent, layout and position but not from the recycled
		// convertView, so every call works on the view the holder supplies.
		ViewHolder viewHolder = new ViewHolder(context, parent,
				R.layout.item_sys_msg, position);
		LinearLayout mLiv = viewHolder.getView(R.id.ll_iv_tv);
		ImageView mIv = viewHolder.getView(R.id.sys_msg_iv_desc_icon);
		TextView mTvTitle = viewHolder.getView(R.id.tv_title);
		TextView mTvDesc = viewHolder.getView(R.id.sys_msg_tv_content);
		
		LinearLayout mLtv = viewHolder.getView(R.id.ll_tv);
		TextView mTitle = viewHolder.getView(R.id.tv_title_one);
		TextView mDesc = viewHolder.getView(R.id.tv_desc_one);
		TextView mTime = viewHolder.getView(R.id.sys_msg_tv_date);
		SysMsgNew mSysoInfo = getItem(position);
		// The pattern gives the date followed by the full weekday name.
		mTime.setText(DateUtil.getCurrentTime(mSysoInfo.getCreate_time(), "yyyy-MM-dd  EEEE"));
		// Only types 0 and 1 are handled; any other value leaves both blocks with whatever
		// visibility the layout sets.
		switch (mSysoInfo.getType()) {
		case 0: //图文
			mLiv.setVisibility(View.VISIBLE);
			mLtv.setVisibility(View.GONE);
			// A null image URL becomes an empty string, which the image loader treats as an empty
			// URI and answers with the same placeholder drawable.
			ImageLoader.getInstance().displayImage(mSysoInfo.getImg_url() == null ? "" : mSysoInfo.getImg_url(),
					mIv, options);
			mTvTitle.setText(mSysoInfo.getTitle());
			mTvDesc.setText(mSysoInfo.getContent());
			break;
		case 1://文字
			mLiv.setVisibility(View.GONE);
			mLtv.setVisibility(View.VISIBLE);
			mTitle.setText(mSysoInfo.getTitle());
			mDesc.setText(mSysoInfo.getContent());
			break;
		}
		return viewHolder.getconvertView();
	}
}
