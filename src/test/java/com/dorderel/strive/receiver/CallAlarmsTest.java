/*
 * Follows the red packet page's reminder from the page's bridge call to the notification and the
 * screens its tap opens. The bridge call starts AlarmService, and the test runs that service by
 * hand with Robolectric. The service schedules an alarm, which the test fires by sending its
 * PendingIntent, and then checks the notification, the wake lock and the notification's intents.
 * Finally it starts both intents in order and checks that the page loads with the logged-in user's
 * id and token.
 */
package com.dorderel.strive.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.activity.HappyRedPackageActivity;
import com.dorderel.strive.activity.HappyRedPackageActivityTest;
import com.dorderel.strive.activity.MainNewActivity;
import com.dorderel.strive.service.AlarmService;
import com.dorderel.strive.util.SessionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** The H5 page's reminder: AlarmService sets the alarm, CallAlarms posts the notification. */
@RunWith(RobolectricTestRunner.class)
public class CallAlarmsTest {

	@Test
	public void theReminderNotifiesAndOpensTheMainScreenAndThePage() throws Exception {
		AppRunner app = new AppRunner();
		Activity page = HappyRedPackageActivityTest.openRedPacketPage(app);
		// The round time is 600000 ms, ten minutes, after the current time.
		long round = System.currentTimeMillis() + 600000;
		// The data field is itself a JSON string, so its quotes are escaped a second time inside
		// the outer JSON.
		HappyRedPackageActivityTest.perform(page, "{\"method\":\"initLocalNotification:\",\"data\":\"{\\\"timeinterval\\\":" + round + "}\"}");
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

		// getNextStartedService takes the started service intent off the queue, so the test can
		// check it and run the service with it.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(AlarmService.class.getName(), service.getComponent().getClassName());
		// create() runs onCreate, then startCommand(0, 1) passes flags 0 and start id 1, as a real
		// start would.
		Robolectric.buildService(AlarmService.class, service).create().startCommand(0, 1);
		AlarmManager alarms = (AlarmManager) page.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		// The alarm is due 60000 ms, one minute, before the round: with the round 600000 ms ahead,
		// it fires 540000 ms from now.
		assertEquals(round - 60000, alarm.getTriggerAtMs());

		// The alarm goes off.
		alarm.operation.send();
		NotificationManager notifications = (NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE);
		// The test waits for notification id 1, since the broadcast may post it after a delay.
		assertTrue(app.until(() -> shadowOf(notifications).getNotification(1) != null));
		Notification notification = shadowOf(notifications).getNotification(1);
		assertEquals("欢乐抢红包即将开始", notification.tickerText.toString());
		// the CPU is let go once the notification is up
		app.advance(60000);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		// The user taps it.
		Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
		assertEquals(MainNewActivity.class.getName(), opened[0].getComponent().getClassName());
		assertEquals(HappyRedPackageActivity.class.getName(), opened[1].getComponent().getClassName());
		app.start(opened[0]);
		// The intents are started in order, so the page opens on top of the main screen.
		Activity reminded = app.start(opened[1]);
		app.settle(reminded);
		// The page address carries user 1001 and the session's current token.
		assertEquals(app.backend.url() + "/pages/index.html?user_id=1001&token=" + SessionUtil.getToken(),
				shadowOf((WebView) reminded.findViewById(R.id.lucky_wheel_webview)).getLastLoadedUrl());
	}
}
