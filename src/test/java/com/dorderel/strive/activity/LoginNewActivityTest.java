package com.dorderel.strive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.util.SessionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: logging in by phone and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginNewActivityTest {

	@Test
	public void logsInWithPhoneAndPassword() throws Exception {
		AppRunner app = new AppRunner();
		app.home();
		app.login();
		assertEquals(1001, SessionUtil.getUserId());
		assertNotNull(app.backend.user(1001).get("token").getAsString());
	}
}
