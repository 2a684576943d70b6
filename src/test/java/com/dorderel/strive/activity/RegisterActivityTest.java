/*
 * Covers sign-up from the login screen: a new phone succeeds and is logged in, and a phone already
 * held by user 1001 is refused. The agreement link opens a page served by the backend. Bad entries
 * on the register, Alipay and nickname screens are refused with their toast. Refusals are checked
 * both on screen and by the backend state staying unchanged.
 */
package com.dorderel.strive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Signing up with phone, SMS code and password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@Test
	public void signsUpAndMeShowsTheNewUser() throws Exception {
		AppRunner app = new AppRunner();
		Activity me = app.me(app.home());
		// Tapping the avatar on a logged-out ME opens the login screen, and ll_right there leads
		// to registration.
		me.findViewById(R.id.wealth_iv_icon).performClick();
		Activity login = app.next(me);
		login.findViewById(R.id.ll_right).performClick();
		Activity register = app.next(login);

		type(register, R.id.et_phone_number, "13900000009");
		type(register, R.id.et_phone_sign, app.smsCode(register));
		type(register, R.id.et_psd, "pass99");
		type(register, R.id.et_repsd, "pass99");
		register.findViewById(R.id.commit).performClick();

		// The screen finishing marks success; the session then holds the new phone, and the
		// backend user holds the typed password.
		assertTrue(app.until(register::isFinishing));
		assertEquals("13900000009", SessionUtil.getUserPhone());
		assertEquals("pass99", app.backend.user(SessionUtil.getUserId()).get("password").getAsString());
		// ME is resumed so it reloads and shows the new user's phone.
		app.resume(me);
		assertTrue(app.until(() -> AppRunner.visibleTexts(me).contains("13900000009")));
	}

	@Test
	public void aRegisteredPhoneCannotSignUpAgain() throws Exception {
		AppRunner app = new AppRunner();
		Activity login = app.start(new Intent(app.home(), LoginNewActivity.class));
		login.findViewById(R.id.ll_right).performClick();
		Activity register = app.next(login);
		type(register, R.id.et_phone_number, AppRunner.PHONE);
		type(register, R.id.et_phone_sign, app.smsCode(register));
		type(register, R.id.et_psd, "other77");
		type(register, R.id.et_repsd, "other77");
		register.findViewById(R.id.commit).performClick();
		assertTrue(app.until(() -> "该手机号已注册，请直接登录".equals(ShadowToast.getTextOfLatestToast())));
		// The screen stays open, and the existing user's password is untouched.
		assertFalse(register.isFinishing());
		assertEquals(AppRunner.PASSWORD, app.backend.user(1001).get("password").getAsString());
	}

	@Test
	public void agreementOpensTheBackendsPage() throws Exception {
		AppRunner app = new AppRunner();
		Activity login = app.start(new Intent(app.home(), LoginNewActivity.class));
		login.findViewById(R.id.ll_right).performClick();
		Activity register = app.next(login);
		register.findViewById(R.id.tv_service_agreement).performClick();
		// The agreement screen is not launched here: its Intent is read, and its webview_url is
		// fetched directly to check what the backend serves.
		Intent page = shadowOf(register).getNextStartedActivity();
		assertEquals(SlotMachineActivity.class.getName(), page.getComponent().getClassName());
		try (InputStream in = new URL(page.getStringExtra("webview_url")).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("about.html"));
		}
		// Starting that Intent shows the agreement's title.
		assertTrue(AppRunner.visibleTexts(app.start(page)).contains("服务协议"));
	}

	/** Register, Alipay and nickname screens keep a bad entry with their own message and send nothing. */
	@Test
	public void screensKeepBadEntriesWithTheirMessage() throws Exception {
		AppRunner app = new AppRunner();
		Activity home = app.home();
		Activity login = app.start(new Intent(home, LoginNewActivity.class));
		login.findViewById(R.id.ll_right).performClick();
		Activity register = app.next(login);
		// With every other field valid, the seven-digit phone is the only fault.
		type(register, R.id.et_phone_number, "1390000");
		type(register, R.id.et_phone_sign, "123456");
		type(register, R.id.et_psd, "pass99");
		type(register, R.id.et_repsd, "pass99");
		assertRefused(app, register, R.id.commit, "亲,手机号错误，请重新输入哦");
		// Each later step mends the last fault and brings in the next: a 5-character password,
		// then a mismatched repeat, then the agreement turned off.
		type(register, R.id.et_phone_number, "13900000009");
		type(register, R.id.et_psd, "pass9");
		assertRefused(app, register, R.id.commit, "密码长度最低为6位的字母或数字组合");
		type(register, R.id.et_psd, "pass99");
		type(register, R.id.et_repsd, "pass98");
		assertRefused(app, register, R.id.commit, "亲,两次输入的密码不一致，请重新输入");
		type(register, R.id.et_repsd, "pass99");
		// The agreement starts accepted, so this single click turns it off.
		register.findViewById(R.id.iv_agree).performClick();
		assertRefused(app, register, R.id.commit, "请阅读《抢红包软件许可和服务许可》");
		// Still three users: none of the refused tries created one.
		assertEquals(3, app.backend.state.getAsJsonArray("users").size());

		app.login();
		Activity person = app.personCenter(home);
		person.findViewById(R.id.person_rl_bind).performClick();
		Activity bind = app.next(person);
		bind.findViewById(R.id.person_rl_alipay).performClick();
		Activity alipay = app.next(bind);
		type(alipay, R.id.alipay_pager_et_alipay_num, "zhangsf");
		type(alipay, R.id.alipay_pager_et_name, "张三丰");
		assertRefused(app, alipay, R.id.alipay_pager_rl_commit, "亲 请输入正确的支付宝账号");
		// The refused account leaves the user's account field as JSON null.
		assertTrue(app.backend.user(1001).get("account").isJsonNull());

		person.findViewById(R.id.person_rl_nidk_name).performClick();
		Activity nick = app.next(person);
		// Saving an untouched nickname and saving a single space both give the same refusal.
		assertRefused(app, nick, R.id.updata_tv_save, "请修改后在保存");
		type(nick, R.id.updata_nick_et_nick, " ");
		assertRefused(app, nick, R.id.updata_tv_save, "请修改后在保存");
		assertEquals("测试用户", app.backend.user(1001).get("nick_name").getAsString());
	}

	/**
	 * Clears earlier toasts first, so the check sees only the toast this click produced, and
	 * confirms that a refusal leaves the screen open.
	 */
	private static void assertRefused(AppRunner app, Activity screen, int button, String message) {
		ShadowToast.reset();
		screen.findViewById(button).performClick();
		app.settle(screen);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}
}
