/*
 * Tests the login screen. app.login signs in user 1001 by phone and password. A wrong password
 * leaves the session logged out, but the typed phone still enters the history list. The WeChat, QQ
 * and Weibo buttons each sign a user in, and a repeat signs in the same user. wechat walks the
 * WeChat round trip through WXEntryActivity and returns the user id that the session then holds.
 */
package com.dorderel.strive.activity;

import static com.dorderel.strive.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.util.ConfigSharedPreferences;
import com.dorderel.strive.util.SessionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Logging in by phone and password, and with WeChat, QQ and Weibo. */
@RunWith(RobolectricTestRunner.class)
public class LoginNewActivityTest {

	@Test
	public void logsInWithPhoneAndPassword() throws Exception {
		AppRunner app = new AppRunner();
		app.home();
		app.login();
		assertEquals(1001, SessionUtil.getUserId());
		// A login leaves a token on the backend's user record.
		assertNotNull(app.backend.user(1001).get("token").getAsString());
	}

	@Test
	public void wrongPasswordShowsTheBackendsMessageAndTheHistoryOffersThePhone() throws Exception {
		AppRunner app = new AppRunner();
		Activity home = app.home();
		Activity login = app.start(new Intent(home, LoginNewActivity.class));
		type(login, R.id.et_phone_number, AppRunner.PHONE);
		type(login, R.id.et_psd, "wrong1");
		login.findViewById(R.id.commit).performClick();
		// The backend's error text comes back as a toast, and the login screen stays open.
		assertTrue(app.until(() -> "登录失败手机号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(login.isFinishing());
		assertFalse(SessionUtil.isLogin());

		Activity again = app.start(new Intent(home, LoginNewActivity.class));
		// Clicking the phone field opens the history panel, which offers the phone of the failed
		// attempt.
		again.findViewById(R.id.et_phone_number).performClick();
		assertEquals(View.VISIBLE, again.findViewById(R.id.fl_history).getVisibility());
		ListView history = again.findViewById(R.id.ll_history);
		// populateItems makes Robolectric's shadow list build its rows from the adapter, so their
		// texts can be read and clicked.
		shadowOf(history).populateItems();
		assertTrue(AppRunner.visibleTexts(again).contains(AppRunner.PHONE));
		shadowOf(history).performItemClick(0);
		assertEquals(AppRunner.PHONE, ((EditText) again.findViewById(R.id.et_phone_number)).getText().toString());
		// Picking the entry fills the field and hides the panel again.
		assertEquals(View.GONE, again.findViewById(R.id.fl_history).getVisibility());
	}

	@Test
	public void wechatSignsTheSameUserInAgain() throws Exception {
		AppRunner app = new AppRunner();
		Activity home = app.home();
		long first = wechat(app, home);
		assertTrue(SessionUtil.isBindWx());
		// Users are counted after the first WeChat sign-in; an unchanged count after the second
		// shows that no new user was made.
		int users = app.backend.state.getAsJsonArray("users").size();
		assertEquals(first, wechat(app, home));
		assertEquals(users, app.backend.state.getAsJsonArray("users").size());
	}

	@Test
	public void qqAndWeiboSignTheirUsersIn() throws Exception {
		AppRunner app = new AppRunner();
		Activity home = app.home();
		long qq = app.signInWith(home, R.id.ll_qq);
		assertTrue(SessionUtil.isBindQQ());
		assertEquals(qq, app.signInWith(home, R.id.ll_qq));
		long weibo = app.signInWith(home, R.id.ll_weibo);
		assertTrue(SessionUtil.isBindWeibo());
		// QQ and Weibo make different users, and the Weibo user's name begins with 微博用户.
		assertNotEquals(qq, weibo);
		assertTrue(SessionUtil.getUserName().startsWith("微博用户"));
		assertEquals(weibo, app.signInWith(home, R.id.ll_weibo));
	}

	/** LOGIN → 微信: WeChat answers through WXEntryActivity, and the login screen takes the code when it comes back. */
	private static long wechat(AppRunner app, Activity home) throws Exception {
		Activity login = app.start(new Intent(home, LoginNewActivity.class));
		login.findViewById(R.id.ll_wechat).performClick();
		Activity entry = app.next(login);
		// app.next on the entry screen follows the screen that it starts, and by then the entry
		// has finished.
		app.next(entry);
		assertTrue(entry.isFinishing());
		app.resume(login);
		assertTrue(app.until(() -> login.isFinishing() && SessionUtil.isLogin()));
		// Once used for the login, the stored WeChat login code is cleared to an empty string.
		assertEquals("", ConfigSharedPreferences.getWechatLoginCode(login));
		return SessionUtil.getUserId();
	}
}
