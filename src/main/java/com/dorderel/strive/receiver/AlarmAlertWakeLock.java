package com.dorderel.strive.receiver;

import android.content.Context;
import android.os.PowerManager;

/**
 * One partial wake lock for the process, taken when an alarm fires so the CPU stays on while the
 * receiver works. Nothing releases it by hand, so it lets go by itself after HOLD_MILLIS.
 */
public class AlarmAlertWakeLock {

	private static final long HOLD_MILLIS = 10 * 1000;

	private static PowerManager.WakeLock sCpuWakeLock;

	public static void acquireCpuWakeLock(Context context) {
		if (sCpuWakeLock != null && sCpuWakeLock.isHeld()) {
			return;
		}
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		sCpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "strive:AlarmAlertWakeLock");
		sCpuWakeLock.acquire(HOLD_MILLIS);
	}
}
