package com.dorderel.strive.receiver;

import android.content.Context;
import android.os.PowerManager;

/**
 * One partial wake lock for the process, taken when an alarm fires so the CPU stays on while the
 * receiver works.
 */
public class AlarmAlertWakeLock {

	private static PowerManager.WakeLock sCpuWakeLock;

	public static void acquireCpuWakeLock(Context context) {
		// Only one lock per process: a call while one is already taken does nothing.
		if (sCpuWakeLock != null) {
			return;
		}
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		sCpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "strive:AlarmAlertWakeLock");
		// Taken without a timeout, so the CPU stays on until the lock is released.
		sCpuWakeLock.acquire();
	}
}
