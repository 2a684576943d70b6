/*
 * Drives the app from a lottery round's list into a past round that the logged-in user won, opens
 * their own record page through the winner's avatar, and checks its three tabs against the
 * backend's seeded data. Each tab's ListView is found through the fragment manager. Rows are read
 * by asking the adapter for a freshly built view, so the checks do not depend on which rows the
 * ListView has laid out. Code lists are read from the latest dialog, and taps that lead elsewhere
 * are checked through the next started Intent without launching it.
 */
package com.dorderel.strive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.fragment.DobkFragment;
import com.dorderel.strive.fragment.PrizeFragment;
import com.dorderel.strive.fragment.TheSunFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** My lottery records, wins and show-orders, from the avatar of a round that I won. */
@RunWith(RobolectricTestRunner.class)
public class MyDobkActivityTest {

	@Test
	public void showsMyRoundsWithTheirCodesMyWinsAndMyShows() throws Exception {
		AppRunner app = new AppRunner();
		Activity round = app.lotteryRound();
		app.login();
		((ListView) round.findViewById(R.id.ml_list)).performItemClick(null, 1, 0);
		Activity past = app.next(round);
		ListView rounds = (ListView) past.findViewById(R.id.lv_listView);
		// Clicking before the adapter is set would find no rounds, and the assertion fails the
		// test if the list never loads.
		assertTrue(app.until(() -> rounds.getAdapter() != null));
		// Item 1 is the round this user won; MyPersonActivityTest takes item 0, which another user
		// won.
		rounds.performItemClick(null, 1, 0);
		Activity won = app.next(past);
		// Waiting for the winning code shows that the round's details have arrived before the
		// avatar is tapped.
		assertTrue(app.until(() -> AppRunner.visibleTexts(won).contains("中奖夺宝号:10000004")));
		won.findViewById(R.id.iv_icon_prize).performClick();
		Activity mine = app.next(won);

		// the rounds I joined, newest first: the running one with my 2 parts of the 5 left
		ListView records = list(mine, DobkFragment.class);
		// Waiting for exactly three records keeps the row reads below from racing the load.
		assertTrue(app.until(() -> records.getAdapter() != null && records.getAdapter().getCount() == 3));
		assertTrue(AppRunner.texts(row(records, 0)).containsAll(List.of("苹果手机", "本次参与2人次", "总需100人次", "5人次", "追加")));
		assertTrue(AppRunner.texts(row(records, 1)).containsAll(List.of("小红", "10000009")));
		// tv_look opens a dialog listing this record's codes, which codes() reads back joined with
		// " | ".
		row(records, 0).findViewById(R.id.tv_look).performClick();
		assertEquals("10000094 | 10000095", codes());
		row(records, 0).findViewById(R.id.tv_add).performClick();
		// The INDEX extra is read with 0 as its default, so a missing extra cannot pass as 66.
		Intent add = shadowOf(mine).getNextStartedActivity();
		assertEquals(66, add.getIntExtra("com.dorderel.strive.fragment.INDEX", 0));
		assertEquals("3003", add.getStringExtra("coupon_goods_id"));

		// ll_present switches to the wins tab; its list is looked up through PrizeFragment because
		// every tab uses the same lv_listView id.
		mine.findViewById(R.id.ll_present).performClick();
		ListView wins = list(mine, PrizeFragment.class);
		// Waiting for isShown proves the tab switch has happened, not only that the list holds
		// data.
		assertTrue(app.until(() -> wins.getAdapter() != null && wins.isShown()));
		assertEquals(1, wins.getAdapter().getCount());
		assertTrue(AppRunner.texts(row(wins, 0)).containsAll(List.of("苹果手机", "10000004", "4人次", "晒单详情")));
		row(wins, 0).findViewById(R.id.tv_look_prize).performClick();
		// Four codes match the 4人次 in the row: one code per part, numbered on from the winning
		// 10000004.
		assertEquals("10000004 | 10000005 | 10000006 | 10000007", codes());
		row(wins, 0).findViewById(R.id.tv_the_sun).performClick();
		Intent show = shadowOf(mine).getNextStartedActivity();
		assertEquals(21, show.getIntExtra("com.dorderel.strive.fragment.INDEX", 0));
		assertEquals("3001", show.getStringExtra("coupon_goods_id"));

		mine.findViewById(R.id.ll_the_sun).performClick();
		ListView shows = list(mine, TheSunFragment.class);
		assertTrue(app.until(() -> shows.getAdapter() != null && shows.isShown()));
		assertEquals(1, shows.getAdapter().getCount());
		// The like is tapped on a fresh row view, and the count is then read from another fresh
		// row once the adapter has updated.
		row(shows, 0).findViewById(R.id.ll_assint).performClick();
		assertTrue(app.until(() -> AppRunner.texts(row(shows, 0)).containsAll(List.of("一元中了手机", "攒人品(2)"))));
	}

	/**
	 * Reads the most recently shown dialog, so it must be called right after the tap that opens
	 * the code list.
	 */
	private static String codes() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_desc)).getText().toString();
	}

	/** The list of the tab that shows {@code tab}: MyDobkActivity adds its tabs without tags. */
	private static ListView list(Activity tabs, Class<? extends Fragment> tab) {
		// Fragments are matched by class because the tabs carry no tags; the first matching
		// instance supplies the list.
		for (Fragment fragment : ((FragmentActivity) tabs).getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(fragment)) {
				return (ListView) fragment.getView().findViewById(R.id.lv_listView);
			}
		}
		// Reached only when no attached fragment has the asked class; the test then fails with
		// that class's simple name.
		throw new AssertionError("no " + tab.getSimpleName());
	}

	/**
	 * A null convertView makes the adapter inflate a new row, so position may be any index below
	 * getCount(), whether or not that row is on screen.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}
}
