/*
 * Logs in through the shared mall setup, opens my gifts from the first row of ME's list, and
 * checks the coupon tab and then the presents tab. The coupon list is found through its fragment
 * and awaited until it holds six entries before its visible texts are read.
 */
package com.dorderel.strive.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.fragment.ConfirmOrderFragmentTest;
import com.dorderel.strive.fragment.CupponFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** My gifts (ME → 我的礼品): the user's coupons and the presents tab. */
@RunWith(RobolectricTestRunner.class)
public class MyGiftActivityTest {

	@Test
	public void listsTheCouponsAndThePresents() throws Exception {
		AppRunner app = new AppRunner();
		Activity mall = ConfirmOrderFragmentTest.loggedInMall(app);
		mall.findViewById(R.id.title_ll_wealth_set).performClick();
		Activity me = app.next(mall);
		((ListView) me.findViewById(R.id.lv_listView)).performItemClick(null, 0, 0);
		FragmentActivity gifts = (FragmentActivity) app.next(me);
		ListView coupons = (ListView) ConfirmOrderFragmentTest.fragment(gifts, CupponFragment.class).getView()
				.findViewById(R.id.lv_listView);
		// all six of the user's coupons, used and expired ones too
		assertTrue(app.until(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() == 6));
		app.settle(gifts);
		// The visible texts are the failure message, so a missing coupon line shows what was on
		// screen.
		assertTrue(AppRunner.visibleTexts(gifts).toString(),
				AppRunner.visibleTexts(gifts).containsAll(List.of("满10减2", "全场通用", "有效期:2026.12.01-2030.12.31", "耳机立减3元")));

		gifts.findViewById(R.id.ll_present).performClick();
		app.settle(gifts);
		// The presents tab has nothing seeded, so its empty-state text is expected.
		assertTrue(AppRunner.visibleTexts(gifts).contains("还没有礼品哦~"));
	}
}
