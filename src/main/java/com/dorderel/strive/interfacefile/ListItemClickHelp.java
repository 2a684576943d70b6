/*
 * Callback for a click on a view inside a list row, carrying that row's FriendsInfo.
 */
package com.dorderel.strive.interfacefile;

import android.view.View;

import com.dorderel.strive.http.resp.data.FriendsInfo;

public interface ListItemClickHelp {
	
	void onClick(View item, View widget, int position, int which, String value,FriendsInfo info);

}
