/*
 * Opens the contacts list from the third main tab and checks how it filters by the pinyin of
 * names. It then opens a friend's details, shows the QR dialog, and starts sending a red packet to
 * that friend. The friends shown are also checked in FriendsDao, the local store that the list
 * fills. List positions account for the pull header, so the first friend is at position 1.
 */
package com.dorderel.strive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.database.FriendsDao;
import com.dorderel.strive.view.sortlist.SortModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The contacts list from 发现, a friend's details with the QR code of the id, and 发红包 there. */
@RunWith(RobolectricTestRunner.class)
public class ContactsListFragmentTest {

	@Test
	public void listsTheFriendsFiltersThemAndOpensOne() throws Exception {
		AppRunner app = new AppRunner();
		Activity main = app.mainScreen();
		app.login();
		// main_ll_three selects the discover tab; it must settle before discover_tv_contacts
		// exists.
		main.findViewById(R.id.main_ll_three).performClick();
		app.settle(main);
		main.findViewById(R.id.discover_tv_contacts).performClick();
		Activity contacts = app.next(main);
		ListView list = (ListView) contacts.findViewById(R.id.contacts_lv);
		assertTrue(app.until(() -> AppRunner.visibleTexts(contacts).containsAll(List.of("小红", "小明"))));
		// Loading the list also writes both friends into the local FriendsDao store.
		assertEquals(2, FriendsDao.getInstance(contacts).getAllFriends().size());

		// the pinyin of the name filters: "xiaom" leaves 小明 alone
		((EditText) contacts.findViewById(R.id.filter_edit)).setText("xiaom");
		app.settle(contacts);
		List<String> shown = AppRunner.visibleTexts(contacts);
		assertTrue(shown.contains("小明"));
		assertFalse(shown.contains("小红"));

		// the list has a pull header: the first friend is at position 1
		assertEquals(1003, ((SortModel) list.getAdapter().getItem(1)).getUser_id());
		// The child view at 1 is passed as the clicked view with id 0; the item at position 1 is
		// user 1003.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Activity detail = app.next(contacts);
		app.settle(detail);
		assertTrue(AppRunner.visibleTexts(detail).containsAll(List.of("详细资料", "小明", "1003")));

		detail.findViewById(R.id.contacts_detail_rl_qr_code).performClick();
		Dialog qr = ShadowDialog.getLatestDialog();
		assertTrue(qr.isShowing());
		// The QR image has been drawn into the ImageView by the time the dialog is shown.
		assertNotNull(((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable());
		qr.findViewById(R.id.ll_qrcode).performClick();

		detail.findViewById(R.id.contacts_detail_send_redpackages).performClick();
		Activity send = app.next(detail);
		// The send screen opens with the friend's name already in the recipient field.
		assertEquals("小明", ((EditText) send.findViewById(R.id.send_redpackages_et_choose_person)).getText().toString());
	}
}
