/*
 * Tests the address screens reached from ME: the list, the add form, the edit form and deletion.
 * Each step asserts the toast and the stored entry in the backend addresses array. Adding a
 * default address clears the default flag on the old one, and the list shows the default first.
 * Because this test runs the screens directly, returnTo pauses and resumes the list after each
 * child screen closes so that it reloads. The first test ends by checking that the order screen
 * takes the new default address.
 */
package com.dorderel.strive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The user's addresses (FFW56), adding one (FFW57), editing and deleting one (FFW59). */
@RunWith(RobolectricTestRunner.class)
public class MyLocationFragmentTest {

	@Test
	public void addsEditsAndDeletesAddressesAndTheOrderTakesTheDefault() throws Exception {
		AppRunner app = new AppRunner();
		// Uses the shared login path, so the wallet is loaded before the order screen is opened at
		// the end.
		Activity mall = ConfirmOrderFragmentTest.loggedInMall(app);
		Activity addresses = addresses(app, mall);
		ListView list = (ListView) addresses.findViewById(R.id.lv_location);
		// The two seeded addresses must have loaded before the added one is compared against them.
		assertTrue(app.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
		app.settle(addresses);
		assertTrue(AppRunner.visibleTexts(addresses).containsAll(List.of("我的地址", "张三", "13900000001", "李四")));

		// 添加: a new default address
		addresses.findViewById(R.id.ll_right).performClick();
		Activity form = app.next(addresses);
		// The area is not typed; it comes from the picker dialog confirmed below.
		fill(form, "王五", "13700000007", "人民路5号");
		form.findViewById(R.id.ll_area).performClick();
		// Confirming the area dialog without changing it picks 广东省广州市天河区, the area the stored
		// entry is checked against.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok_btn).performClick();
		form.findViewById(R.id.btn_confirm).performClick();
		// The form finishes only after the backend has accepted the save, so waiting on
		// isFinishing also waits for the request.
		assertTrue(app.until(form::isFinishing));
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		JsonObject added = address(app, "王五");
		assertEquals("广东省广州市天河区", added.get("area").getAsString());
		assertEquals(1, added.get("is_default").getAsInt());
		// Saving a new default clears is_default on 张三.
		assertEquals(0, address(app, "张三").get("is_default").getAsInt());

		// back on the list, the default first: edit it
		returnTo(addresses);
		assertTrue(app.until(() -> list.getAdapter().getCount() == 3));
		// Position 0 is 王五, because the default address is listed first.
		list.performItemClick(null, 0, 0);
		Activity detail = app.next(addresses);
		assertEquals("王五", ((EditText) detail.findViewById(R.id.et_nick)).getText().toString());
		((EditText) detail.findViewById(R.id.et_detail_location)).setText("人民路6号");
		detail.findViewById(R.id.btn_confirm).performClick();
		assertTrue(app.until(detail::isFinishing));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("人民路6号", address(app, "王五").get("address").getAsString());

		// delete 李四
		returnTo(addresses);
		assertTrue(app.until(() -> list.getAdapter().getCount() == 3));
		// After 王五 and 张三, position 2 is 李四.
		list.performItemClick(null, 2, 2);
		Activity other = app.next(addresses);
		assertEquals("李四", ((EditText) other.findViewById(R.id.et_nick)).getText().toString());
		// On the edit screen, ll_right deletes the address, and confirming the dialog sends the
		// request.
		other.findViewById(R.id.ll_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok_btn).performClick();
		assertTrue(app.until(other::isFinishing));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// address returns null once the contact is gone from the backend array.
		assertNull(address(app, "李四"));

		// the order screen takes the default
		Activity order = ConfirmOrderFragmentTest.orderScreen(app, mall, 0, "1");
		assertTrue(AppRunner.visibleTexts(order).containsAll(List.of("王五", "13700000007", "广东省广州市天河区人民路6号")));
	}

	@Test
	public void theFormSavesOnlyCompleteAddressesWithAMobileNumber() throws Exception {
		AppRunner app = new AppRunner();
		Activity mall = ConfirmOrderFragmentTest.loggedInMall(app);
		Activity addresses = addresses(app, mall);
		addresses.findViewById(R.id.ll_right).performClick();
		Activity form = app.next(addresses);
		fill(form, "王五", "12345678901", "人民路5号");
		// no area yet
		assertFalse(form.findViewById(R.id.btn_confirm).isEnabled());
		form.findViewById(R.id.ll_area).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok_btn).performClick();
		assertTrue(form.findViewById(R.id.btn_confirm).isEnabled());

		// not a mobile number: nothing is sent
		form.findViewById(R.id.btn_confirm).performClick();
		// 12345678901 has 11 digits but is rejected as a mobile number, so only the toast appears.
		assertEquals("亲,手机号错误，请重新输入哦", ShadowToast.getTextOfLatestToast());
		// Settling lets any late request run, so the checks below would catch a save sent in spite
		// of the toast.
		app.settle(form);
		assertFalse(form.isFinishing());
		assertNull(address(app, "王五"));

		// a mobile number, the default switch off: the old default stays
		((EditText) form.findViewById(R.id.et_phone)).setText("13700000007");
		// The default switch starts on for a new address, so one click turns it off.
		form.findViewById(R.id.iv_default_location).performClick();
		form.findViewById(R.id.btn_confirm).performClick();
		assertTrue(app.until(form::isFinishing));
		assertEquals(0, address(app, "王五").get("is_default").getAsInt());
		// Because the new address was not a default, 张三 keeps the flag.
		assertEquals(1, address(app, "张三").get("is_default").getAsInt());
	}

	/** ME → 联系地址. */
	private static Activity addresses(AppRunner app, Activity mall) throws Exception {
		mall.findViewById(R.id.title_ll_wealth_set).performClick();
		Activity me = app.next(mall);
		((ListView) me.findViewById(R.id.lv_listView)).performItemClick(null, 2, 2);
		return app.next(me);
	}

	private static void fill(Activity form, String contacts, String phone, String address) {
		((EditText) form.findViewById(R.id.et_nick)).setText(contacts);
		((EditText) form.findViewById(R.id.et_phone)).setText(phone);
		((EditText) form.findViewById(R.id.et_detail_location)).setText(address);
	}

	/** The screen on top finished: the list is paused and resumed, as the system does on the way back. */
	private static void returnTo(Activity activity) {
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		// The order mirrors the system returning to a screen; the reload is triggered on resume.
		instrumentation.callActivityOnPause(activity);
		instrumentation.callActivityOnResume(activity);
	}

	private static JsonObject address(AppRunner app, String contacts) {
		// Matches by contacts name and returns the first entry found, or null when none matches.
		for (JsonElement address : app.backend.state.getAsJsonArray("addresses")) {
			if (address.getAsJsonObject().get("contacts").getAsString().equals(contacts)) {
				return address.getAsJsonObject();
			}
		}
		return null;
	}
}
