/*
 * Opens the share tasks from the mall's third icon, logged in or as a guest, then opens task
 * details by title and presses each detail's button. The buttons give a daily sign-in worth 5 red
 * coins once a day, a WeChat share worth 10, a follow link opened in the browser, and, for a
 * guest, a redirect to login. The tasks helper waits for the list before returning, and the detail
 * helper settles the detail screen. Wallet and record changes are read straight from the backend's
 * JSON state.
 */
package com.dorderel.strive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.activity.LoginNewActivity;
import com.dorderel.strive.http.resp.data.MyShareData;
import com.dorderel.strive.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The mall's 分享有礼 icon, the tasks, a task's detail and what its button does. */
@RunWith(RobolectricTestRunner.class)
public class ShareFragmentTest {

	/** The task list, from the mall's third icon, logged in as the test user or not. */
	private static Activity tasks(AppRunner app, boolean login) throws Exception {
		Activity mall = app.home();
		if (login) {
			app.login();
		}
		GridView icons = (GridView) mall.findViewById(R.id.gv_item);
		// Position 2 is the third icon; the view passed is the child laid out at that index.
		icons.performItemClick(icons.getChildAt(2), 2, 0);
		Activity share = app.next(mall);
		assertTrue(app.until(() -> AppRunner.visibleTexts(share).contains("关注我们")));
		return share;
	}

	/** The detail of the task titled {@code title}, from the list: the last such row (the user's own tasks come last). */
	private static Activity detail(AppRunner app, Activity share, String title) throws Exception {
		ListView list = (ListView) share.findViewById(R.id.lv_list);
		// Scans from the last row upward to the first title match. It has no lower bound, so the
		// title must be in the list.
		int row = list.getAdapter().getCount() - 1;
		while (!title.equals(((MyShareData) list.getAdapter().getItem(row)).getTitle())) {
			row--;
		}
		list.performItemClick(list.getChildAt(row), row, 0);
		Activity detail = app.next(share);
		app.settle(detail);
		return detail;
	}

	@Test
	public void listsTheTasksAndSignsInOnceADay() throws Exception {
		AppRunner app = new AppRunner();
		Activity share = tasks(app, true);
		List<String> shown = AppRunner.visibleTexts(share);
		assertTrue(shown.containsAll(List.of("分享有礼", "每日签到", "每天签到领红币", "+5红币", "玩游戏赢红币")));
		// the common tasks and the user's own task
		assertEquals(5, ((ListView) share.findViewById(R.id.lv_list)).getAdapter().getCount());

		Activity sign = detail(app, share, "每日签到");
		assertTrue(AppRunner.visibleTexts(sign).containsAll(List.of("每天可签到一次\n每次奖励红币5个", "签到")));
		sign.findViewById(R.id.btn_ok).performClick();
		// This sign-in is recorded under task_signs, a different key from the red-packet tab's
		// sign_ins, and it pays 500 + 5 = 505.
		assertTrue(app.until(() -> app.backend.state.getAsJsonObject("task_signs").has("1001")));
		assertEquals(505, app.backend.state.getAsJsonObject("wallets").getAsJsonObject("1001").get("red_coins").getAsLong());
		// the prize dialog follows the "正在签到" one
		assertTrue(app.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_red_coins) != null));
		Dialog prize = ShadowDialog.getLatestDialog();
		assertEquals("奖励红币5个", ((TextView) prize.findViewById(R.id.tv_red_coins)).getText().toString());
		// Confirming the prize dialog lets the detail show its signed-in text.
		prize.findViewById(R.id.sign_in_btn_confirm).performClick();
		assertTrue(app.until(() -> AppRunner.visibleTexts(sign).contains("签到获得红币5个")));

		// The repeat is refused without waiting and pays nothing, so the coins stay at 505.
		sign.findViewById(R.id.btn_ok).performClick();
		assertEquals("已经签到了，请明天在签", ShadowToast.getTextOfLatestToast());
		assertEquals(505, app.backend.state.getAsJsonObject("wallets").getAsJsonObject("1001").get("red_coins").getAsLong());
	}

	@Test
	public void sharesThroughWeChatAndOpensTheBrowser() throws Exception {
		AppRunner app = new AppRunner();
		Activity share = tasks(app, true);

		// the user's own task (9101, of task 302): its detail loads as a common task's does
		Activity task = detail(app, share, "分享给好友");
		assertTrue(AppRunner.visibleTexts(task).containsAll(List.of("分享到微信、QQ或微博\n好友打开后奖励红币", "去分享")));
		task.findViewById(R.id.btn_ok).performClick();
		// The popup is read from the application's shadow as the latest one shown. It must be
		// showing before its WeChat entry is clicked.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.ll_share_weichat).performClick();
		Intent wechat = shadowOf(task).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), wechat.getComponent().getClassName());
		// The WeChat intent carries the share title and a share address that holds user id 1001.
		assertEquals("现金红包快来抢！", wechat.getStringExtra("title"));
		assertEquals("http://app.example/pages/index.html?user_id=1001", wechat.getStringExtra("shareUrl"));
		// WeChat's answer reaches the share: it is reported, and the first share brings 10 red coins
		Activity entry = app.start(wechat);
		// Running the entry activity with the captured intent delivers WeChat's answer, after
		// which the entry finishes itself.
		app.next(entry);
		assertTrue(entry.isFinishing());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(app.until(() -> app.backend.state.getAsJsonObject("shares").has("1001")));
		// 500 + 10 = 510 red coins.
		assertEquals(510, app.backend.state.getAsJsonObject("wallets").getAsJsonObject("1001").get("red_coins").getAsLong());

		Activity follow = detail(app, share, "关注我们");
		follow.findViewById(R.id.btn_ok).performClick();
		// The follow task's button opens a VIEW intent on the follow page instead of an app
		// screen.
		Intent browser = shadowOf(follow).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://app.example/follow.html", browser.getDataString());
	}

	@Test
	public void showsAGuestTheCommonTasksAndSendsTheButtonToLogIn() throws Exception {
		AppRunner app = new AppRunner();
		Activity share = tasks(app, false);
		// A guest gets 4 rows, one fewer than the logged-in user's 5; the user's own task is the
		// difference.
		assertEquals(4, ((ListView) share.findViewById(R.id.lv_list)).getAdapter().getCount());
		Activity task = detail(app, share, "玩游戏赢红币");
		assertTrue(AppRunner.visibleTexts(task).containsAll(List.of("进入游戏中心任选一个游戏", "去玩游戏")));
		task.findViewById(R.id.btn_ok).performClick();
		// The guest's button leads to the login screen.
		assertEquals(LoginNewActivity.class.getName(), shadowOf(task).getNextStartedActivity().getComponent().getClassName());
	}
}
