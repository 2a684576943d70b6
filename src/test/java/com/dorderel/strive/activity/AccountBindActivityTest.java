/*
 * Drives the account-binding screen through AppRunner. Each test signs in with the QQ button, then
 * reaches the bind screen from the person center through bindScreen. It taps rows and checks both
 * the status texts read by status and the user record held by app.backend. One test binds a phone
 * by SMS, WeChat through its entry screen and Weibo in place. The other logs in as the phone user
 * after the QQ sign-in and expects the QQ bind to be refused.
 */
package com.dorderel.strive.activity;

import static com.dorderel.strive.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.util.SessionUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Binding phone, WeChat, QQ and Weibo to the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountBindActivityTest {

	@Test
	public void aQqUserBindsPhoneWechatAndWeibo() throws Exception {
		AppRunner app = new AppRunner();
		Activity home = app.home();
		app.signInWith(home, R.id.ll_qq);
		Activity bind = bindScreen(app, home);
		assertEquals("已绑定", status(bind, R.id.person_tv_bind_qq));
		assertEquals("未绑定", status(bind, R.id.person_tv_bind_phone));

		bind.findViewById(R.id.person_rl_phone).performClick();
		Activity phone = app.next(bind);
		assertTrue(AppRunner.visibleTexts(phone).contains("绑定手机号"));
		assertEquals(View.GONE, phone.findViewById(R.id.ll_third_login).getVisibility());
		type(phone, R.id.et_phone_number, "13600000006");
		type(phone, R.id.et_phone_sign, app.smsCode(phone));
		phone.findViewById(R.id.commit).performClick();
		assertTrue(app.until(phone::isFinishing));
		// The phone screen has finished, so the bind screen is resumed by hand to bring it back to
		// the foreground before the next row is tapped.
		app.resume(bind);

		bind.findViewById(R.id.person_rl_wechat).performClick();
		Activity wechat = app.next(bind);
		// app.next on the WeChat screen follows the screen that it starts in turn. Only after the
		// bind screen resumes does the session report the WeChat bind.
		app.next(wechat);
		app.resume(bind);
		assertTrue(app.until(SessionUtil::isBindWx));

		bind.findViewById(R.id.person_rl_weibo).performClick();
		// Weibo binds without leaving the bind screen. Both statuses are polled, since they change
		// only once the backend has answered.
		assertTrue(app.until(() -> "已绑定".equals(status(bind, R.id.person_tv_bind_weibo))));
		assertTrue(app.until(() -> "已绑定".equals(status(bind, R.id.person_tv_bind_wechat))));
		// The phone row shows the bound number itself rather than 已绑定.
		assertEquals("13600000006", status(bind, R.id.person_tv_bind_phone));
		JsonObject user = app.backend.user(SessionUtil.getUserId());
		assertEquals("13600000006", user.get("phone").getAsString());
		assertFalse(user.get("wx_openid").isJsonNull());
		assertFalse(user.get("weibo").isJsonNull());
	}

	@Test
	public void aQqAccountOfAnotherUserIsNotBound() throws Exception {
		AppRunner app = new AppRunner();
		Activity home = app.home();
		long qqUser = app.signInWith(home, R.id.ll_qq);
		// app.login() switches the session to user 1001, so the QQ account, still held by qqUser,
		// belongs to another user when the bind is tried.
		app.login();
		Activity bind = bindScreen(app, home);
		bind.findViewById(R.id.person_rl_qq).performClick();
		assertTrue(app.until(() -> "绑定失败：该QQ已绑定其他账号".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("未绑定", status(bind, R.id.person_tv_bind_qq));
		assertTrue(app.backend.user(1001).get("qq").isJsonNull());
		assertFalse(app.backend.user(qqUser).get("qq").isJsonNull());
	}

	/** ME → avatar → PersonCenterActivity → 账号绑定. */
	private static Activity bindScreen(AppRunner app, Activity home) throws Exception {
		// Each step waits on app.next for the screen that was started. settle lets the bind screen
		// load its statuses before they are read.
		Activity person = app.personCenter(home);
		person.findViewById(R.id.person_rl_bind).performClick();
		Activity bind = app.next(person);
		app.settle(bind);
		return bind;
	}

	private static String status(Activity bind, int id) {
		return ((TextView) bind.findViewById(id)).getText().toString();
	}
}
