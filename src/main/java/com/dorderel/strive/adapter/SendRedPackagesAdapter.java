/*
 * Reuses FriendsListAdapter unchanged for picking red packet recipients, passing its arguments
 * straight through.
 */
package com.dorderel.strive.adapter;

import android.app.Activity;

import com.dorderel.strive.view.sortlist.SortModel;

import java.util.List;

/**
 * 发红包时选好友的列表，和通讯录的好友列表一样
 */
public class SendRedPackagesAdapter extends FriendsListAdapter {

	public SendRedPackagesAdapter(Activity context, List<SortModel> list) {
		super(context, list);
	}
}
