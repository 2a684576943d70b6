package com.dorderel.strive.upgrade;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Remembers the paused download (its URL and file name) and runs the root install commands.
 */
public class UpdateUtil {

	private static final String TAG = "UpdateUtil";
	private static final String PREFS = "update";
	private static final String DOWNLOAD_URL = "download_url";
	private static final String SAVE_NAME = "save_name";

	public static String getUpdateFileDownloadUrl(Context context) {
		// Empty string, not null, when no URL was saved.
		return prefs(context).getString(DOWNLOAD_URL, "");
	}

	public static void setUpdateFileDownloadUrl(Context context, String url) {
		prefs(context).edit().putString(DOWNLOAD_URL, url).commit();
	}

	public static void setUpdateFileSaveName(Context context, String name) {
		prefs(context).edit().putString(SAVE_NAME, name).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Asks for root by making the app's code path world-readable through su; true only when su
	 * ran the command and exited with 0. Without su it fails and returns false.
	 */
	public static boolean upgradeRootPermission(String pkgCodePath) {
		return su("chmod 644 " + pkgCodePath, true);
	}

	/**
	 * Installs the apk over the running app through su's package manager, without the system
	 * installer's screen. It does not wait: the install ends this process.
	 */
	public static void installWithRoot(File apkFile, Context context) {
		su("pm install -r " + apkFile.getAbsolutePath(), false);
	}

	private static boolean su(String command, boolean wait) {
		try {
			// Throws IOException when the device has no su, which becomes false below.
			Process process = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(command + "\n");
			// exit ends the su shell after the command, so waitFor can return; the shell's exit
			// status is then the command's.
			os.writeBytes("exit\n");
			os.flush();
			// Closing the stream ends su's input as well.
			os.close();
			// Without wait, true means only that su started and took the command, not that it
			// worked.
			return !wait || process.waitFor() == 0;
		} catch (IOException e) {
			Log.e(TAG, "su: " + command, e);
			return false;
		} catch (InterruptedException e) {
			Log.e(TAG, "su: " + command, e);
			return false;
		}
	}
}
