package com.dorderel.strive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dorderel.strive.AppRunner.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.util.SessionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Job 3: signing up with phone, SMS code and password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@Test
	public void signsUpAndMeShowsTheNewUser() throws Exception {
		AppRunner app = new AppRunner();
		Activity me = app.me(app.home());
		me.findViewById(R.id.wealth_iv_icon).performClick();
		Activity login = app.next(me);
		login.findViewById(R.id.ll_right).performClick();
		Activity register = app.next(login);

		type(register, R.id.et_phone_number, "13900000009");
		type(register, R.id.et_phone_sign, app.smsCode(register));
		type(register, R.id.et_psd, "pass99");
		type(register, R.id.et_repsd, "pass99");
		register.findViewById(R.id.commit).performClick();

		assertTrue(app.until(register::isFinishing));
		assertEquals("13900000009", SessionUtil.getUserPhone());
		assertEquals("pass99", app.backend.user(SessionUtil.getUserId()).get("password").getAsString());
		app.resume(me);
		assertTrue(app.until(() -> AppRunner.visibleTexts(me).contains("13900000009")));
	}

	@Test
	public void agreementOpensTheBackendsPage() throws Exception {
		AppRunner app = new AppRunner();
		Activity login = app.start(new Intent(app.home(), LoginNewActivity.class));
		login.findViewById(R.id.ll_right).performClick();
		Activity register = app.next(login);
		register.findViewById(R.id.tv_service_agreement).performClick();
		Intent page = shadowOf(register).getNextStartedActivity();
		assertEquals(SlotMachineActivity.class.getName(), page.getComponent().getClassName());
		try (InputStream in = new URL(page.getStringExtra("webview_url")).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("about.html"));
		}
		assertTrue(AppRunner.visibleTexts(app.start(page)).contains("服务协议"));
	}
}
