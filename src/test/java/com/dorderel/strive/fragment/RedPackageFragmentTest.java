/*
 * Exercises the red-packet home tab against the test backend. The banners are read back from the
 * local banner table and the dot row, grid cells carry ribbon marks, and one grid cell signs in
 * once a day. The other cells, the banners and the VIP icon each start a web page or a fragment
 * host with an index. Wallet changes are read straight from the backend's JSON state, and one test
 * seeds that state with today's sign-in. The helpers build or click grid cells by position and
 * read the fragment index from the next started intent.
 */
package com.dorderel.strive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryActivity;
import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.activity.HappyRedPackageActivity;
import com.dorderel.strive.database.BannersDao;
import com.dorderel.strive.http.resp.data.Banner;
import com.dorderel.strive.util.SessionUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The red-packet home on MainNewActivity's 抢红包 tab: banners, ribbons, grid and daily sign-in. */
@RunWith(RobolectricTestRunner.class)
public class RedPackageFragmentTest {

	@Test
	public void showsTheBackendsBannersAndRibbonsAndSignsInOnceADay() throws Exception {
		AppRunner app = new AppRunner();
		Activity main = app.mainScreen();
		app.login();

		List<Banner> banners = BannersDao.getInstance(main).getBannerList();
		assertEquals(2, banners.size());
		assertTrue(banners.get(0).getImgurl().startsWith(app.backend.url() + "/img/"));
		// Two banners are stored, and the dot container has one child per banner.
		assertEquals(2, ((android.view.ViewGroup) main.findViewById(R.id.ll_point_container)).getChildCount());
		// Only cells 0 and 5 carry a ribbon mark; cell 1 stands for the cells without one.
		assertEquals(View.VISIBLE, cell(main, 0).findViewById(R.id.iv_sign).getVisibility());
		assertEquals(View.VISIBLE, cell(main, 5).findViewById(R.id.iv_sign).getVisibility());
		assertEquals(View.GONE, cell(main, 1).findViewById(R.id.iv_sign).getVisibility());

		// Cell 3 is the sign-in cell. The wallet goes from the seeded 500 red coins to 500 + 5 =
		// 505.
		click(main, 3);
		assertTrue(app.until(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_red_coins) != null));
		Dialog prize = ShadowDialog.getLatestDialog();
		assertEquals("奖励红币5个", ((TextView) prize.findViewById(R.id.tv_red_coins)).getText().toString());
		assertEquals("奖励幸运大转盘1次", ((TextView) prize.findViewById(R.id.tv_red_splot)).getText().toString());
		assertEquals(505, app.backend.state.getAsJsonObject("wallets").getAsJsonObject("1001").get("red_coins").getAsLong());

		// The second tap's toast is checked without waiting, and the wallet stays at 505, so the
		// repeat pays nothing.
		click(main, 3);
		assertEquals("已经签到了，请明天在签", ShadowToast.getTextOfLatestToast());
		assertEquals(505, app.backend.state.getAsJsonObject("wallets").getAsJsonObject("1001").get("red_coins").getAsLong());
	}

	@Test
	public void theBackendRefusesASecondSignInOnTheSameDay() throws Exception {
		AppRunner app = new AppRunner();
		Activity main = app.mainScreen();
		app.login();
		// Marks user 1001 as signed in today on the backend only, using today's date in yyyyMMdd
		// form. The client still sends the request, the backend's refusal comes back as the
		// failure toast, and the red coins stay at the seeded 500.
		JsonObject signedToday = new JsonObject();
		signedToday.addProperty("day", new SimpleDateFormat("yyyyMMdd").format(new Date()));
		signedToday.addProperty("run", 1);
		app.backend.state.getAsJsonObject("sign_ins").add("1001", signedToday);

		click(main, 3);
		assertTrue(app.until(() -> "签到失败：今天已经签到过了".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(500, app.backend.state.getAsJsonObject("wallets").getAsJsonObject("1001").get("red_coins").getAsLong());
	}

	@Test
	public void eachBannerAndGridCellOpensItsTarget() throws Exception {
		AppRunner app = new AppRunner();
		Activity main = app.mainScreen();
		app.login();
		Gallery banners = main.findViewById(R.id.grad_red_package_viewpager);
		// Banner 0 opens the web page; banner 1 opens the white fragment host at index 50.
		banners.performItemClick(null, 0, 0);
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(HappyRedPackageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(app.backend.url() + "/pages/index.html", page.getStringExtra("webview_url"));
		banners.performItemClick(null, 1, 0);
		assertEquals(50, fragmentIndex(main, FragmentFactoryWhiteActivity.class));

		// Each web cell's address carries the user id and the session token from login. The null
		// entries mark cell 3 (sign-in) and cell 4 (a fragment host), which the loop skips and
		// which are checked on their own.
		String user = "user_id=1001&token=" + SessionUtil.getToken();
		String[] pages = { "qiang_hongbao.html?" + user, "yydb_list.html?" + user, "yydb_cheats.html?" + user, null,
				null, "game.html?" + user, "go_shopping.html?" + user };
		for (int position = 0; position < pages.length; position++) {
			if (pages[position] != null) {
				click(main, position);
				Intent intent = shadowOf(main).getNextStartedActivity();
				assertEquals(HappyRedPackageActivity.class.getName(), intent.getComponent().getClassName());
				assertEquals(app.backend.url() + "/pages/" + pages[position], intent.getStringExtra("webview_url"));
			}
		}
		click(main, 4);
		assertEquals(11, fragmentIndex(main, FragmentFactoryActivity.class));
		// Cell 7 and the VIP icon both open the white host, at indexes 50 and 51.
		click(main, 7);
		assertEquals(50, fragmentIndex(main, FragmentFactoryWhiteActivity.class));
		main.findViewById(R.id.iv_vip).performClick();
		assertEquals(51, fragmentIndex(main, FragmentFactoryWhiteActivity.class));
	}

	@Test
	public void aRestartShowsTheCachedRibbons() throws Exception {
		AppRunner app = new AppRunner();
		app.mainScreen();
		// A new process: the in-memory copy is gone, the preferences keep the cached ribbons, and
		// the backend has none to give this time.
		java.lang.reflect.Field inMemory = SessionUtil.class.getDeclaredField("ribbonsList");
		// Field.set accepts a null receiver only for a static field. setAccessible lifts the
		// access check before the write.
		inMemory.setAccessible(true);
		inMemory.set(null, null);
		app.backend.state.getAsJsonObject("red_home").add("ribbons", new com.google.gson.JsonArray());

		// The relaunched screen can get its ribbons only from the preferences, so marks on cells 0
		// and 5 show the cached copy is read.
		Activity main = app.relaunch();
		assertEquals(View.VISIBLE, cell(main, 0).findViewById(R.id.iv_sign).getVisibility());
		assertEquals(View.VISIBLE, cell(main, 5).findViewById(R.id.iv_sign).getVisibility());
	}

	/**
	 * Builds a fresh view for the cell from the adapter, with no view to reuse, so the check does
	 * not depend on which cells are laid out.
	 */
	private static View cell(Activity main, int position) {
		GridView grid = main.findViewById(R.id.gv_publish);
		return grid.getAdapter().getView(position, null, grid);
	}

	/**
	 * Fires the grid's item click for the position; the view passed is whatever child is laid out
	 * at that index.
	 */
	private static void click(Activity main, int position) {
		GridView grid = main.findViewById(R.id.gv_publish);
		grid.performItemClick(grid.getChildAt(position), position, 0);
	}

	/**
	 * Takes the next started intent off Robolectric's queue and checks which host it starts. It
	 * returns the fragment index, or -1 when the extra is missing, so the caller's equality check
	 * fails.
	 */
	private static int fragmentIndex(Activity main, Class<?> host) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(host.getName(), intent.getComponent().getClassName());
		return intent.getIntExtra("com.dorderel.strive.fragment.INDEX", -1);
	}
}
