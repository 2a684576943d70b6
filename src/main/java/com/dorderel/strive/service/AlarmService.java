/*
 * Schedules the red-packet reminder. Each start reads the time extra and sets an RTC_WAKEUP alarm
 * that broadcasts to CallAlarms.
 */
package com.dorderel.strive.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorderel.strive.receiver.CallAlarms;

/**
 * 主要是发送闹钟 提醒广播
 */
public class AlarmService extends Service {
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Intent ix = new Intent(this, CallAlarms.class); // 到时要发送的广播
		// Request code 0 with the same intent yields the same PendingIntent, so each new start
		// replaces the alarm set before.
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, ix, 0);
		if (intent != null) {
			// A missing time defaults to 0, an epoch time already past, so the alarm fires at
			// once.
			long time = intent.getLongExtra("time", 0);
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			am.set(AlarmManager.RTC_WAKEUP, time, pi);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
