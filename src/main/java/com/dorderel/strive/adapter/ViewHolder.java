/*
 * Keeps one inflated row and a cache of its child views, stored in the row's tag so that a
 * recycled row gives back its holder instead of being inflated again. getView looks each id up
 * once and answers later calls from the cache.
 */
package com.dorderel.strive.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表一行的 view 和按 id 找过的子 view；自己存在这一行的 tag 里，复用的行取回它
 */
public class ViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	/**
	 * 按 layoutId 新建一行；position 只是这一行的位置，不用存
	 */
	public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * convertView 为 null 时新建一行，否则复用它的 ViewHolder
	 */
	public static ViewHolder getViewHolder(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		// Assumes convertView was made by this class for the same layout, since its tag is cast
		// straight back.
		return (ViewHolder) convertView.getTag();
	}

	public View getconvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}
}
