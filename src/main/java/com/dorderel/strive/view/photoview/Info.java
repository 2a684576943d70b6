package com.dorderel.strive.view.photoview;

import android.graphics.RectF;

/**
 * PhotoView某一时刻的位置：控件和图片在屏幕上的矩形，用于进出动画
 */
public class Info {

	/** 控件在屏幕上的位置 */
	final RectF mRect;
	/** 图片在屏幕上显示的位置；没有图片或未布局时为空 */
	final RectF mImgRect;

	Info(RectF rect, RectF imgRect) {
		mRect = rect;
		mImgRect = imgRect;
	}
}
