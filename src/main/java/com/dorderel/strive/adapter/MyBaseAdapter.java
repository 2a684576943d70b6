/*
 * Base list adapter that keeps the context and data list for subclasses, which read them directly
 * and supply getView.
 */
package com.dorderel.strive.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的基类：持有数据和 context，子类只写 getView
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> list;

	public MyBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// 列表可以先为null（数据还没来时就设置了适配器）
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as its id, so ids are not stable when the list changes.
		return position;
	}
}
