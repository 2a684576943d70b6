/*
 * Signs up a new phone through the SMS-code login screen opened from the password login. A wrong
 * code is refused, and the right one finishes the screen. That leaves a logged-in user with this
 * phone and no password.
 */
package com.dorderel.strive.activity;

import static com.dorderel.strive.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.util.SessionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Logging in, or signing up, by phone and SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginSignActivityTest {

	@Test
	public void aNewPhoneSignsUpWithItsCode() throws Exception {
		AppRunner app = new AppRunner();
		Activity login = app.start(new Intent(app.home(), LoginNewActivity.class));
		login.findViewById(R.id.tv_login_sign).performClick();
		Activity sign = app.next(login);
		assertTrue(AppRunner.visibleTexts(sign).contains("手机动态登录"));

		type(sign, R.id.et_phone_number, "13700000007");
		String code = app.smsCode(sign);
		// The wrong code is picked so it can never equal the real one: 000000, or 111111 when the
		// real code is 000000.
		type(sign, R.id.et_phone_sign, "000000".equals(code) ? "111111" : "000000");
		sign.findViewById(R.id.commit).performClick();
		assertTrue(app.until(() -> "登录失败！验证码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(SessionUtil.isLogin());

		type(sign, R.id.et_phone_sign, code);
		sign.findViewById(R.id.commit).performClick();
		// The same screen accepts the right code on a second try, and finishing it marks the
		// sign-up done.
		assertTrue(app.until(sign::isFinishing));
		assertEquals("13700000007", SessionUtil.getUserPhone());
		// A user made by SMS has a null password on the backend.
		assertTrue(app.backend.user(SessionUtil.getUserId()).get("password").isJsonNull());
	}
}
