/*
 * Broadcast receiver fired by the alarm that AlarmService sets. It takes a CPU wake lock and posts
 * a notification announcing the red-packet event. A tap on that notification opens the main screen
 * with the red-packet web page on top. makeIntentStack builds this two-activity stack and passes
 * the page a URL that carries the current user id and token from SessionUtil.
 */
package com.dorderel.strive.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dorderel.strive.R;
import com.dorderel.strive.activity.HappyRedPackageActivity;
import com.dorderel.strive.activity.MainNewActivity;
import com.dorderel.strive.util.Contacts;
import com.dorderel.strive.util.SessionUtil;

public class CallAlarms extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// Acquires a CPU wake lock, so the device stays awake while the notification is posted.
		AlarmAlertWakeLock.acquireCpuWakeLock(context);

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = new Notification(R.drawable.icon_weibo_logo,
				"欢乐抢红包即将开始", System.currentTimeMillis());
		// Auto-cancel removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// Request code 0 together with FLAG_UPDATE_CURRENT reuses a single PendingIntent and
		// refreshes its extras, so the URL reflects the session at the latest alarm.
		PendingIntent pendingIntent = PendingIntent.getActivities(context, 0,
				makeIntentStack(context),
				PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(context, "欢乐抢红包即将开始",
				"现金红包任你抢，赶紧加入赢取大奖吧！", pendingIntent);
		notification.defaults = Notification.DEFAULT_LIGHTS;
		notification.defaults = Notification.DEFAULT_SOUND;
		// The id is fixed at 1, so each alarm replaces any earlier notification from this receiver
		// instead of adding another one.
		notificationManager.notify(1, notification);
	}

	/**
	 * 创建打开app的动作
	 * 
	 * @param context
	 * @return Intent[]
	 */
	private Intent[] makeIntentStack(Context context) {

		long user_id    = SessionUtil.getUserId();
	    String token    = SessionUtil.getToken();
        // For example, user 42 with token abc gives HTML_URL_HOST +
        // /pages/index.html?user_id=42&token=abc.
        String weburl   = Contacts.HTML_URL_HOST + "/pages/index.html?"+"user_id="+user_id+"&token="+token;
        
		Intent[] intents = new Intent[2];

		// The first intent clears the task and restarts the main screen, so pressing back from the
		// red-packet page lands there.
		intents[0] = Intent.makeRestartActivityTask(new ComponentName(context,
				MainNewActivity.class));
		
		intents[1] = new Intent(context, HappyRedPackageActivity.class);
		intents[1].putExtra("webview_url",weburl);
		
		return intents;
	}
}
