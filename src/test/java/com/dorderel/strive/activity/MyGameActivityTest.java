/*
 * Walks from the mall's icon grid into the task list, opens the game task and follows its button
 * into MyGameActivity, then checks the game and app tabs. The game list starts with 15 entries, a
 * load-more call adds 2, and one title appears only after that second page. Text checks read what
 * is visible after settling. The final tap is checked through the next started Intent.
 */
package com.dorderel.strive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.data.MyShareData;
import com.dorderel.strive.view.pulltorefreshview.BGARefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The game centre, opened by the 玩游戏赢红币 task's link qiangJs:||activity:MyGameActivity. */
@RunWith(RobolectricTestRunner.class)
public class MyGameActivityTest {

	@Test
	public void showsTheGamesAndAppsLoadsMoreAndFollowsAGamesLink() throws Exception {
		AppRunner app = new AppRunner();
		Activity mall = app.home();
		app.login();
		GridView icons = (GridView) mall.findViewById(R.id.gv_item);
		// The real cell view and its index 2 are both passed, so the click handler sees the cell
		// it expects.
		icons.performItemClick(icons.getChildAt(2), 2, 0);
		Activity share = app.next(mall);
		ListView tasks = (ListView) share.findViewById(R.id.lv_list);
		assertTrue(app.until(() -> tasks.getAdapter() != null && tasks.getAdapter().getCount() > 2));
		// The task at index 2 is checked by title before the tap, so a reordered task list fails
		// here instead of opening the wrong screen.
		assertEquals("玩游戏赢红币", ((MyShareData) tasks.getAdapter().getItem(2)).getTitle());
		tasks.performItemClick(tasks.getChildAt(2), 2, 0);
		Activity task = app.next(share);
		app.settle(task);
		task.findViewById(R.id.btn_ok).performClick();
		MyGameActivity games = (MyGameActivity) app.next(task);

		ListView gameList = (ListView) games.findViewById(R.id.lv_listView);
		assertTrue(app.until(() -> gameList.getAdapter() != null && gameList.getAdapter().getCount() == 15));
		app.settle(games);
		List<String> shown = AppRunner.visibleTexts(games);
		assertTrue(shown.containsAll(List.of("游戏中心", "益智游戏", "免费下载", "2048", "益智 | 1000人参与", "泡泡龙")));
		assertFalse(shown.contains("接金币"));
		assertEquals(View.VISIBLE, games.findViewById(R.id.rl_gl).getVisibility());

		// The load-more callback is called directly on the refresh layout rather than through a
		// pull gesture.
		games.onBGARefreshLayoutBeginLoadingMore((BGARefreshLayout) games.findViewById(R.id.bg_refresh));
		// 15 + 2 = 17: the second page brings two more entries.
		assertTrue(app.until(() -> gameList.getAdapter().getCount() == 17));
		app.settle(games);
		assertTrue(AppRunner.visibleTexts(games).contains("接金币"));

		games.findViewById(R.id.ll_present).performClick();
		app.settle(games);
		shown = AppRunner.visibleTexts(games);
		assertTrue(shown.containsAll(List.of("天天记账", "工具", "8.2M", "1万次下载")));
		// 2048 no longer showing proves that the apps replaced the games instead of being added
		// below them.
		assertFalse(shown.contains("2048"));

		// ll_coupon switches back to the games, so item 0 is the first game again.
		games.findViewById(R.id.ll_coupon).performClick();
		gameList.performItemClick(gameList.getChildAt(0), 0, 0);
		Intent game = shadowOf(games).getNextStartedActivity();
		assertEquals(HappyRedPackageActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("http://game.example/games/1.html", game.getStringExtra("webview_url"));
	}
}
