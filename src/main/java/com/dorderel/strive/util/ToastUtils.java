/*
 * Shows a short, screen-centred toast with an image inserted before the text in its default view,
 * which is cast to LinearLayout.
 */
package com.dorderel.strive.util;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorderel.strive.AppContext;

public class ToastUtils {

	/**
	 * Holds the most recently created toast; each call replaces it.
	 */
	private static Toast toast;

	public static void toastImage(int img, String text) {
		toast = Toast.makeText(AppContext.APPLICATION_CONTEXT, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		LinearLayout toastView = (LinearLayout) toast.getView();
		ImageView icon = new ImageView(AppContext.APPLICATION_CONTEXT);
		icon.setImageResource(img);
		// getView() can return null, in which case the toast shows without the image.
		if (toastView != null) {
			toastView.addView(icon, 0);
		}
		toast.show();
	}
}
