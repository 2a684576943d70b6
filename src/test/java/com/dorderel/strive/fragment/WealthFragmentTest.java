/*
 * Checks the ME screen that the mall title opens, first while logged out and then for a logged-in
 * user with no avatar. While logged out it checks the login prompt and that the balance row asks
 * for a login. After the login it checks the wallet figures, that the VIP day count stands out
 * against the red header, and which screen each list row and header area starts. assertOpened
 * takes each started intent off the queue in turn, so every click is matched with the intent it
 * produced.
 */
package com.dorderel.strive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.graphics.ColorUtils;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryActivity;
import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.activity.LoginNewActivity;
import com.dorderel.strive.activity.MyGiftActivity;
import com.dorderel.strive.activity.MyIndentActivity;
import com.dorderel.strive.activity.PersonCenterActivity;
import com.dorderel.strive.activity.WealthSetActivity;
import com.dorderel.strive.util.SessionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** ME, the wallet overview, and the screens that its rows open. */
@RunWith(RobolectricTestRunner.class)
public class WealthFragmentTest {

	@Test
	public void showsTheUsersWealthAndOpensEachRow() throws Exception {
		AppRunner app = new AppRunner();
		// SessionUtil keeps the user in a static field, which outlives a test that logged in before
		SessionUtil.logout();
		Activity mall = app.home();
		mall.findViewById(R.id.title_ll_wealth_set).performClick();
		Activity me = app.next(mall);
		app.settle(me);
		assertTrue(AppRunner.visibleTexts(me).containsAll(List.of("登录/注册", "成为VIP会员享受更多特权！")));
		me.findViewById(R.id.wealth_rl_banlance).performClick();
		// Tapping the balance while logged out starts the login screen instead of the bills
		// screen.
		assertEquals(LoginNewActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());

		// a user who has set no avatar
		app.backend.state.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("headimgurl", "");
		app.login();
		mall.findViewById(R.id.title_ll_wealth_set).performClick();
		// A fresh ME activity is opened, because the earlier one was drawn in the logged-out
		// state.
		me = app.next(mall);
		app.settle(me);
		// the seed's wallet of 1001: 2550 fen, 500 red coins, 12 VIP days
		List<String> shown = AppRunner.visibleTexts(me);
		// ￥25.5 is the 2550 fen divided by 100, shown without a trailing zero.
		assertTrue(shown.toString(), shown.containsAll(List.of("测试用户", "VIP会员剩余12天", "￥25.5", "500")));
		assertFalse(shown.contains("登录/注册"));
		// the VIP days number reads on the red header
		Spanned vip = (Spanned) ((TextView) me.findViewById(R.id.viptime)).getText();
		// If the text has no ForegroundColorSpan, reading index [0] throws, so the test also needs
		// the day count to carry its own colour.
		int number = vip.getSpans(0, vip.length(), ForegroundColorSpan.class)[0].getForegroundColor();
		// The cast also requires the header background to be a plain ColorDrawable.
		int header = ((ColorDrawable) me.findViewById(R.id.wealth_rl_bg).getBackground()).getColor();
		// ColorUtils.calculateContrast gives the ratio of relative luminances, and the number must
		// reach at least 3:1 against the header.
		assertTrue(ColorUtils.calculateContrast(number, header) >= 3);

		ListView rows = me.findViewById(R.id.lv_listView);
		rows.performItemClick(null, 0, 0);
		// An index of -1 means the intent carries no INDEX extra, because -1 is also the default
		// read back in assertOpened.
		assertOpened(me, MyGiftActivity.class, -1);
		rows.performItemClick(null, 1, 1);
		assertOpened(me, MyIndentActivity.class, -1);
		rows.performItemClick(null, 2, 2);
		// The third row opens the white host activity at fragment index 56.
		assertOpened(me, FragmentFactoryWhiteActivity.class, 56);
		me.findViewById(R.id.wealth_rl_banlance).performClick();
		assertOpened(me, FragmentFactoryActivity.class, AllBillsFragment.INDEX);
		me.findViewById(R.id.wealth_rl_red_coins).performClick();
		assertOpened(me, FragmentFactoryActivity.class, RedCoinsFragment.INDEX);
		me.findViewById(R.id.iv_vip).performClick();
		assertOpened(me, FragmentFactoryWhiteActivity.class, VipFragement.INDEX);
		me.findViewById(R.id.title_ll_wealth_set).performClick();
		assertOpened(me, WealthSetActivity.class, -1);
		me.findViewById(R.id.wealth_iv_icon).performClick();
		assertOpened(me, PersonCenterActivity.class, -1);
	}

	/**
	 * The intent is taken off the queue, so two calls check two separate starts. If no activity
	 * was started, the intent is null and the test fails.
	 */
	private static void assertOpened(Activity from, Class<?> screen, int index) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(index, intent.getIntExtra("com.dorderel.strive.fragment.INDEX", -1));
	}
}
