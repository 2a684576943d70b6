/*
 * Checks the past-rounds screen of a lottery item, driven through AppRunner: clicking row 1 of a
 * round's ml_list opens the next activity, and the test waits there for round 10000004 to appear.
 * It then checks the labels and winners of both rounds and their order. Last, it checks that a
 * click on row 1 of the past list starts an activity with coupon_goods_id 3001.
 */
package com.dorderel.strive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The past rounds of a lottery item (FF22), from its detail. */
@RunWith(RobolectricTestRunner.class)
public class YydbPastFragmentTest {

	@Test
	public void showsEachRevealedRoundWithItsWinnerAndOpensIt() throws Exception {
		AppRunner app = new AppRunner();
		Activity round = app.lotteryRound();
		((ListView) round.findViewById(R.id.ml_list)).performItemClick(null, 1, 0);
		Activity past = app.next(round);
		// The rows are read only after app.until sees round 10000004; a snapshot taken right after
		// the activity starts might not hold them yet.
		assertTrue(app.until(() -> AppRunner.visibleTexts(past).contains("10000004")));
		// newest first: 小红 won the second round with 3 parts, the test user the first with 4
		List<String> shown = AppRunner.visibleTexts(past);
		assertTrue(shown.containsAll(List.of("往期揭晓", "小红(广东深圳)", "1002(唯一不变标识)", "10000009", "3人次",
				"测试用户(北京)", "1001(唯一不变标识)", "4人次")));
		// visibleTexts keeps screen order, so a smaller index means higher in the list; this is
		// the newest-first rule from the comment above, with round 10000009 over 10000004.
		assertTrue(shown.indexOf("10000009") < shown.indexOf("10000004"));

		((ListView) past.findViewById(R.id.lv_listView)).performItemClick(null, 1, 0);
		// getNextStartedActivity returns the intent that the row click started.
		assertEquals("3001", shadowOf(past).getNextStartedActivity().getStringExtra("coupon_goods_id"));
	}
}
