/*
 * Follows the same route as MyDobkActivityTest but opens the other past round, won by user 1002,
 * so the avatar leads to that user's page. The page's three lists are separate views, and each is
 * read through a freshly built row. A like is checked both on the row and in the backend's lottery
 * state, where the liker's id is appended.
 */
package com.dorderel.strive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Another user's lottery page, from the avatar of a round that they won. */
@RunWith(RobolectricTestRunner.class)
public class MyPersonActivityTest {

	@Test
	public void showsTheirRoundsWinsAndShowsAndTakesALike() throws Exception {
		AppRunner app = new AppRunner();
		Activity round = app.lotteryRound();
		app.login();
		((ListView) round.findViewById(R.id.ml_list)).performItemClick(null, 1, 0);
		Activity past = app.next(round);
		ListView rounds = (ListView) past.findViewById(R.id.lv_listView);
		assertTrue(app.until(() -> rounds.getAdapter() != null));
		// Item 0 here and item 1 in MyDobkActivityTest: the two rounds have different winners.
		rounds.performItemClick(null, 0, 0);
		Activity won = app.next(past);
		assertTrue(app.until(() -> AppRunner.visibleTexts(won).contains("中奖夺宝号:10000009")));
		won.findViewById(R.id.iv_icon_prize).performClick();
		Activity hers = app.next(won);
		assertTrue(app.until(() -> AppRunner.visibleTexts(hers).containsAll(List.of("小红", "ID:1002"))));

		// her rounds, newest first: the hard disk's, where she took 19 parts
		ListView records = (ListView) hers.findViewById(R.id.lv_db);
		assertTrue(AppRunner.texts(row(records, 0)).containsAll(List.of("移动硬盘", "本次参与19人次", "跟买")));
		records.performItemClick(null, 0, 0);
		// Tapping a record starts the goods screen for that round's goods id; only the Intent is
		// read.
		assertEquals("3117", shadowOf(hers).getNextStartedActivity().getStringExtra("coupon_goods_id"));

		hers.findViewById(R.id.ll_present).performClick();
		ListView wins = (ListView) hers.findViewById(R.id.lv_prize);
		// The list must be both shown and loaded, since it exists before its tab is switched to.
		assertTrue(app.until(() -> wins.isShown() && wins.getAdapter() != null));
		assertEquals(1, wins.getAdapter().getCount());
		assertTrue(AppRunner.texts(row(wins, 0)).containsAll(List.of("苹果手机", "10000009", "3人次")));

		hers.findViewById(R.id.ll_the_sun).performClick();
		ListView shows = (ListView) hers.findViewById(R.id.lv_the_sun);
		assertTrue(app.until(() -> shows.isShown() && shows.getAdapter() != null));
		row(shows, 0).findViewById(R.id.ll_assint).performClick();
		assertTrue(app.until(() -> AppRunner.texts(row(shows, 0)).containsAll(List.of("又是手机", "攒人品(2)"))));
		// Show 1 in the backend's list is this one: its likes end with 1001, the logged-in user,
		// after the earlier 1003, which matches the count of 2.
		assertEquals("[1003,1001]", app.backend.state.getAsJsonObject("lottery").getAsJsonArray("shows").get(1)
				.getAsJsonObject().getAsJsonArray("likes").toString());
		shows.performItemClick(null, 0, 0);
		assertEquals(21, shadowOf(hers).getNextStartedActivity().getIntExtra("com.dorderel.strive.fragment.INDEX", 0));
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}
}
