/*
 * Fills each item_phone_history row with the number at that position, building or reusing the row
 * through ViewHolder.
 */
package com.dorderel.strive.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorderel.strive.R;

import java.util.List;

/**
 * 登录页手机号输入框下拉的历史号码，一行一个号码
 */
public class MyHistoryAdapter extends MyBaseAdapter<String> {

	public MyHistoryAdapter(Activity context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.getViewHolder(context, convertView, parent,
				R.layout.item_phone_history, position);
		TextView phone = viewHolder.getView(R.id.tv_history);
		// getItem reads the list directly, so positions come only from getCount, which is 0 while
		// the list is null.
		phone.setText(getItem(position));
		return viewHolder.getconvertView();
	}
}
