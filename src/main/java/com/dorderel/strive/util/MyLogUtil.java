package com.dorderel.strive.util;

import android.util.Log;

/**
 * Log wrapper that writes only while Contacts.DEBUG is on.
 */
public class MyLogUtil {

	public static void i(String tag, String msg) {
		// Error logs are silenced too while DEBUG is off.
		if (Contacts.DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg, Exception e) {
		if (Contacts.DEBUG) {
			Log.e(tag, msg, e);
		}
	}
}
