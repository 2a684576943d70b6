/*
 * Goes from the mall, logged in, to the person center's bind screen and its Alipay row, fills in
 * the account and real name, and commits. It checks that the backend stored both on user 1001 and
 * that the bind screen shows the account as bound after resuming. It also checks that reopening
 * the row shows the name with its first character masked.
 */
package com.dorderel.strive.fragment;

import static com.dorderel.strive.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Binding an Alipay account with the real name (FF5, from the bind screen's Alipay row). */
@RunWith(RobolectricTestRunner.class)
public class AlipayPagerFragmentTest {

	@Test
	public void bindsTheAccountAndShowsTheNameMasked() throws Exception {
		AppRunner app = new AppRunner();
		Activity home = app.home();
		app.login();
		Activity person = app.personCenter(home);
		person.findViewById(R.id.person_rl_bind).performClick();
		Activity bind = app.next(person);
		bind.findViewById(R.id.person_rl_alipay).performClick();
		Activity alipay = app.next(bind);
		type(alipay, R.id.alipay_pager_et_alipay_num, "zhangsf@example.com");
		type(alipay, R.id.alipay_pager_et_name, "张三丰");
		alipay.findViewById(R.id.alipay_pager_rl_commit).performClick();
		// Waits for the Alipay screen to finish before reading the backend, so the stored account
		// is the committed one.
		assertTrue(app.until(alipay::isFinishing));

		JsonObject account = app.backend.user(1001).getAsJsonObject("account");
		assertEquals("zhangsf@example.com", account.get("email").getAsString());
		assertEquals("张三丰", account.get("real_name").getAsString());
		// The bind screen is resumed by hand, and its label is then awaited until it reads as
		// bound.
		app.resume(bind);
		assertTrue(app.until(() -> "已绑定".equals(((TextView) bind.findViewById(R.id.person_tv_bind_alipay)).getText().toString())));
		bind.findViewById(R.id.person_rl_alipay).performClick();
		Activity again = app.next(bind);
		// Only the first character is hidden: 张三丰 shows as *三丰.
		assertTrue(AppRunner.visibleTexts(again).contains("*三丰"));
		assertTrue(AppRunner.visibleTexts(again).contains("zhangsf@example.com"));
	}
}
