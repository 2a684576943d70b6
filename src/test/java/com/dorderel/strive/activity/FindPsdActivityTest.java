/*
 * Walks the forgotten-password flow from the login screen. The code from app.smsCode and a new
 * password typed twice reset the phone's password. After that, the old AppRunner.PASSWORD is
 * refused and fresh77 logs user 1001 in.
 */
package com.dorderel.strive.activity;

import static com.dorderel.strive.AppRunner.type;
import static org.junit.Assert.assertEquals;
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

/** Resetting a forgotten password by SMS. */
@RunWith(RobolectricTestRunner.class)
public class FindPsdActivityTest {

	@Test
	public void resetPasswordReplacesTheOldOne() throws Exception {
		AppRunner app = new AppRunner();
		Activity home = app.home();
		Activity login = app.start(new Intent(home, LoginNewActivity.class));
		login.findViewById(R.id.tv_psd).performClick();
		Activity find = app.next(login);
		assertTrue(AppRunner.visibleTexts(find).contains("忘记密码"));

		type(find, R.id.et_phone_number, AppRunner.PHONE);
		type(find, R.id.et_phone_sign, app.smsCode(find));
		type(find, R.id.et_psd, "fresh77");
		type(find, R.id.et_repsd, "fresh77");
		find.findViewById(R.id.commit).performClick();
		// Success shows first as the screen finishing, then as the toast asking the user to log in
		// again.
		assertTrue(app.until(find::isFinishing));
		assertEquals("密码修改成功,请重新登录", ShadowToast.getTextOfLatestToast());

		Activity again = app.start(new Intent(home, LoginNewActivity.class));
		type(again, R.id.et_phone_number, AppRunner.PHONE);
		type(again, R.id.et_psd, AppRunner.PASSWORD);
		again.findViewById(R.id.commit).performClick();
		// The old password now fails with the backend's message, which shows the reset replaced it
		// rather than adding a second one.
		assertTrue(app.until(() -> "登录失败手机号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
		app.login(AppRunner.PHONE, "fresh77");
		assertEquals(1001, SessionUtil.getUserId());
	}
}
