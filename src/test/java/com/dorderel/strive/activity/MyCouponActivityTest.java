/*
 * Opens the coupon picker from an order of 保温杯 built with ConfirmOrderFragmentTest's helpers, and
 * checks its two tabs. One is the grouped list of coupons that fit this goods; the other is the
 * flat list of the rest. Taps tick and untick coupons. The result intent set on btn_order is
 * handed back to the order with answer, whose screen then shows the picked coupon and the price
 * after it.
 */
package com.dorderel.strive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.fragment.CanUserCupponFragment;
import com.dorderel.strive.fragment.ConfirmOrderFragment;
import com.dorderel.strive.fragment.ConfirmOrderFragmentTest;
import com.dorderel.strive.fragment.PresentFragment;
import com.dorderel.strive.http.resp.data.CanCouponData;
import com.dorderel.strive.http.resp.data.MyCoupon;
import com.dorderel.strive.http.resp.data.SerializableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The coupons of an order, those that fit this goods and those that don't. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponActivityTest {

	@Test
	public void listsTheFittingAndTheOtherCouponsAndReturnsTheTickedOnes() throws Exception {
		AppRunner app = new AppRunner();
		Activity mall = ConfirmOrderFragmentTest.loggedInMall(app);
		Activity order = ConfirmOrderFragmentTest.orderScreen(app, mall, 0, "1");
		order.findViewById(R.id.rl_coupon).performClick();
		FragmentActivity coupons = (FragmentActivity) app.next(order);
		// The order passes its goods id, 101, on to the picker.
		assertEquals("101", coupons.getIntent().getStringExtra("coupon_goods_id"));

		// 保温杯 takes the mall's coupons for all goods, unused and unexpired, one group a grade
		ExpandableListView usable = (ExpandableListView) ConfirmOrderFragmentTest.fragment(coupons, CanUserCupponFragment.class)
				.getView().findViewById(R.id.lv_listView);
		assertTrue(app.until(() -> usable.getExpandableListAdapter() != null));
		app.settle(coupons);
		List<String> shown = AppRunner.visibleTexts(coupons);
		// shown.toString() is the failure message, so a miss prints every visible text.
		assertTrue(shown.toString(), shown.containsAll(List.of("优惠劵1", "满10减2", "优惠劵3", "八折券", "0.8折")));
		assertFalse(shown.contains("耳机立减3元"));

		// 不可用优惠劵: the rest of the user's coupons
		coupons.findViewById(R.id.ll_present).performClick();
		ListView others = (ListView) ConfirmOrderFragmentTest.fragment(coupons, PresentFragment.class).getView()
				.findViewById(R.id.lv_listView);
		// Four coupons are awaited and are expected in the backend's order.
		assertTrue(app.until(() -> others.getAdapter() != null && others.getAdapter().getCount() == 4));
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < others.getAdapter().getCount(); i++) {
			titles.add(((MyCoupon) others.getAdapter().getItem(i)).getTitle());
		}
		assertEquals(List.of("耳机立减3元", "夺宝券", "过期券", "已用券"), titles);

		// a second tap unticks a coupon: only 八折券 comes back
		coupons.findViewById(R.id.ll_coupon).performClick();
		usable.performItemClick(null, 1, 1);
		usable.performItemClick(null, 1, 1);
		usable.performItemClick(null, 3, 3);
		coupons.findViewById(R.id.btn_order).performClick();
		// The picker returns its ticks as a SerializableMap under coupon_goods_id.
		// getKeyByValue(true, …) keeps the coupons mapped to true.
		SerializableMap ticked = (SerializableMap) shadowOf(coupons).getResultIntent().getSerializableExtra("coupon_goods_id");
		List<CanCouponData> picked = ConfirmOrderFragment.getKeyByValue(true, ticked);
		assertEquals(1, picked.size());
		// 9003 is the user coupon id of 八折券.
		assertEquals(9003, picked.get(0).getU_coupon_id());
		ConfirmOrderFragmentTest.answer(order, coupons);
		app.settle(order);
		// 八折券 takes 0.8 of 保温杯's ￥9.90, so the amount paid reads ￥7.92 with 0 red coins.
		assertTrue(AppRunner.visibleTexts(order).containsAll(List.of("已用1张", "八折券", "实付款:￥7.92+0红币")));
	}
}
