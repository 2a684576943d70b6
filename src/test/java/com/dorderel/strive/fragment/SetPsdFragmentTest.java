package com.dorderel.strive.fragment;

import static com.dorderel.strive.AppRunner.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Changing the password in FFW58, which only a server link opens: the system message
 * "账户安全提醒" carries {@code qiangJs:||fragment:58}, and its row in FF15 follows it.
 */
@RunWith(RobolectricTestRunner.class)
public class SetPsdFragmentTest {

	@Test
	public void aWrongOldPasswordIsRefusedTheRightOneChangesIt() throws Exception {
		AppRunner app = new AppRunner();
		Activity sys = app.systemMessages();
		ListView list = sys.findViewById(R.id.sys_msg_lv_listView);
		// Position 1 is the newest message, 账户安全提醒, whose link opens FFW58.
		list.performItemClick(null, 1, 0);
		Activity set = app.next(sys);
		assertTrue(AppRunner.visibleTexts(set).contains("修改密码"));

		type(set, R.id.et_old_psd, "notmine1");
		// over 12 characters, spaces included: the box keeps the trimmed password
		type(set, R.id.et_psd, "brand9       ");
		assertEquals("brand9", ((EditText) set.findViewById(R.id.et_psd)).getText().toString());
		// The box is typed again so it holds exactly brand9 before confirming.
		type(set, R.id.et_psd, "brand9");
		type(set, R.id.et_repsd, "brand9");
		set.findViewById(R.id.btn_confirm).performClick();
		// A wrong old password gets the same toast as a mismatch, and the form stays open.
		assertTrue(app.until(() -> "原始密码错误或新密码不匹配".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(set.isFinishing());

		// Only the old password changes; both new-password boxes still hold brand9.
		type(set, R.id.et_old_psd, AppRunner.PASSWORD);
		set.findViewById(R.id.btn_confirm).performClick();
		assertTrue(app.until(set::isFinishing));
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// The backend stores the new password as typed.
		assertEquals("brand9", app.backend.user(1001).get("password").getAsString());
	}
}
