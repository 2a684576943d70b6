/*
 * Fills the SwipeMenu it is handed with items.
 */
package com.dorderel.strive.view.swipview;

/**
 * 为列表项生成侧滑菜单
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
