/*
 * Opens the system message list and waits for the first page of 20 rows, then selects row 20 and
 * waits for the other 2. It then clicks the four newest rows and checks where each leads: two
 * fragment hosts with their indexes and a goods id, the in-app web page, and nothing for a
 * text-only message.
 */
package com.dorderel.strive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryActivity;
import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.activity.HappyRedPackageActivity;
import com.dorderel.strive.util.Contacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** System messages (FF15): the list and load more, type-0 rows follow their links. */
@RunWith(RobolectricTestRunner.class)
public class SysMsgNewFragmentTest {

	@Test
	public void listsTheSystemMessagesAndTypeZeroRowsFollowTheirLinks() throws Exception {
		AppRunner app = new AppRunner();
		Activity sys = app.systemMessages();
		ListView list = sys.findViewById(R.id.sys_msg_lv_listView);
		// The adapter count includes header and footer rows, so these are added to the 20
		// messages.
		assertTrue(app.until(() -> list.getAdapter().getCount() == 20 + list.getHeaderViewsCount() + list.getFooterViewsCount()));
		assertTrue(AppRunner.visibleTexts(sys).contains("为了账户安全，请修改登录密码"));

		// Selecting position 20 reaches the end of the first page. The count then grows to 22, the
		// seeded total.
		list.setSelection(20);
		assertTrue(app.until(() -> list.getAdapter().getCount() == 22 + list.getHeaderViewsCount() + list.getFooterViewsCount()));

		// Newest first: 修改密码 (FFW58), a complaint about packet 6901 (FF9), the H5 page, then text only.
		list.performItemClick(null, 1, 0);
		Intent intent = shadowOf(sys).getNextStartedActivity();
		assertEquals(FragmentFactoryWhiteActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(58, intent.getIntExtra(Contacts.Extra.FRAGMENT_INDEX, -1));
		list.performItemClick(null, 2, 0);
		intent = shadowOf(sys).getNextStartedActivity();
		assertEquals(FragmentFactoryActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(9, intent.getIntExtra(Contacts.Extra.FRAGMENT_INDEX, -1));
		assertEquals("6901", intent.getStringExtra(Contacts.COUPON_GOODS_ID));
		list.performItemClick(null, 3, 0);
		intent = shadowOf(sys).getNextStartedActivity();
		assertEquals(HappyRedPackageActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(app.backend.url() + "/pages/index.html", intent.getStringExtra(Contacts.Extra.WEBVIEW_URL));
		list.performItemClick(null, 4, 0);
		// The text-only row starts no activity, so the queue is empty.
		assertNull(shadowOf(sys).getNextStartedActivity());
	}
}
