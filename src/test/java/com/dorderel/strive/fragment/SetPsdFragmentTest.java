package com.dorderel.strive.fragment;

import static com.dorderel.strive.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.util.IntentRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 11: changing the password in FFW58, which only a server link opens: the system message
 * "账户安全提醒" (the red-packet and messages part's seed) carries {@code qiangJs:||fragment:58}, and
 * its row hands the link to IntentRule.intentPage, as this test does.
 */
@RunWith(RobolectricTestRunner.class)
public class SetPsdFragmentTest {

	@Test
	public void aWrongOldPasswordIsRefusedTheRightOneChangesIt() throws Exception {
		AppRunner app = new AppRunner();
		Activity home = app.home();
		app.login();
		Activity me = app.me(home);
		IntentRule.intentPage(me, "qiangJs:||fragment:58");
		Activity set = app.next(me);
		assertTrue(AppRunner.visibleTexts(set).contains("修改密码"));

		type(set, R.id.et_old_psd, "notmine1");
		type(set, R.id.et_psd, "brand9");
		type(set, R.id.et_repsd, "brand9");
		set.findViewById(R.id.btn_confirm).performClick();
		assertTrue(app.until(() -> "原始密码错误或新密码不匹配".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(set.isFinishing());

		type(set, R.id.et_old_psd, AppRunner.PASSWORD);
		set.findViewById(R.id.btn_confirm).performClick();
		assertTrue(app.until(set::isFinishing));
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("brand9", app.backend.user(1001).get("password").getAsString());
	}
}
