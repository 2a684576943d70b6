/*
 * Drives the app from the mall through ME to the red-coin records screen as the logged-in test
 * user. It checks the total and the first page of records, then calls the fragment's load-more
 * callback and checks that the remaining records are appended.
 */
package com.dorderel.strive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryActivity;
import com.dorderel.strive.http.resp.data.XianjinRecoards;
import com.dorderel.strive.view.pulltorefreshview.BGARefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The red-coin records, from ME. */
@RunWith(RobolectricTestRunner.class)
public class RedCoinsFragmentTest {

	@Test
	public void showsTheTotalAndTheRecordsWithLoadMore() throws Exception {
		AppRunner app = new AppRunner();
		Activity mall = app.home();
		app.login();
		mall.findViewById(R.id.title_ll_wealth_set).performClick();
		Activity me = app.next(mall);
		app.settle(me);
		me.findViewById(R.id.wealth_rl_red_coins).performClick();
		FragmentFactoryActivity coins = (FragmentFactoryActivity) app.next(me);
		ListView records = coins.findViewById(R.id.lv_listView);
		// The first page holds 20 of the 22 seeded records. Waiting on the adapter's count, and
		// not only on its presence, keeps the text check below from reading a half-filled list.
		assertTrue(app.until(() -> records.getAdapter() != null && records.getAdapter().getCount() == 20));
		app.settle(coins);
		List<String> shown = AppRunner.visibleTexts(coins);
		// 500 red coins; the newest of the seed's 22 records: 20 for signing in, 50 for an
		// invitation, 20 spent on goods
		assertTrue(shown.toString(), shown.containsAll(List.of("红币记录", "500", "签到得红币", "+20", "邀请好友得红币", "+50",
				"兑换商品用红币", "-20")));

		RedCoinsFragment fragment = (RedCoinsFragment) coins.getSupportFragmentManager()
				.findFragmentByTag(RedCoinsFragment.class.getSimpleName());
		// The load-more callback is called directly with the screen's refresh layout instead of
		// scrolling. It should bring the remaining 2 records, for 20 + 2 = 22.
		fragment.onBGARefreshLayoutBeginLoadingMore((BGARefreshLayout) coins.findViewById(R.id.bg_refresh));
		assertTrue(app.until(() -> records.getAdapter().getCount() == 22));
		// The records are newest first, so index 21 is the oldest. Its id shows the second page
		// was appended after the first.
		assertEquals(4101, ((XianjinRecoards) records.getAdapter().getItem(21)).getId());
	}
}
