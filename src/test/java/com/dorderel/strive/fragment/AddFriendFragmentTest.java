/*
 * Exercises the ways of adding a friend while logged in against the backend through AppRunner.
 * addFriends walks main → discover → contacts → add, and contactsListShows checks the screen that
 * a successful add opens. PhoneBook serves a single row as the device's contacts. The tests cover
 * searching and adding with both friend lists updated, invitations by SMS, scanning and sharing,
 * and adding through the H5 page's JavaScript bridge, including a refused second add of an
 * existing friend.
 */
package com.dorderel.strive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.activity.ContactsListActivity;
import com.dorderel.strive.activity.HappyRedPackageActivityTest;
import com.dorderel.strive.util.IntentRule;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

/** Adding friends by search, from the phone's contacts, by scan, by invitation and from the H5 page. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendFragmentTest {

	/** 发现 → 通讯录 → the add icon, logged in with {@code phone}. */
	private static Activity addFriends(AppRunner app, String phone) throws Exception {
		// The main screen comes up first and login follows, so every screen opened below loads as
		// the given phone's user.
		Activity main = app.mainScreen();
		app.login(phone, AppRunner.PASSWORD);
		main.findViewById(R.id.main_ll_three).performClick();
		app.settle(main);
		main.findViewById(R.id.discover_tv_contacts).performClick();
		Activity contacts = app.next(main);
		app.settle(contacts);
		contacts.findViewById(R.id.title_tv_find_add_friends).performClick();
		Activity add = app.next(contacts);
		app.settle(add);
		return add;
	}

	/** The contacts list that adding a friend opens, once it shows {@code name}. */
	private static void contactsListShows(AppRunner app, Activity from, String name) throws Exception {
		// Takes the screen started from the given one and waits, with until, for the backend's
		// data to show the name.
		Activity list = app.next(from);
		assertTrue(list instanceof ContactsListActivity);
		assertTrue(app.until(() -> AppRunner.visibleTexts(list).contains(name)));
	}

	/** The phone's contacts provider with one contact. */
	public static class PhoneBook extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The projection must have exactly two columns, name then number, because MatrixCursor
			// rejects a row whose length differs from its column count. The selection, arguments
			// and sort order are ignored.
			MatrixCursor phones = new MatrixCursor(projection);
			phones.addRow(new Object[] { "王芳", "13900000009" });
			return phones;
		}

		@Override
		public boolean onCreate() {
			// Returning true marks the provider as loaded.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Writes are not supported: insert returns null, and delete and update report zero rows.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void findsAUserByPhoneAndAddsThem() throws Exception {
		AppRunner app = new AppRunner();
		Activity add = addFriends(app, "13800000002");
		add.findViewById(R.id.lv_search).performClick();
		Activity search = app.next(add);
		EditText keyword = (EditText) search.findViewById(R.id.searchBar);

		// A number with no account first shows the no-result view; the same field is then reused
		// for a real user.
		keyword.setText("13899999999");
		search.findViewById(R.id.search).performClick();
		assertTrue(app.until(() -> search.findViewById(R.id.noresult).getVisibility() == View.VISIBLE));

		keyword.setText("13800000003");
		search.findViewById(R.id.search).performClick();
		ListView results = (ListView) search.findViewById(R.id.result_lv);
		assertTrue(app.until(() -> AppRunner.visibleTexts(search).contains("小明")));
		// The first result row is clicked with its own child view, 小明's entry.
		results.performItemClick(results.getChildAt(0), 0, 0);
		Activity one = app.next(search);
		app.settle(one);
		assertTrue(AppRunner.visibleTexts(one).contains("1003"));
		one.findViewById(R.id.contacts_detail_send_redpackages).performClick();
		// The detail screen closes once the add completes, and the toast confirms it.
		assertTrue(app.until(one::isFinishing));
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		contactsListShows(app, one, "小明");
		// Both friend lists in the backend state must name the other user: 1002 is the logged-in
		// user and 1003 the one added.
		assertTrue(app.backend.state.getAsJsonObject("friends").getAsJsonArray("1002").toString().contains("1003"));
		assertTrue(app.backend.state.getAsJsonObject("friends").getAsJsonArray("1003").toString().contains("1002"));
	}

	@Test
	public void invitesFromThePhonesContactsScansAndShares() throws Exception {
		AppRunner app = new AppRunner();
		// The provider is registered under the contacts authority before the add screen opens, so
		// the phone-contacts screen reads PhoneBook's single row.
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		Activity add = addFriends(app, AppRunner.PHONE);
		assertTrue(AppRunner.visibleTexts(add).contains("我的ID号:1001"));

		add.findViewById(R.id.add_friends_ll_search).performClick();
		Activity phone = app.next(add);
		app.settle(phone);
		assertTrue(AppRunner.visibleTexts(phone).contains("王芳"));
		((ListView) phone.findViewById(R.id.contacts_lv)).performItemClick(null, 1, 0);
		Intent sms = shadowOf(phone).getNextStartedActivity();
		assertEquals("smsto:13900000009", sms.getDataString());
		// The invitation link ends with the logged-in user's id, 1001, the same id shown in the
		// add screen's header.
		assertTrue(sms.getStringExtra("sms_body").endsWith("/pages/index.html?user_id=1001"));

		add.findViewById(R.id.add_friends_ll_sweep).performClick();
		assertEquals(CaptureActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());

		add.findViewById(R.id.wechat_share_icon).performClick();
		Intent wechat = shadowOf(add).getNextStartedActivity();
		assertTrue(wechat.getBooleanExtra("is_share_via_wechat", false));
		assertTrue(wechat.getStringExtra("shareUrl").endsWith("/pages/index.html?user_id=1001"));

		add.findViewById(R.id.qq_share_icon).performClick();
		// The QQ share ends in a toast rather than a started activity, so only the toast is
		// awaited.
		assertTrue(app.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void addsTheUserThatTheH5PageFoundAndRefusesAFriendAgain() throws Exception {
		AppRunner app = new AppRunner();
		Activity main = app.mainScreen();
		app.login("13800000002", AppRunner.PASSWORD);
		// the page's coin sound: the device plays any sound
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		IntentRule.intentPage(main, app.backend.url() + "/pages/index.html");
		Activity page = app.next(main);
		// The bridge named redpackage is fetched only after the page has started, as
		// HappyRedPackageActivityTest's helper checks.
		HappyRedPackageActivityTest.pageStarted(page);
		Object bridge = shadowOf((WebView) page.findViewById(R.id.lucky_wheel_webview)).getJavascriptInterface("redpackage");
		// performProcess is reached by reflection because the bridge's type is not named here;
		// setAccessible allows the call even when the declaring class is not public.
		Method performProcess = bridge.getClass().getMethod("performProcess", String.class);
		performProcess.setAccessible(true);

		// The message is JSON whose data field is itself a JSON string, hence the double escaping;
		// id 1003 is 小明.
		performProcess.invoke(bridge, "{\"method\":\"searchFriendById:\",\"data\":\"{\\\"id\\\":\\\"1003\\\",\\\"nick_name\\\":\\\"小明\\\",\\\"headimgurl\\\":\\\"\\\"}\"}");
		Activity one = app.next(page);
		app.settle(one);
		assertTrue(AppRunner.visibleTexts(one).containsAll(List.of("小明", "1003")));
		one.findViewById(R.id.contacts_detail_send_redpackages).performClick();
		assertTrue(app.until(one::isFinishing));
		contactsListShows(app, one, "小明");

		// User 1001 is already a friend of 1002, so the add is refused with a toast and the list
		// stays [1001,1003].
		performProcess.invoke(bridge, "{\"method\":\"searchFriendById:\",\"data\":\"{\\\"id\\\":\\\"1001\\\",\\\"nick_name\\\":\\\"测试用户\\\",\\\"headimgurl\\\":\\\"\\\"}\"}");
		Activity again = app.next(page);
		again.findViewById(R.id.contacts_detail_send_redpackages).performClick();
		assertTrue(app.until(() -> "刷新失败：已经是好友了".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("[1001,1003]", app.backend.state.getAsJsonObject("friends").getAsJsonArray("1002").toString());
	}
}
