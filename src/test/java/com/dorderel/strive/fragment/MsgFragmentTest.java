/*
 * Checks the unread badges on the main screen and in the message tab, and that they go away once
 * the two message lists have been opened. The badge counts come from backend messages newer than
 * the cursors kept in SessionUtil. Opening a list moves its cursor to the newest id, and a
 * relaunch then shows no badges. text requires a badge to be visible before reading it, and open
 * checks the INDEX extra before starting the screen.
 */
package com.dorderel.strive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.util.SessionUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message centre (消息 tab) with the unread counts from the backend. */
@RunWith(RobolectricTestRunner.class)
public class MsgFragmentTest {

	@Test
	public void showsTheUnreadCountsWhichDropAfterReading() throws Exception {
		AppRunner app = new AppRunner();
		// 80 more system messages: 102 unread system, 22 unread red-packet messages.
		JsonArray sys = app.backend.state.getAsJsonArray("sys_msgs");
		// Ids 200 to 279 are 80 copies of the first seeded message. deepCopy keeps the seed entry
		// unchanged when the id is overwritten.
		for (int id = 200; id < 280; id++) {
			JsonObject msg = sys.get(0).getAsJsonObject().deepCopy();
			msg.addProperty("id", id);
			sys.add(msg);
		}
		app.mainScreen();
		app.login();
		// Relaunching after login makes the main screen fetch the counts as a logged-in user.
		Activity main = app.relaunch();
		// 102 + 22 = 124 unread in total, more than 99, so the badge shows "99+".
		assertEquals("99+", text(main, R.id.tv_msg_count));

		main.findViewById(R.id.main_ll_two).performClick();
		app.settle(main);
		assertEquals("99+", text(main, R.id.tv_sys_msg));
		assertEquals("22", text(main, R.id.tv_qhb_msg));
		assertEquals("新年快乐", text(main, R.id.tv_qhb_con));

		main.findViewById(R.id.rl_qhb_msg).performClick();
		Activity qhb = open(app, main, 14);
		// Opening the red-packet list moves its cursor; the wait covers the load that sets it.
		assertTrue(app.until(() -> "7922".equals(SessionUtil.getQhbCursor())));
		qhb.finish();
		main.findViewById(R.id.rl_sys).performClick();
		Activity sysMsgs = open(app, main, 15);
		// 279 is the highest system message id, the last one the loop added.
		assertTrue(app.until(() -> "279".equals(SessionUtil.getSysCursor())));
		sysMsgs.finish();
		main.findViewById(R.id.ll_right).performClick();
		// ll_right starts a screen with INDEX 11; getNextStartedActivity consumes the intent
		// rather than launching it.
		assertEquals(11, shadowOf(main).getNextStartedActivity().getIntExtra("com.dorderel.strive.fragment.INDEX", -1));

		// With both cursors at the newest ids, a fresh main screen has nothing unread.
		main = app.relaunch();
		assertEquals(View.GONE, main.findViewById(R.id.tv_msg_count).getVisibility());
		main.findViewById(R.id.main_ll_two).performClick();
		app.settle(main);
		assertEquals(View.GONE, main.findViewById(R.id.tv_sys_msg).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tv_qhb_msg).getVisibility());
	}

	private static String text(Activity activity, int id) {
		// The badge must be visible before its text is read, so a hidden badge fails here instead
		// of returning stale text.
		View view = activity.findViewById(id);
		assertEquals(View.VISIBLE, view.getVisibility());
		return ((TextView) view).getText().toString();
	}

	private static Activity open(AppRunner app, Activity from, int index) throws ClassNotFoundException {
		// The intent is peeked so it stays queued for app.next after its INDEX is checked.
		Intent intent = shadowOf(from).peekNextStartedActivity();
		assertEquals(index, intent.getIntExtra("com.dorderel.strive.fragment.INDEX", -1));
		Activity opened = app.next(from);
		app.settle(opened);
		return opened;
	}
}
