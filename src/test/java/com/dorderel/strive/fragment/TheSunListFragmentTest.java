/*
 * Covers the show-order lists reached from the lottery home and from an item's past rounds, a
 * show's detail and its links, and the like toggle. The result of each like is read back both from
 * the row and from the backend's likes array. Rows are rebuilt from the adapter each time they are
 * read, so each check sees the latest data.
 */
package com.dorderel.strive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.activity.DobkActivity;
import com.dorderel.strive.activity.LoginNewActivity;
import com.dorderel.strive.activity.MyPersonActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The show-orders (FF18, FF23), a show's detail (FF21) and likes. */
@RunWith(RobolectricTestRunner.class)
public class TheSunListFragmentTest {

	@Test
	public void aLikeRaisesTheCountASecondTakesItBackAndARowOpensTheShow() throws Exception {
		AppRunner app = new AppRunner();
		Activity lottery = app.lotteryHome();
		((GridView) lottery.findViewById(R.id.gv_item)).performItemClick(null, 2, 0);
		Activity shows = app.next(lottery);
		ListView list = (ListView) shows.findViewById(R.id.lv_listView);
		assertTrue(app.until(() -> list.getAdapter() != null));
		// newest first: 小明's, 小红's (liked by 小明), the test user's
		assertTrue(AppRunner.texts(row(list, 1)).containsAll(List.of("小红", "又是手机", "商品期号:2", "苹果手机", "攒人品(1)")));

		// Liking while logged out only sends the user to the login screen.
		row(list, 1).findViewById(R.id.ll_assint).performClick();
		assertEquals(LoginNewActivity.class.getName(), shadowOf(shows).getNextStartedActivity().getComponent().getClassName());
		app.login();
		row(list, 1).findViewById(R.id.ll_assint).performClick();
		// After login, a like appends 1001 after 1003's like and raises the count from 1 to 2. A
		// second press removes only 1001's like.
		assertTrue(app.until(() -> AppRunner.texts(row(list, 1)).contains("攒人品(2)")));
		assertEquals("[1003,1001]", likes(app, 1).toString());
		row(list, 1).findViewById(R.id.ll_assint).performClick();
		assertTrue(app.until(() -> AppRunner.texts(row(list, 1)).contains("攒人品(1)")));
		assertEquals("[1003]", likes(app, 1).toString());

		list.performItemClick(null, 1, 0);
		Activity show = app.next(shows);
		// The wait is on the winning number; once it shows, the other texts are checked without
		// waiting.
		assertTrue(app.until(() -> AppRunner.visibleTexts(show).contains("中奖号码：10000009")));
		assertTrue(AppRunner.visibleTexts(show).containsAll(List.of("晒单详情", "又是手机", "小红", "运气不错，两块钱换了一部手机",
				"苹果手机", "商品期号:2", "参与人次：3人次")));
		// The avatar opens the poster's page with user 1002, and the title opens goods 3002. The
		// first photo opens fragment index 63 with that photo's address.
		show.findViewById(R.id.iv_icon).performClick();
		assertEquals("1002", shadowOf(show).getNextStartedActivity().getStringExtra("activity_position"));
		show.findViewById(R.id.tv_title).performClick();
		assertEquals("3002", shadowOf(show).getNextStartedActivity().getStringExtra("coupon_goods_id"));
		((ListView) show.findViewById(R.id.lv_listView)).performItemClick(null, 0, 0);
		Intent photos = shadowOf(show).getNextStartedActivity();
		assertEquals(63, photos.getIntExtra("com.dorderel.strive.fragment.INDEX", 0));
		assertEquals(List.of(app.backend.url() + "/img/show7102_a.png"), photos.getStringArrayListExtra("PhotoUrl"));
	}

	@Test
	public void theShowsOfAnItemsRoundsOpenTheirWinnersPages() throws Exception {
		AppRunner app = new AppRunner();
		Activity round = app.lotteryRound();
		app.login();
		((ListView) round.findViewById(R.id.ml_list)).performItemClick(null, 2, 0);
		Activity past = app.next(round);
		ListView list = (ListView) past.findViewById(R.id.lv_listView);
		assertTrue(app.until(() -> list.getAdapter() != null));
		// the two shows of the phone's rounds, not the speaker's
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(AppRunner.texts(row(list, 1)).containsAll(List.of("测试用户", "一元中了手机", "攒人品(1)")));

		// Row 0's avatar opens MyPersonActivity, while row 1, the test user's own show, opens
		// DobkActivity.
		row(list, 0).findViewById(R.id.iv_icon).performClick();
		assertEquals(MyPersonActivity.class.getName(), shadowOf(past).getNextStartedActivity().getComponent().getClassName());
		row(list, 1).findViewById(R.id.iv_icon).performClick();
		assertEquals(DobkActivity.class.getName(), shadowOf(past).getNextStartedActivity().getComponent().getClassName());
		list.performItemClick(null, 1, 0);
		assertEquals("3001", shadowOf(past).getNextStartedActivity().getStringExtra("coupon_goods_id"));
	}

	/**
	 * Builds a new row view from the adapter with nothing to reuse, so text read from it reflects
	 * the current data.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Index 1 is the show in list row 1, whose photo is show7102_a.
	 */
	private static JsonArray likes(AppRunner app, int show) {
		// the seed's shows: 7101, 7102, 7103
		return app.backend.state.getAsJsonObject("lottery").getAsJsonArray("shows").get(show).getAsJsonObject()
				.getAsJsonArray("likes");
	}
}
