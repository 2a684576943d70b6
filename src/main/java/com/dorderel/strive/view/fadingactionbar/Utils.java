package com.dorderel.strive.view.fadingactionbar;

import android.app.Activity;
import android.util.DisplayMetrics;

public class Utils {

	/** 屏幕高度（像素） */
	public static int getDisplayHeight(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}
}
