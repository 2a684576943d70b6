/*
 * Tests the lottery home screen reached through AppRunner. The rounds grid fills from the backend,
 * grows by one item on load-more, and its items and the icon grid start the detail and other
 * screens. The second test empties the backend's lottery banner so the screen falls back to its
 * fallback icons. It then checks each icon's target by its grid position.
 */
package com.dorderel.strive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.view.pulltorefreshview.BGARefreshLayout;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The lottery home, from the mall's banner. */
@RunWith(RobolectricTestRunner.class)
public class YydbMailActivityTest {

	@Test
	public void showsTheRoundsWithTheirProgressAndTheServerIconsLoadsMoreAndOpensARound() throws Exception {
		AppRunner app = new AppRunner();
		YydbMailActivity lottery = (YydbMailActivity) app.lotteryHome();
		GridView rounds = (GridView) lottery.findViewById(R.id.gv_three);
		// Waits for the first page. The adapter can still be null before the response, and the
		// first page holds 20 rounds.
		assertTrue(app.until(() -> rounds.getAdapter() != null && rounds.getAdapter().getCount() == 20));
		app.settle(lottery);

		List<String> shown = AppRunner.visibleTexts(lottery);
		// the newest round of each product: 95 of 100 parts taken, a full one being drawn
		assertTrue(shown.containsAll(List.of("零钱夺宝", "苹果手机", "剩余5", "总需100", "电饭煲", "开奖中")));
		assertTrue(shown.containsAll(List.of("最热夺宝", "最新揭晓", "宝友晒单", "我的夺宝")));

		// Calls the load-more callback directly instead of dragging the refresh layout; the one
		// extra round makes 21.
		lottery.onBGARefreshLayoutBeginLoadingMore((BGARefreshLayout) lottery.findViewById(R.id.bg_refresh));
		assertTrue(app.until(() -> rounds.getAdapter().getCount() == 21));

		// Position 0 is the newest round, and its intent carries fragment index 66 and goods id
		// 3003 from the backend data.
		rounds.performItemClick(null, 0, 0);
		Intent detail = shadowOf(lottery).getNextStartedActivity();
		assertEquals(66, detail.getIntExtra("com.dorderel.strive.fragment.INDEX", 0));
		assertEquals("3003", detail.getStringExtra("coupon_goods_id"));

		// a server icon goes where its link says
		GridView icons = (GridView) lottery.findViewById(R.id.gv_item);
		// Position 3 among the server icons is the one whose link leads to MyDobkActivity.
		icons.performItemClick(null, 3, 0);
		assertEquals(MyDobkActivity.class.getName(), shadowOf(lottery).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutServerIconsOffersTheFallbackOnes() throws Exception {
		AppRunner app = new AppRunner();
		// The banner is emptied before the screen opens, so the screen's first load already finds
		// no server icons.
		app.backend.state.getAsJsonObject("lottery").add("banner", new JsonArray());
		Activity lottery = app.lotteryHome();
		assertTrue(AppRunner.visibleTexts(lottery).containsAll(List.of("最热夺宝", "最新揭晓", "宝友晒单", "常见问题")));

		GridView icons = (GridView) lottery.findViewById(R.id.gv_item);
		// These are the fragment indexes for the first three fallback icons, in grid order; the
		// fourth icon opens a web page instead.
		int[] screens = { 20, 19, 18 };
		for (int i = 0; i < screens.length; i++) {
			icons.performItemClick(null, i, 0);
			Intent opened = shadowOf(lottery).getNextStartedActivity();
			assertEquals(FragmentFactoryActivity.class.getName(), opened.getComponent().getClassName());
			assertEquals(screens[i], opened.getIntExtra("com.dorderel.strive.fragment.INDEX", 0));
		}
		icons.performItemClick(null, 3, 0);
		Intent page = shadowOf(lottery).getNextStartedActivity();
		assertEquals(HappyRedPackageActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("webview_url").endsWith("/pages/teachbook.html"));
	}
}
