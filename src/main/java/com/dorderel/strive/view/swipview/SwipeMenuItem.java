/*
 * Style values for one menu item. Each setter only stores its value, except setIcon, which
 * resolves the drawable at once through the stored Context. Ints that are never set stay 0.
 */
package com.dorderel.strive.view.swipview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单项：背景、图标、标题样式、宽度
 */
public class SwipeMenuItem {

	private Context mContext;
	private Drawable mBackground;
	private Drawable mIcon;
	private int mTitleColor;
	private int mTitleSize;
	private int mWidth;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public void setBackground(Drawable background) {
		mBackground = background;
	}

	public void setIcon(int resId) {
		// An unknown resId makes getDrawable throw Resources.NotFoundException.
		mIcon = mContext.getResources().getDrawable(resId);
	}

	public void setTitleColor(int titleColor) {
		mTitleColor = titleColor;
	}

	/** 标题字号(sp) */
	public void setTitleSize(int titleSize) {
		mTitleSize = titleSize;
	}

	/** 宽度(px) */
	public void setWidth(int width) {
		mWidth = width;
	}
}
