/*
 * Binds each task-log row, showing the log's description as the name and its create_time formatted
 * by DateUtil with the pattern "yyyy-MM-dd HH:mm".
 */
package com.dorderel.strive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.data.MyShareDetailUserData;
import com.dorderel.strive.util.DateUtil;
import com.dorderel.strive.util.Utils;

import java.util.List;

public class MyShareDetailAdapter extends MyBaseAdapter<MyShareDetailUserData.task_log> {

	public MyShareDetailAdapter(Context context, List<MyShareDetailUserData.task_log>  data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder(context, parent, R.layout.item_list_detail, position);
		TextView mTitle = viewHolder.getView(R.id.tv_name);
		TextView mTime = viewHolder.getView(R.id.tv_detail);
		MyShareDetailUserData.task_log mData = getItem(position);
		String name = mData.getDesc();
		// A description that Utils.isMobileNO accepts and that is exactly 11 characters keeps its
		// first three and last four characters, so 13812345678 becomes 138****5678; any other text
		// is shown unchanged.
		if (Utils.isMobileNO(name)) {
			if (name.length() == 11) {
				name = name.substring(0,3) + "****" + name.substring(7, 11);
			}
		}
		mTitle.setText(name);
		mTime.setText(DateUtil.getCurrentTime(mData.getCreate_time(), "yyyy-MM-dd HH:mm"));
		return viewHolder.getconvertView();
	}
}
