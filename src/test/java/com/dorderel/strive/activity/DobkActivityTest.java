/*
 * Checks two round lists, the hottest rounds and the revealed ones. Both are tried as tabs of the
 * screen opened from a round's join list, and as single screens opened from the lottery home's
 * icon grid. Rows are built straight from the list adapters with row and rowTexts. The screens
 * that taps start are read back from Robolectric's record of started activities with opened.
 * Inside the tab screen, list finds each list by its fragment's class.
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
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.fragment.DobkListFragment;
import com.dorderel.strive.fragment.PrizeListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The hottest and the newly revealed rounds, in DobkActivity's tabs and alone. */
@RunWith(RobolectricTestRunner.class)
public class DobkActivityTest {

	@Test
	public void myOwnJoinOpensTheTabsOfRunningAndRevealedRounds() throws Exception {
		AppRunner app = new AppRunner();
		Activity round = app.lotteryRound();
		app.login();
		// the newest join of the round is mine
		ExpandableListView people = (ExpandableListView) round.findViewById(R.id.lv_goods_detail);
		// The adapter is set only once the round's data has arrived, so the click waits for it.
		assertTrue(app.until(() -> people.getExpandableListAdapter() != null));
		people.performItemClick(null, 1, 0);
		Activity tabs = app.next(round);
		ListView hot = list(tabs, DobkListFragment.class);
		assertTrue(app.until(() -> hot.getAdapter() != null));
		// the fullest first: 95 of 100, then 15 of 20
		assertTrue(rowTexts(hot, 0).containsAll(List.of("苹果手机", "期号:3", "进行中", "5", "总需100")));
		assertTrue(rowTexts(hot, 1).contains("电动牙刷"));

		tabs.findViewById(R.id.ll_present).performClick();
		ListView revealed = list(tabs, PrizeListFragment.class);
		// isShown is awaited too, because the revealed tab's list becomes visible only after the
		// tab switch.
		assertTrue(app.until(() -> revealed.getAdapter() != null && revealed.isShown()));
		// the round being drawn first, then the revealed ones, newest first
		assertEquals("开奖中", ((TextView) row(revealed, 0).findViewById(R.id.tv_status)).getText().toString());
		// Row 1 is the newest revealed round, showing its winner 小明 along with the other texts of
		// that row.
		assertTrue(rowTexts(revealed, 1).containsAll(List.of("蓝牙音箱", "已揭晓", "小明", "10000005", "3")));
	}

	@Test
	public void theListsAloneOpenRoundsAndWinners() throws Exception {
		AppRunner app = new AppRunner();
		Activity lottery = app.lotteryHome();
		app.login();
		GridView icons = (GridView) lottery.findViewById(R.id.gv_item);

		icons.performItemClick(null, 0, 0);
		Activity hotAlone = app.next(lottery);
		ListView hot = (ListView) hotAlone.findViewById(R.id.lv_listView);
		assertTrue(app.until(() -> hot.getAdapter() != null));
		assertTrue(AppRunner.visibleTexts(hotAlone).contains("最热夺宝"));
		// A row click and the row's tv_add button each start a screen. opened reads the intent
		// each one passed: the add button's carries fragment index 66 and goods id 3003 of row 0.
		hot.performItemClick(null, 1, 0);
		assertEquals("3105", opened(hotAlone).getStringExtra("coupon_goods_id"));
		row(hot, 0).findViewById(R.id.tv_add).performClick();
		Intent add = opened(hotAlone);
		assertEquals(66, add.getIntExtra("com.dorderel.strive.fragment.INDEX", 0));
		assertEquals("3003", add.getStringExtra("coupon_goods_id"));

		icons.performItemClick(null, 1, 0);
		Activity revealedAlone = app.next(lottery);
		ListView revealed = (ListView) revealedAlone.findViewById(R.id.lv_listView);
		assertTrue(app.until(() -> revealed.getAdapter() != null));
		revealed.performItemClick(null, 2, 0);
		assertEquals("3002", opened(revealedAlone).getStringExtra("coupon_goods_id"));
		// 小红's avatar opens her page, mine my own
		row(revealed, 2).findViewById(R.id.iv_icon_prize).performClick();
		Intent hers = opened(revealedAlone);
		assertEquals(MyPersonActivity.class.getName(), hers.getComponent().getClassName());
		// The other user's id, 1002, travels in the activity_position extra.
		assertEquals("1002", hers.getStringExtra("activity_position"));
		row(revealed, 3).findViewById(R.id.iv_icon_prize).performClick();
		assertEquals(PersonCenterActivity.class.getName(), opened(revealedAlone).getComponent().getClassName());
	}

	private static Intent opened(Activity from) {
		// getNextStartedActivity takes the intent off Robolectric's queue, so each call reads the
		// following start, and returns null if nothing was started since.
		return shadowOf(from).getNextStartedActivity();
	}

	/** The list of the tab that shows {@code tab}: DobkActivity adds its tabs without tags. */
	private static ListView list(Activity tabs, Class<? extends Fragment> tab) {
		// Tabs are matched by class; the first fragment of that class is used, and a missing one
		// fails the test.
		for (Fragment fragment : ((FragmentActivity) tabs).getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(fragment)) {
				return (ListView) fragment.getView().findViewById(R.id.lv_listView);
			}
		}
		throw new AssertionError("no " + tab.getSimpleName());
	}

	/** The row that the list shows for {@code position}. */
	private static View row(ListView list, int position) {
		// No view is passed for reuse, so the adapter builds a fresh row on its own, outside the
		// list's attached children.
		return list.getAdapter().getView(position, null, list);
	}

	private static List<String> rowTexts(ListView list, int position) {
		return AppRunner.texts(row(list, position));
	}
}
