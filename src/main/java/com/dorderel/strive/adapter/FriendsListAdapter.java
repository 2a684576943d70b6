/*
 * Shows friends sorted by first letter, each row with a head image and a name. A row shows its
 * letter header only when getPositionForSection, scanning from the top, finds that row first for
 * its letter, so the list must already be grouped by letter.
 */
package com.dorderel.strive.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.view.sortlist.SortModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 按首字母排好的好友列表：每个字母的第一行上面显示这个字母，行里是头像和名字
 */
public class FriendsListAdapter extends MyBaseAdapter<SortModel> {

	/**
	 * Shared by every row: the default head icon stands in while loading, for an empty address and
	 * on failure, and images are cached in memory and on disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.user_default_icon)
			.showImageForEmptyUri(R.drawable.user_default_icon)
			.showImageOnFail(R.drawable.user_default_icon)
			.cacheInMemory(true).cacheOnDisk(true).build();

	public FriendsListAdapter(Activity context, List<SortModel> list) {
		super(context, list);
	}

	/**
	 * 换成新的（过滤或重新排序后的）列表
	 */
	public void updateListView(List<SortModel> list) {
		// Keeps the given list itself, not a copy, and redraws.
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * 首字母为 section 的第一行的位置，没有时为 -1
	 */
	public int getPositionForSection(char section) {
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.getViewHolder(context, convertView, parent,
				R.layout.item_contacts, position);
		TextView letter = viewHolder.getView(R.id.contacts_tv_letter);
		ImageView icon = viewHolder.getView(R.id.contacts_iv_icon);
		TextView name = viewHolder.getView(R.id.contacts_tv_name);
		SortModel model = getItem(position);

		// Example: with rows A, A, B, row 1 finds A first at 0 and hides its header, while row 2
		// finds B at 2 and shows it.
		if (position == getPositionForSection(model.getSortLetters().charAt(0))) {
			letter.setVisibility(View.VISIBLE);
			letter.setText(model.getSortLetters());
		} else {
			letter.setVisibility(View.GONE);
		}
		name.setText(model.getName());
		ImageLoader.getInstance().displayImage(model.getHeadimgUrl(), icon, options);
		return viewHolder.getconvertView();
	}
}
