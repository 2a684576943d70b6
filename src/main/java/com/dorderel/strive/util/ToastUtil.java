package com.dorderel.strive.util;

import android.app.Activity;
import android.widget.Toast;

import com.dorderel.strive.AppContext;

/**
 * Short toasts on the application context that StriveApplication keeps in AppContext.
 */
public class ToastUtil {

	private static Toast toast;

	/**
	 * Reuses one toast, so a new message replaces the one still showing instead of queueing.
	 */
	public static void show(String text) {
		if (toast == null) {
			// Made once, on the application context; later calls only change its text.
			toast = Toast.makeText(AppContext.APPLICATION_CONTEXT, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	public static void showToast(String text) {
		// A new toast on every call, so these messages queue one after another.
		Toast.makeText(AppContext.APPLICATION_CONTEXT, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * For callbacks that may arrive off the main thread (JPush, share SDKs): shown on the
	 * activity's UI thread.
	 */
	public static void showToast(final Activity activity, final String text) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Uses the activity as context, not the application context.
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static int getColor(int colorId) {
		// Resources.getColor(int) gives the colour without a theme.
		return AppContext.APPLICATION_CONTEXT.getResources().getColor(colorId);
	}
}
