/*
 * Feeds an expandable list of participation records grouped by day. Each group is one UserList,
 * whose day string is the header, and its children are the ListData entries in that group's list.
 * Group and child rows are both built through ViewHolder from the parent and layout, without the
 * recycled view. Avatars load through a circular displayer. The counts treat a null or empty outer
 * list as empty, and a null group as having no children.
 */
package com.dorderel.strive.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.data.YydbDetailAllPeopleData.ListData;
import com.dorderel.strive.http.resp.data.YydbDetailAllPeopleData.UserList;
import com.dorderel.strive.util.CircleBitmapDisplayer;
import com.dorderel.strive.util.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 
 * 描述：夺宝全部参与记录
 */
public class YydbAllAttendpeoAdapter  extends BaseExpandableListAdapter{
	private List<UserList> data;
	private Context mContext;
	private DisplayImageOptions  options;
	
	public YydbAllAttendpeoAdapter(Context context,List<UserList> data){
		this.data=data;
		mContext =context;
		// Failed avatar loads fall back to the default user icon; no loading or empty-URL image is
		// set, and images are cached on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.user_default_icon)
		.cacheOnDisk(true).considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new CircleBitmapDisplayer(0)).build();
	}
	
	
	@Override
	public int getGroupCount() {
		return data != null && data.size() > 0 ?
				data.size() : 0;
	}
	@Override
	public int getChildrenCount(int groupPosition) {
		// The checks run left to right, so a null data list or a null group returns 0 before
		// getList() is reached; a non-null group's inner list must itself be non-null.
		return data != null && data.size() > 0 && data.get(groupPosition) !=  null  
				&& data.get(groupPosition).getList().size() > 0 ?  
						data.get(groupPosition).getList().size() : 0;
	}
	@Override
	public String getGroup(int groupPosition) {
		return data.get(groupPosition).getDay();
	}
	@Override
	public ListData getChild(int groupPosition, int childPosition) {
		return  data.get(groupPosition).getList().get(childPosition);
	}
	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions: a group's id is its index, each child reuses its group's index, and
		// hasStableIds reports them as stable.
		return groupPosition;
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return groupPosition;
	}
	@Override
	public boolean hasStableIds() {
		return true;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder mGroupViewHolder = new ViewHolder(mContext, parent, R.layout.item_list_tv, groupPosition);
		TextView mTitleDesc = mGroupViewHolder.getView(R.id.tv_desc);
		// The shared list-text layout contains a price view that group headers hide.
		mGroupViewHolder.getView(R.id.tv_coupon_yh_price).setVisibility(View.GONE);;
		String group = getGroup(groupPosition);
		mTitleDesc.setText(group);
		mTitleDesc.setTextSize(12);
		mTitleDesc.setBackgroundResource(R.drawable.shape_circle_grid_white);
		return mGroupViewHolder.getconvertView();
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder mChildViewHolder = new ViewHolder(mContext, parent, R.layout.item_list_attend_record, groupPosition);
		ImageView  mIcon = mChildViewHolder.getView(R.id.iv_icon);
		TextView mName = mChildViewHolder.getView(R.id.tv_name);
		TextView mIp = mChildViewHolder.getView(R.id.tv_ip);
		TextView mAttNum = mChildViewHolder.getView(R.id.tv_attent_num);
		TextView mAttTime = mChildViewHolder.getView(R.id.tv_attent_time);
		
		ListData mChild = getChild(groupPosition, childPosition);
		// A null nickname is shown as "匿名", while an empty string passes through unchanged.
		mName.setText(mChild.getNick_name() == null ?"匿名" :mChild.getNick_name());
		// The IP line appears only when both IP and area are non-empty; for IP "x" and area "y" it
		// reads "( IPxy )".
		if(!TextUtils.isEmpty(mChild.getIp()) && !TextUtils.isEmpty(mChild.getArea())){
			mIp.setVisibility(View.VISIBLE);
			mIp.setText("( "+(mChild.getIp() ==null ?"":"IP"+mChild.getIp())+(mChild.getArea() == null ? "" :mChild.getArea())+" )");
		}else{
			mIp.setVisibility(View.GONE);
		}
		
		// The count is placed inside a sentence, so 3 parts gives "参与了3次".
		mAttNum.setText("参与了"+mChild.getParts()+"次");
		mAttTime.setText(DateUtil.getCurrentTime(mChild.getJoin_time(), "yyyy-MM-dd HH:mm:ss.sss"));
		ImageLoader.getInstance().displayImage(mChild.getHead_url(),
				mIcon, options);
		return mChildViewHolder.getconvertView();
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	
	/**
	 * Creates a wrap-content, left-aligned TextView at 12sp with 20px padding on every side and
	 * grey text, with layout params for use inside an AbsListView.
	 */
	public TextView buildTextView() {
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView textView = new TextView(mContext);
		textView.setLayoutParams(param);
		textView.setTextSize(12);
		textView.setGravity(Gravity.LEFT);
		textView.setPadding(20, 20, 20, 20);
		textView.setTextColor(0xff666666);

		return textView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
