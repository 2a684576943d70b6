/*
 * Changes the nickname from the person center. It checks that the new name reaches the session,
 * the backend's user record, the person center once resumed, and the ME screen. The save completes
 * later, so the session is polled before the other checks.
 */
package com.dorderel.strive.fragment;

import static com.dorderel.strive.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.util.SessionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Changing the nickname (PersonCenter → 昵称 → UpdataNickActivity). */
@RunWith(RobolectricTestRunner.class)
public class UpdataNickFragmentTest {

	@Test
	public void theNewNameShowsOnMe() throws Exception {
		AppRunner app = new AppRunner();
		Activity home = app.home();
		app.login();
		Activity person = app.personCenter(home);
		person.findViewById(R.id.person_rl_nidk_name).performClick();
		Activity nick = app.next(person);
		// The nickname screen opens with the current name.
		assertTrue(AppRunner.visibleTexts(nick).contains("测试用户"));
		type(nick, R.id.updata_nick_et_nick, "新昵称");
		nick.findViewById(R.id.updata_tv_save).performClick();
		assertTrue(app.until(() -> "新昵称".equals(SessionUtil.getUserName())));
		assertEquals("新昵称", app.backend.user(1001).get("nick_name").getAsString());

		// The person center is resumed before its text is checked for the new name.
		app.resume(person);
		assertTrue(AppRunner.visibleTexts(person).contains("新昵称"));
		Activity me = app.me(home);
		assertTrue(AppRunner.visibleTexts(me).contains("新昵称"));
	}
}
