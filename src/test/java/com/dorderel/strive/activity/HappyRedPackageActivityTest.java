/*
 * Exercises the red-packet web page reached from the main screen's 抢红包 grid. openRedPacketPage
 * logs in, opens the page and replays onPageStarted. perform then calls the bridge's
 * performProcess with a JSON command, as the page's script would. One test checks the loaded URL,
 * a grab paid into wallet 1001, and a QQ share rewarded in red coins. The other sends each bridge
 * method and uses started to check which screen it opened.
 */
package com.dorderel.strive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.data.FriendsInfo;
import com.dorderel.strive.util.Contacts;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.widget.AlertDialogHongbaoQuality;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

/** The H5 red-packet page (抢红包 tab → 红包) and the commands of its JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class HappyRedPackageActivityTest {

	@Test
	public void grabsOnTheBackendAndReportsAShare() throws Exception {
		AppRunner app = new AppRunner();
		Activity page = openRedPacketPage(app);
		WebView web = page.findViewById(R.id.lucky_wheel_webview);
		// The page is loaded with user id 1001 and the session's current token in its query.
		assertEquals(app.backend.url() + "/pages/qiang_hongbao.html?user_id=1001&token=" + SessionUtil.getToken(),
				shadowOf(web).getLastLoadedUrl());

		perform(page, "{\"method\":\"rodQhb\",\"luck_id\":\"6990\"}");
		assertTrue(app.until(() -> "亲抢了好多哦".equals(ShadowToast.getTextOfLatestToast())));
		JsonObject wallet = app.backend.state.getAsJsonObject("wallets").getAsJsonObject("1001");
		// The grab pays 1000 / 3, which is 333 in integer division, on top of 2550, so the balance
		// reads 2883.
		assertEquals(2550 + 1000 / 3, wallet.get("balance").getAsLong());
		perform(page, "{\"method\":\"rodQhb\",\"luck_id\":\"6990\"}");
		app.settle(page);
		// A second grab of luck id 6990 leaves 2883 in place: the same packet pays this user only
		// once.
		assertEquals(2550 + 1000 / 3, wallet.get("balance").getAsLong());

		// buildContent: passes the share texts as a JSON string inside the command's JSON, hence
		// the doubly escaped quotes.
		perform(page, "{\"method\":\"buildContent:\",\"data\":\"{\\\"shareTitle\\\":\\\"抢红包啦\\\","
				+ "\\\"shareContent\\\":\\\"快来抢\\\",\\\"shareImage\\\":\\\"" + app.backend.url()
				+ "/img/share.png\\\",\\\"shareUrl\\\":\\\"" + app.backend.url() + "/pages/index.html\\\"}\"}");
		page.findViewById(R.id.ll_more).performClick();
		// The share popup is kept in the static field popView and is read by reflection.
		PopupWindow share = ReflectionHelpers.getStaticField(HappyRedPackageActivity.class, "popView");
		assertTrue(share.isShowing());
		share.getContentView().findViewById(R.id.ll_share_qq).performClick();
		assertTrue(app.until(() -> app.backend.state.getAsJsonObject("shares").has("1001")));
		// The share adds 10 red coins to the wallet's 500.
		assertEquals(500 + 10, wallet.get("red_coins").getAsLong());
	}

	@Test
	public void eachBridgeCommandReachesItsTarget() throws Exception {
		AppRunner app = new AppRunner();
		Activity page = openRedPacketPage(app);

		perform(page, "{\"method\":\"intentPage\",\"data\":\"qiangJs:||fragment:16\"}");
		// The part after fragment: in intentPage's data names the fragment index, 16 here.
		assertEquals(16, started(page, FragmentFactoryActivity.class).getIntExtra(Contacts.Extra.FRAGMENT_INDEX, -1));
		perform(page, "{\"method\":\"openVip\"}");
		assertEquals(50, started(page, FragmentFactoryWhiteActivity.class).getIntExtra(Contacts.Extra.FRAGMENT_INDEX, -1));
		perform(page, "{\"method\":\"searchFriendById:\",\"data\":\"{\\\"id\\\":\\\"1002\\\",\\\"nick_name\\\":\\\"小红\\\","
				+ "\\\"headimgurl\\\":\\\"\\\"}\"}");
		Intent friend = started(page, FragmentFactoryActivity.class);
		assertEquals(7, friend.getIntExtra(Contacts.Extra.FRAGMENT_INDEX, -1));
		assertEquals("小红", ((FriendsInfo) friend.getSerializableExtra("friend")).getNick_name());
		perform(page, "{\"method\":\"openUrl:\",\"data\":\"{\\\"url\\\":\\\"http://example.com/rules\\\"}\"}");
		Intent browser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://example.com/rules", browser.getDataString());
		perform(page, "{\"method\":\"isLogin\"}");
		started(page, LoginNewActivity.class);

		perform(page, "{\"method\":\"yydbPay:\",\"data\":\"{\\\"yydb_article\\\":{\\\"id\\\":301,\\\"title\\\":\\\"保温杯\\\","
				+ "\\\"total_part\\\":100,\\\"now_part\\\":40}}\"}");
		// The dialog is awaited until its confirm button exists, since it appears only after the
		// bridge call has been handled.
		assertTrue(app.until(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_confirm) != null));
		// 70 asked of the 60 parts left: the page buys what is left.
		AlertDialogHongbaoQuality quantity = (AlertDialogHongbaoQuality) ShadowDialog.getLatestDialog();
		quantity.getEditText().setText("70");
		quantity.findViewById(R.id.alert_btn_confirm).performClick();
		Intent pay = started(page, FragmentFactoryWhiteActivity.class);
		// Index 64 is the payment screen, and yydb_num 60 is total_part 100 minus now_part 40.
		assertEquals(64, pay.getIntExtra(Contacts.Extra.FRAGMENT_INDEX, -1));
		assertEquals("60", pay.getStringExtra("yydb_num"));
	}

	/** Logged in, from the main screen's 抢红包 tab, its 红包 cell. */
	public static Activity openRedPacketPage(AppRunner app) throws Exception {
		app.playable(R.raw.money_down);
		Activity main = app.mainScreen();
		app.login();
		GridView grid = main.findViewById(R.id.gv_publish);
		// The first cell of gv_publish is the 红包 one; its child view is passed as a real tap would
		// pass it.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity page = app.next(main);
		app.settle(page);
		// onPageStarted is replayed after settle, so whatever the client sets up at page start
		// exists before perform runs.
		pageStarted(page);
		return page;
	}

	/** The WebView starts the page that it loaded, as a real one does before the page's script runs. */
	public static void pageStarted(Activity page) {
		WebView web = page.findViewById(R.id.lucky_wheel_webview);
		shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
	}

	/** Calls the page's JS bridge as the page's script does. */
	public static void perform(Activity page, String command) throws Exception {
		Object bridge = shadowOf((WebView) page.findViewById(R.id.lucky_wheel_webview)).getJavascriptInterface("redpackage");
		// The method is looked up on the bridge's runtime class and made accessible, so the call
		// works whatever that class's access level.
		Method performProcess = bridge.getClass().getMethod("performProcess", String.class);
		performProcess.setAccessible(true);
		performProcess.invoke(bridge, command);
	}

	private static Intent started(Activity from, Class<?> target) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Each call takes the next started intent and fails unless it targets the expected class.
		assertEquals(target.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
