/*
 * Tests the order confirmation screen: which address it shows, how coupons change the price, and
 * what order and wallet changes reach the backend. The public static helpers below are reused by
 * other test classes. loggedInMall must run first because it opens ME, which loads the wallet the
 * order screen reads. orderScreen then walks from a goods row to the order screen. pickCoupons and
 * answer return results from child screens by hand, as the system would. lastOrder and coupon read
 * the backend state directly.
 */
package com.dorderel.strive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.data.CanCouponData;
import com.dorderel.strive.view.QuantityView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The order screen (FFW64) with its address, its coupons, its price rules and the order it makes. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderFragmentTest {

	@Test
	public void ordersWithAnotherAddressAndACoupon() throws Exception {
		AppRunner app = new AppRunner();
		// a user without VIP days pays the full price
		app.backend.state.getAsJsonObject("wallets").getAsJsonObject("1001").addProperty("vip_days", 0);
		Activity mall = loggedInMall(app);
		// Row 1 of the goods grid with quantity "1" is the 蓝牙耳机 item used by both tests in this
		// class.
		Activity order = orderScreen(app, mall, 1, "1");
		// 蓝牙耳机: ￥10.90 and 10 red coins; the default address first
		assertTrue(AppRunner.visibleTexts(order).toString(), AppRunner.visibleTexts(order).containsAll(List.of("蓝牙耳机", "张三", "13900000001", "广东省 深圳市 南山区科技园1号",
				"实付款:￥10.90+10红币")));

		// Opening the address list and picking a row returns a result that answer hands back to
		// the order screen.
		order.findViewById(R.id.rl_location).performClick();
		Activity addresses = app.next(order);
		ListView list = (ListView) addresses.findViewById(R.id.lv_location);
		assertTrue(app.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
		// Position 1 is the second of the two addresses, which is why the order later carries
		// address_id 302.
		list.performItemClick(null, 1, 1);
		answer(order, addresses);
		assertTrue(AppRunner.visibleTexts(order).containsAll(List.of("李四", "北京市 北京市 朝阳区建国路2号")));

		pickCoupons(app, order, "耳机立减3元");
		assertTrue(AppRunner.visibleTexts(order).containsAll(List.of("已用1张", "耳机立减3元", "实付款:￥7.90+10红币")));

		// The order is placed asynchronously, so the test waits for the pay screen's intent before
		// taking it.
		order.findViewById(R.id.btn_order).performClick();
		assertTrue(app.until(() -> shadowOf(order).peekNextStartedActivity() != null));
		Activity pay = app.next(order);
		app.settle(pay);
		assertTrue(AppRunner.visibleTexts(pay).containsAll(List.of("蓝牙耳机", "实付款:￥7.90", "红币10")));
		JsonObject made = lastOrder(app);
		assertEquals(1001, made.get("user_id").getAsLong());
		assertEquals("102", made.get("goods_id").getAsString());
		// real_score is in cents: 7.90 after the 3.00 coupon comes off 10.90 is stored as "790".
		assertEquals("790", made.get("real_score").getAsString());
		assertEquals(302, made.get("address_id").getAsLong());
		assertEquals(0, made.get("pay_status").getAsInt());
		// Placing the order marks the chosen coupon 9002 with status 1.
		assertEquals(1, coupon(app, 9002).get("status").getAsInt());
		// The order's 10 red coins are taken from the wallet when the order is made, not when it
		// is paid, leaving 490.
		assertEquals(490, app.backend.state.getAsJsonObject("wallets").getAsJsonObject("1001").get("red_coins").getAsLong());
	}

	@Test
	public void pricesFollowTheCouponsTheVipRateTheFloorAndTheRedCoinRule() throws Exception {
		AppRunner app = new AppRunner();
		JsonObject wallet = app.backend.state.getAsJsonObject("wallets").getAsJsonObject("1001");
		wallet.addProperty("vip_days", 30);
		// Exactly 10 red coins, the amount this goods needs, which is not enough to place the
		// order.
		wallet.addProperty("red_coins", 10);
		Activity mall = loggedInMall(app);
		Activity order = orderScreen(app, mall, 1, "1");
		// a VIP pays 0.98 of 10.90 for goods with is_discount; 10 red coins are not more than the 10 needed
		assertTrue(AppRunner.visibleTexts(order).containsAll(List.of("实付款:￥10.68+10红币", "红币不足")));
		assertFalse(order.findViewById(R.id.btn_order).isEnabled());

		// 2.00 off first, then 80%, then the VIP rate: (10.90 - 2.00) × 0.8 × 0.98
		pickCoupons(app, order, "满10减2", "八折券");
		// Worked through: 10.90 − 2.00 = 8.90, × 0.8 = 7.12, × 0.98 = 6.9776, shown as 6.98.
		assertTrue(AppRunner.visibleTexts(order).containsAll(List.of("已用2张", "实付款:￥6.98+10红币")));

		// coupons worth more than the goods leave 0.01 to pay
		coupon(app, 9002).addProperty("score", 2000);
		pickCoupons(app, order, "满10减2", "耳机立减3元", "八折券");
		// The floor price is rendered as ".01" with no leading zero, so the exact string is
		// matched.
		assertTrue(AppRunner.visibleTexts(order).toString(), AppRunner.visibleTexts(order).contains("实付款:￥.01+10红币"));
	}

	/** The mall home, logged in, after a look at ME, which fetches the wallet that the order screen reads. */
	public static Activity loggedInMall(AppRunner app) throws Exception {
		Activity mall = app.home();
		app.login();
		// Opening ME is what loads the wallet; settling that screen makes sure the load has
		// finished before returning.
		mall.findViewById(R.id.title_ll_wealth_set).performClick();
		app.settle(app.next(mall));
		return mall;
	}

	/** The mall home → the goods row → 立即购买 → the quantity → the order screen, its address shown. */
	public static Activity orderScreen(AppRunner app, Activity mall, int row, String quantity) throws Exception {
		GridView goods = (GridView) mall.findViewById(R.id.gv_three);
		// The wait needs more items than row, so that the clicked position exists.
		assertTrue(app.until(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > row));
		goods.performItemClick(null, row, row);
		Activity detail = app.next(mall);
		Gallery gallery = (Gallery) detail.findViewById(R.id.galllery);
		assertTrue(app.until(() -> gallery.getAdapter() != null));
		detail.findViewById(R.id.btn_ok).performClick();
		// Clicking btn_ok shows the quantity dialog, taken as the latest dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((QuantityView) dialog.findViewById(R.id.quantityView_add)).getEditText().setText(quantity);
		dialog.findViewById(R.id.alert_btn_confirm).performClick();
		Activity order = app.next(detail);
		// The address block becomes visible only after the default address has loaded, so the
		// screen is ready when this returns.
		assertTrue(app.until(() -> order.findViewById(R.id.ll_location).getVisibility() == View.VISIBLE));
		app.settle(order);
		return order;
	}

	/** The coupon row → MyCouponActivity: ticks the usable coupons of these titles and confirms. */
	public static void pickCoupons(AppRunner app, Activity order, String... titles) throws Exception {
		order.findViewById(R.id.rl_coupon).performClick();
		FragmentActivity coupons = (FragmentActivity) app.next(order);
		// The coupon list lives in the CanUserCupponFragment inside MyCouponActivity, not in the
		// activity's own layout.
		ExpandableListView list = (ExpandableListView) fragment(coupons, CanUserCupponFragment.class).getView()
				.findViewById(R.id.lv_listView);
		assertTrue(app.until(() -> list.getExpandableListAdapter() != null));
		for (String title : titles) {
			// A flat position of -1 means the title was not found, and the assert below fails with
			// the title as its message.
			int flat = -1;
			// Each flat position is turned into a packed position, and only child rows are
			// compared by title; group rows are skipped. With no break, the last matching row
			// wins.
			for (int i = 0; i < list.getCount(); i++) {
				long packed = list.getExpandableListPosition(i);
				if (ExpandableListView.getPackedPositionType(packed) == ExpandableListView.PACKED_POSITION_TYPE_CHILD
						&& title.equals(((CanCouponData) list.getExpandableListAdapter()
								.getChild(ExpandableListView.getPackedPositionGroup(packed), ExpandableListView.getPackedPositionChild(packed))).getTitle())) {
					flat = i;
				}
			}
			assertTrue(title, flat >= 0);
			list.performItemClick(null, flat, flat);
		}
		// Confirming finishes MyCouponActivity with the ticked coupons as its result, which answer
		// then delivers.
		coupons.findViewById(R.id.btn_order).performClick();
		answer(order, coupons);
		app.settle(order);
	}

	/** Hands the finished {@code callee}'s result back to {@code caller}, as the system does. */
	public static void answer(Activity caller, Activity callee) {
		ShadowActivity done = shadowOf(callee);
		// The result is taken only from a finished callee; a screen still open fails here.
		assertTrue(callee.isFinishing());
		// The callee's own intent stands in for the request intent, together with the code and
		// data it set.
		shadowOf(caller).receiveResult(callee.getIntent(), done.getResultCode(), done.getResultIntent());
	}

	public static Fragment fragment(FragmentActivity activity, Class<? extends Fragment> type) {
		// Returns the first attached fragment of the given type, or fails the test if there is
		// none.
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return fragment;
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	public static JsonObject lastOrder(AppRunner app) {
		JsonArray orders = app.backend.state.getAsJsonArray("orders");
		// The last element is the newest order; an empty array makes get fail.
		return orders.get(orders.size() - 1).getAsJsonObject();
	}

	public static JsonObject coupon(AppRunner app, long id) {
		// Finds the coupon by u_coupon_id; the returned object is the live backend entry, so
		// changes to it affect later requests.
		for (JsonElement coupon : app.backend.state.getAsJsonArray("coupons")) {
			if (coupon.getAsJsonObject().get("u_coupon_id").getAsLong() == id) {
				return coupon.getAsJsonObject();
			}
		}
		throw new AssertionError("no coupon " + id);
	}
}
