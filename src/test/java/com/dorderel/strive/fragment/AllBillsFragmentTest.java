/*
 * Opens the balance records from ME while logged in, through openBills, and checks the total, the
 * first page of records, loading more and the withdraw button. Withdrawing starts the cash
 * fragment in FragmentFactoryWhiteActivity when the balance allows it, and is refused with a toast
 * at 4.99 yuan. The fragment helper finds AllBillsFragment under its simple class name as tag, so
 * the load-more callback can be called directly.
 */
package com.dorderel.strive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryActivity;
import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.view.pulltorefreshview.BGARefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The balance (零钱) records, from ME. */
@RunWith(RobolectricTestRunner.class)
public class AllBillsFragmentTest {

	@Test
	public void showsTheTotalAndTheRecordsAndLoadsTheNextPageByCursor() throws Exception {
		AppRunner app = new AppRunner();
		Activity bills = openBills(app);
		ListView records = bills.findViewById(R.id.lv_listView);
		// The first page holds 30 of the seed's 32 records, and the adapter is null until the
		// first response arrives.
		assertTrue(app.until(() -> records.getAdapter() != null && records.getAdapter().getCount() == 30));
		app.settle(bills);
		List<String> shown = AppRunner.visibleTexts(bills);
		// 25.5 yuan; the newest of the seed's 32 records first: 小明's packet of 0.98 yuan, one of
		// 1.20 yuan from 小红, and 2.00 yuan sent to 小明 (taken off)
		assertTrue(shown.toString(), shown.containsAll(List.of("零钱记录", "25.5", "抢到小明的红包", "+￥0.98", "抢到小红的红包", "+￥1.2",
				"发红包给小明", "-￥2.0", "交易成功")));

		// The next page is requested through the fragment's callback and brings the remaining 2
		// records, making 32.
		fragment(bills).onBGARefreshLayoutBeginLoadingMore((BGARefreshLayout) bills.findViewById(R.id.bg_refresh));
		assertTrue(app.until(() -> records.getAdapter().getCount() == 32));
		// Item 30 is the first of the second page, and its id 4002 shows the page continues from
		// where the first one ended.
		assertEquals(4002, ((com.dorderel.strive.http.resp.data.XianjinRecoards) records.getAdapter().getItem(30)).getId());

		bills.findViewById(R.id.cash_tv_apply).performClick();
		Intent cash = shadowOf(bills).getNextStartedActivity();
		assertEquals(FragmentFactoryWhiteActivity.class.getName(), cash.getComponent().getClassName());
		assertEquals(CashFragment.INDEX, cash.getIntExtra("com.dorderel.strive.fragment.INDEX", -1));
	}

	@Test
	public void withdrawingNeedsFiveYuan() throws Exception {
		AppRunner app = new AppRunner();
		// The balance is stored in fen: 499 shows as 4.99 yuan, one fen under the 5-yuan minimum,
		// just as the seed's 2550 shows as 25.5.
		app.backend.state.getAsJsonObject("wallets").getAsJsonObject("1001").addProperty("balance", 499);
		Activity bills = openBills(app);
		assertTrue(app.until(() -> AppRunner.visibleTexts(bills).contains("4.99")));
		bills.findViewById(R.id.cash_tv_apply).performClick();
		assertEquals("积少成多，满5元即可提现~", ShadowToast.getTextOfLatestToast());
		// The refusal starts nothing, so no withdrawal screen follows the toast.
		assertNull(shadowOf(bills).getNextStartedActivity());
	}

	/** ME → balance, logged in. */
	private static Activity openBills(AppRunner app) throws Exception {
		Activity mall = app.home();
		app.login();
		mall.findViewById(R.id.title_ll_wealth_set).performClick();
		Activity me = app.next(mall);
		app.settle(me);
		me.findViewById(R.id.wealth_rl_banlance).performClick();
		Activity bills = app.next(me);
		assertEquals(FragmentFactoryActivity.class, bills.getClass());
		return bills;
	}

	private static AllBillsFragment fragment(Activity bills) {
		// The cast fails if the fragment under that tag is of another type, and findFragmentByTag
		// returns null when no fragment with that tag is added.
		return (AllBillsFragment) ((FragmentFactoryActivity) bills).getSupportFragmentManager()
				.findFragmentByTag(AllBillsFragment.class.getSimpleName());
	}
}
