/*
 * Lists the user's saved addresses. Each row shows the contact, the phone, and the area joined to
 * the address. setData swaps in a new list and redraws, and getView marks the default entry with
 * an icon and a prefix.
 */
package com.dorderel.strive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.data.LocationData;

import java.util.List;

/**
 * MyLocationAdapter 我的地址适配器
 */
public class MyLocationAdapter extends MyBaseAdapter<LocationData> {
	/**
	 * Kept alongside the list handed to the superclass; setData replaces both.
	 */
	private List<LocationData> mData;

	public MyLocationAdapter(Context context, List<LocationData> data) {
		super(context, data);
		mData = data;
	}

	/**
	 * Both references are updated before notifyDataSetChanged. The count and getItem then read the
	 * new list on the redraw that follows.
	 */
	public void setData(List<LocationData> mLocationList) {
		mData = mLocationList;
		list = mLocationList;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.getViewHolder(context, convertView,
				parent, R.layout.item_my_location, position);
		TextView mName = (TextView) viewHolder.getView(R.id.tv_user_name);
		TextView mPhone = (TextView) viewHolder.getView(R.id.tv_phone);
		TextView mAddress = (TextView) viewHolder.getView(R.id.tv_address);
		ImageView mIsLocation = (ImageView) viewHolder
				.getView(R.id.iv_default_address);

		LocationData myLocation = getItem(position);
		mName.setText(myLocation.getContacts());
		mPhone.setText(myLocation.getPhone());

		// An is_default of 0 hides the marker and shows the area plus the address; 1 shows the
		// success icon and prefixes "[默认]". For example, area "AB" and address "12" give
		// "[默认]AB12". Any other value sets neither, so both views keep what the holder's view
		// already held.
		switch (myLocation.getIs_default()) {
		case 0:
			mIsLocation.setVisibility(View.GONE);
			mAddress.setText(myLocation.getArea() + myLocation.getAddress());
			break;
		case 1:
			mIsLocation.setVisibility(View.VISIBLE);
			mIsLocation.setBackgroundResource(R.drawable.icon_success);
			mAddress.setText("[默认]" +myLocation.getArea()+myLocation.getAddress());
			break;
		}
		return viewHolder.getconvertView();
	}
}
