// Stand-in for the Umeng SDK's logger: logs through android.util.Log.
package com.umeng.common.message;

public class Log {

	public static void e(String tag, String msg, Throwable tr) {
		android.util.Log.e(tag, msg, tr);
	}
}
