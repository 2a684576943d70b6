/*
 * Checks the mall's goods detail screen by driving the app through AppRunner, with a backend whose
 * JSON state the tests can read and change. The first test follows one goods from the home grid to
 * its detail, its photo viewer, the login gate, the quantity dialog and the order screen. The
 * second opens a category slot, then checks that a detail shows its lottery link only after the
 * mall has fetched the jump flag. Screens fill in after requests, so each step waits with
 * app.until before it asserts.
 */
package com.dorderel.strive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.activity.LoginNewActivity;
import com.dorderel.strive.util.ConfigSharedPreferences;
import com.dorderel.strive.view.QuantityView;
import com.dorderel.strive.widget.AlertDialogHongbaoQuality;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A goods of the mall home, its detail, its photos, and buying it. */
@RunWith(RobolectricTestRunner.class)
public class HongBaoMailDetailTest {

	@Test
	public void showsTheGoodsAndBuysItAfterALogin() throws Exception {
		AppRunner app = new AppRunner();
		Activity mall = app.home();
		GridView goods = (GridView) mall.findViewById(R.id.gv_three);
		// Clicking before the adapter holds a row would click into an empty grid, so the test
		// waits for at least one goods.
		assertTrue(app.until(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0));
		// Passing a null view with position 0 is enough to reach the grid's item listener.
		goods.performItemClick(null, 0, 0);
		Activity detail = app.next(mall);
		assertTrue(app.until(() -> AppRunner.visibleTexts(detail).contains("￥9.90")));
		List<String> shown = AppRunner.visibleTexts(detail);
		// Passing shown.toString() as the message prints every visible text when one of the
		// expected texts is missing.
		assertTrue(shown.toString(), shown.containsAll(List.of("保温杯", "316不锈钢内胆\n保温12小时", "京东价:19.0")));
		Gallery gallery = (Gallery) detail.findViewById(R.id.galllery);
		// Three gallery images and two detail rows are what the backend returns for the first
		// goods on the home grid.
		assertEquals(3, gallery.getAdapter().getCount());
		assertEquals(2, ((ListView) detail.findViewById(R.id.lv_goods_detail)).getAdapter().getCount());

		// the second image opens the photo viewer at that image
		gallery.performItemClick(null, 1, 1);
		FragmentActivity photos = (FragmentActivity) app.next(detail);
		ViewPager pager = (ViewPager) photos.findViewById(R.id.viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		// The pager starts at position 1, the same gallery position that was clicked.
		assertEquals(1, pager.getCurrentItem());

		// logged out, 立即购买 asks for a login first
		detail.findViewById(R.id.btn_ok).performClick();
		// getNextStartedActivity takes the intent off the queue, so later checks on detail see
		// only the activities started after this one.
		assertEquals(LoginNewActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		app.login();
		// a goods whose detail has not loaded opens no quantity dialog
		Activity unloaded = app.start(new Intent(RuntimeEnvironment.getApplication(), FragmentFactoryWhiteActivity.class)
				.putExtra("com.dorderel.strive.fragment.INDEX", HongBaoMailDetail.INDEX).putExtra("coupon_goods_id", "9999"));
		// settle runs the pending work first, so the click below happens after the request for
		// goods 9999 has had its chance to answer.
		app.settle(unloaded);
		unloaded.findViewById(R.id.btn_ok).performClick();
		// The check passes when there is no dialog at all or when the latest dialog is of any
		// other type.
		assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialogHongbaoQuality);

		// Back on the loaded detail and now logged in, the same button opens the quantity dialog.
		detail.findViewById(R.id.btn_ok).performClick();
		Dialog quantity = ShadowDialog.getLatestDialog();
		((QuantityView) quantity.findViewById(R.id.quantityView_add)).getEditText().setText("2");
		quantity.findViewById(R.id.alert_btn_confirm).performClick();
		Activity order = app.next(detail);
		// The order screen is the same host activity with fragment index 64, and the quantity
		// travels as the string extra yydb_num.
		assertEquals(64, order.getIntent().getIntExtra("com.dorderel.strive.fragment.INDEX", 0));
		assertEquals("2", order.getIntent().getStringExtra("yydb_num"));
		app.settle(order);
		// ￥19.80 is 2 × ￥9.90, the quantity typed in times the detail's price.
		assertTrue(AppRunner.visibleTexts(order).containsAll(List.of("保温杯", "￥19.80")));
	}

	@Test
	public void aCategorySlotOpensItsGoodsAndTheLotteryLinkWantsTheJumpFlag() throws Exception {
		AppRunner app = new AppRunner();
		Activity mall = app.home();
		app.settle(mall);
		mall.findViewById(R.id.item_rl1).performClick();
		Activity slot = app.next(mall);
		assertTrue(app.until(() -> AppRunner.visibleTexts(slot).contains("8块8包邮专区")));
		assertTrue(AppRunner.visibleTexts(slot).containsAll(List.of("8块8包邮", "￥9.80+红币5", "淘宝价:30.0")));

		// 蓝牙耳机 has a lottery round: its link shows once the mall, back on top, has fetched the jump flag
		assertEquals(View.GONE, detail(app, mall, 1).findViewById(R.id.tv_yydb).getVisibility());
		// The flag is added only after the first detail has shown the link hidden, so that detail
		// was built while the flag was empty.
		app.backend.state.addProperty("jump", "1");
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(mall);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(mall);
		// The test waits on the stored value instead of a fixed delay, and the second detail is
		// opened only after the value is set.
		assertTrue(app.until(() -> !TextUtils.isEmpty(ConfigSharedPreferences.getJump())));
		// A new detail for row 1 is opened because the earlier one was built before the flag
		// existed.
		Activity detail = detail(app, mall, 1);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_yydb).getVisibility());
		detail.findViewById(R.id.tv_yydb).performClick();
		Activity lottery = app.next(detail);
		assertEquals(66, lottery.getIntent().getIntExtra("com.dorderel.strive.fragment.INDEX", 0));
		// The lottery host is opened at index 66 with the id of the round that is linked from this
		// goods.
		assertEquals("5001", lottery.getIntent().getStringExtra("coupon_goods_id"));
	}

	/**
	 * Waits until the grid has more than row items, then clicks that row and waits until the
	 * gallery adapter is set. The detail it returns has already loaded its data, so callers can
	 * read views such as tv_yydb straight away.
	 */
	private static Activity detail(AppRunner app, Activity mall, int row) throws Exception {
		GridView goods = (GridView) mall.findViewById(R.id.gv_three);
		assertTrue(app.until(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > row));
		goods.performItemClick(null, row, row);
		Activity detail = app.next(mall);
		Gallery gallery = (Gallery) detail.findViewById(R.id.galllery);
		assertTrue(app.until(() -> gallery.getAdapter() != null));
		return detail;
	}
}
