/*
 * Callback contract for a pull view's scroll-up and scroll-down events.
 */
package com.dorderel.strive.widget.pullview;

/**
 * @Description 侦听上拉/下拉事件
 *
 */
public interface OnUpDownListener {
	
	public void onScrollUp();
	
	public void onScrollDown();
}
