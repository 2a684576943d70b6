/*
 * Opens the profile centre for user 1001 and edits the nickname twice. The first edit uses a valid
 * session and is checked in the backend and on screen. The second follows a fresh login that has
 * replaced the token, so the backend refuses the save, the session is cleared and ME falls back to
 * its login prompt. That fresh login goes straight to the backend over HTTP, as another device
 * would.
 */
package com.dorderel.strive.activity;

import static com.dorderel.strive.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.util.SessionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The profile centre and its ID row; a request whose sign no longer matches logs the user out. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterActivityTest {

	@Test
	public void showsTheProfileAndTheIdRowSavesThroughUserData() throws Exception {
		AppRunner app = new AppRunner();
		Activity home = app.home();
		app.login();
		Activity person = app.personCenter(home);
		assertTrue(AppRunner.visibleTexts(person).contains("测试用户"));
		assertTrue(AppRunner.visibleTexts(person).contains("1001"));

		person.findViewById(R.id.person_rl_app_num).performClick();
		Activity account = app.next(person);
		type(account, R.id.updata_nick_et_nick, "阿测");
		account.findViewById(R.id.updata_tv_save).performClick();
		// Saving finishes the editor, and by then the backend already holds the new name.
		assertTrue(app.until(account::isFinishing));
		assertEquals("阿测", app.backend.user(1001).get("nick_name").getAsString());
		// Robolectric does not hand a finished activity's result back on its own, so the editor's
		// result is delivered to the profile screen by hand.
		shadowOf(person).receiveResult(account.getIntent(), shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());
		assertTrue(app.until(() -> AppRunner.visibleTexts(person).contains("阿测")));
	}

	@Test
	public void aSignThatNoLongerMatchesLogsTheUserOut() throws Exception {
		AppRunner app = new AppRunner();
		Activity home = app.home();
		app.login();
		String token = SessionUtil.getToken();
		Activity person = app.personCenter(home);
		// The same account logs in on another phone: the backend hands out a new token.
		HttpURLConnection other = (HttpURLConnection) new URL(app.backend.url() + "/api/user/login_password").openConnection();
		other.setDoOutput(true);
		other.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = other.getOutputStream()) {
			// The form body uses the same phone and password as app.login, so the backend issues
			// user 1001 a new token.
			out.write(("phone=" + AppRunner.PHONE + "&password=" + AppRunner.PASSWORD).getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, other.getResponseCode());
		// The backend now holds a different token from the one this session still uses.
		assertNotEquals(token, app.backend.user(1001).get("token").getAsString());

		person.findViewById(R.id.person_rl_nidk_name).performClick();
		Activity nick = app.next(person);
		type(nick, R.id.updata_nick_et_nick, "新昵称");
		nick.findViewById(R.id.updata_tv_save).performClick();
		assertTrue(app.until(() -> !SessionUtil.isLogin()));
		// The save never reached the user record, so the name is still the seeded one.
		assertEquals("测试用户", app.backend.user(1001).get("nick_name").getAsString());
		assertTrue(AppRunner.visibleTexts(app.me(home)).contains("登录/注册"));
		assertFalse(SessionUtil.isBindPhone());
	}
}
