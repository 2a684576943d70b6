/*
 * Holds the menu's items in the order they are added.
 */
package com.dorderel.strive.view.swipview;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表项的侧滑菜单：一组菜单项
 */
public class SwipeMenu {

	private List<SwipeMenuItem> mMenuItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		mMenuItems.add(item);
	}
}
