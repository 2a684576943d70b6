/*
 * Exercises the lottery round detail, which the white host shows at index 66. It covers loading a
 * round, paging its participants, sharing, the links that lead out, and buying shares through the
 * quantity dialog, the confirm screen and the pay screen. The tests also change the backend's JSON
 * state: join adds another user's parts to round 3003 to race an order, and the stored orders and
 * coupons are read back. The quantity rules covered are that an empty box counts as 1 and that a
 * request is capped at the parts left.
 */
package com.dorderel.strive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.activity.LoginNewActivity;
import com.dorderel.strive.util.PopupUtil;
import com.dorderel.strive.widget.AlertDialogHongbaoQuality;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** A lottery round's detail (FFW66), and buying shares of it. */
@RunWith(RobolectricTestRunner.class)
public class YydbMailDetailTest {

	@Test
	public void showsARoundWithItsParticipantsSharesItAndBuysSharesAfterALogin() throws Exception {
		AppRunner app = new AppRunner();
		Activity lottery = app.lotteryHome();
		GridView rounds = (GridView) lottery.findViewById(R.id.gv_three);
		assertTrue(app.until(() -> rounds.getAdapter() != null && rounds.getAdapter().getCount() > 0));
		rounds.performItemClick(null, 0, 0);
		Activity host = app.next(lottery);
		// The test waits on the total needed, and once that appears it checks the other texts in
		// the same render.
		assertTrue(app.until(() -> AppRunner.visibleTexts(host).contains("总需100")));
		assertTrue(AppRunner.visibleTexts(host).containsAll(List.of("苹果手机", "商品期号:3", "进行中", "5", "往期揭晓")));

		// 25 joined: a page of 20, then the rest
		ExpandableListView people = (ExpandableListView) host.findViewById(R.id.lv_goods_detail);
		assertTrue(app.until(() -> joins(people) == 20));
		// The test calls the fragment's load-more callback directly with a null layout, where a
		// user would pull the list up.
		AppRunner.fragment(host, YydbMailDetail.class).onBGARefreshLayoutBeginLoadingMore(null);
		assertTrue(app.until(() -> joins(people) == 25));

		ListView links = (ListView) host.findViewById(R.id.ml_list);
		links.performItemClick(null, 0, 0);
		// shareUrl is a static field and may still hold a value from an earlier test, so the test
		// compares the full page address instead of checking only for non-null.
		assertTrue(app.until(() -> PopupUtil.shareUrl != null && PopupUtil.shareUrl.equals(app.backend.url() + "/pages/yydb_detail.html")));
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(host.getWindowManager())).getViews();
		// The share popup is the window view added most recently, so it is taken from the end of
		// the window manager's list.
		windows.get(windows.size() - 1).findViewById(R.id.ll_share_weibo).performClick();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		host.findViewById(R.id.tv_look_at).performClick();
		// The luck page is opened with yydb_id=3003, which shows that the first round on the grid
		// is 3003.
		assertTrue(shadowOf(host).getNextStartedActivity().getStringExtra("webview_url")
				.endsWith("/pages/yydb_luck_count.html?yydb_id=3003"));
		// The position argument picks the row, and the id 0 is passed for every row.
		links.performItemClick(null, 1, 0);
		assertEquals(22, shadowOf(host).getNextStartedActivity().getIntExtra("com.dorderel.strive.fragment.INDEX", 0));
		links.performItemClick(null, 2, 0);
		assertEquals(23, shadowOf(host).getNextStartedActivity().getIntExtra("com.dorderel.strive.fragment.INDEX", 0));

		host.findViewById(R.id.btn_ok).performClick();
		assertEquals(LoginNewActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		app.login();
		host.findViewById(R.id.btn_ok).performClick();
		// Three shares show as ￥3.00 on the confirm screen, one yuan per share for this round.
		buy(app, "3");
		Activity confirm = app.next(host);
		assertTrue(app.until(() -> AppRunner.visibleTexts(confirm).contains("实付款:￥3.00")));
		// the 夺宝券 takes one yuan off, on the screen and in the order, and is used up
		ConfirmOrderFragmentTest.pickCoupons(app, confirm, "夺宝券");
		assertTrue(AppRunner.visibleTexts(confirm).contains("实付款:￥2.00"));
		confirm.findViewById(R.id.btn_order).performClick();
		// peekNextStartedActivity leaves the intent in the queue, so app.next can still take it
		// once the order request has answered.
		assertTrue(app.until(() -> shadowOf(confirm).peekNextStartedActivity() != null));
		Activity pay = app.next(confirm);
		assertTrue(AppRunner.visibleTexts(pay).containsAll(List.of("苹果手机 第3期", "实付款:￥2.00")));
		JsonObject order = app.backend.state.getAsJsonObject("lottery").getAsJsonArray("orders").get(0).getAsJsonObject();
		assertEquals(1001, order.get("user_id").getAsLong());
		assertEquals(3003, order.get("yydb_id").getAsLong());
		assertEquals(3, order.get("num").getAsInt());
		// real_score stores the paid ￥2.00 as 200, the same hundredths-of-a-yuan scale as the
		// wallet's 2550 for ￥25.5.
		assertEquals("200", order.get("real_score").getAsString());
		// The test reads back coupon 9004 and expects its status to be 1.
		assertEquals(1, ConfirmOrderFragmentTest.coupon(app, 9004).get("status").getAsInt());
		// Placing the order leaves pay_status at 0, so the order is stored before any payment.
		assertEquals(0, order.get("pay_status").getAsInt());

		// the WeChat stand-in answers unpaid
		pay.findViewById(R.id.ll_weichat).performClick();
		// The pay click starts one activity, and that activity starts the result screen, so
		// app.next is called twice.
		Activity result = app.next(app.next(pay));
		assertTrue(AppRunner.visibleTexts(result).contains("支付失败,请重新支付"));
	}

	@Test
	public void showsEachStatusAndCapsTheSharesAtThePartsLeft() throws Exception {
		AppRunner app = new AppRunner();
		// The home screen is started first so that login has a running app to log into.
		app.home();
		app.login();

		// a round whose detail has not loaded opens no quantity dialog
		Activity unloaded = app.start(new Intent(RuntimeEnvironment.getApplication(), FragmentFactoryWhiteActivity.class)
				.putExtra("com.dorderel.strive.fragment.INDEX", 66).putExtra("coupon_goods_id", "3999"));
		app.settle(unloaded);
		unloaded.findViewById(R.id.btn_ok).performClick();
		assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialogHongbaoQuality);

		Activity revealed = round(app, "3002", "中奖夺宝号:10000009");
		assertTrue(AppRunner.visibleTexts(revealed).containsAll(List.of("已揭晓", "小红", "3人次", "立即前往")));
		// A revealed round hides the buy button and offers btn_ok_next, which jumps to the running
		// round 3003.
		assertFalse(revealed.findViewById(R.id.btn_ok).isShown());
		revealed.findViewById(R.id.btn_ok_next).performClick();
		assertEquals("3003", shadowOf(revealed).getNextStartedActivity().getStringExtra("coupon_goods_id"));

		Activity drawing = round(app, "3010", "开奖中");
		// While a round is being drawn its buy button stays visible but disabled.
		assertFalse(drawing.findViewById(R.id.btn_ok).isEnabled());

		// 已购买2次 shows only for the logged-in user who holds two codes in round 3003.
		Activity running = round(app, "3003", "已购买2次");
		running.findViewById(R.id.tv_look_yydb).performClick();
		TextView codes = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_desc);
		// The user's codes are joined by " | " in one text view of the dialog.
		assertEquals("10000094 | 10000095", codes.getText().toString());
		// an emptied box counts as 1
		running.findViewById(R.id.btn_ok).performClick();
		buy(app, "");
		assertEquals("1", shadowOf(running).getNextStartedActivity().getStringExtra("yydb_num"));
		// 95 of 100 taken: 10 asked become 5
		running.findViewById(R.id.btn_ok).performClick();
		buy(app, "10");
		// 5 is 100 − 95, the parts still left.
		assertEquals("5", shadowOf(running).getNextStartedActivity().getStringExtra("yydb_num"));
	}

	@Test
	public void theOrderTakesThePartsLeftWhenOthersJoinedMeanwhileAndNoneOnceTheRoundIsFull() throws Exception {
		AppRunner app = new AppRunner();
		app.home();
		app.login();
		Activity running = round(app, "3003", "已购买2次");
		// 小红 takes 3 of the 5 parts left while the page shows 5
		join(app, 1002, 3);
		// The page is not reloaded after the join, so it still offers the 5 parts it loaded.
		running.findViewById(R.id.btn_ok).performClick();
		buy(app, "5");
		Activity confirm = app.next(running);
		// The confirm screen prices the 5 parts the page asked for, at ￥5.00.
		assertTrue(app.until(() -> AppRunner.visibleTexts(confirm).contains("实付款:￥5.00")));
		confirm.findViewById(R.id.btn_order).performClick();
		assertTrue(app.until(() -> shadowOf(confirm).peekNextStartedActivity() != null));
		// The pay screen shows ￥2.00 because the backend cut the order to the 2 parts left after
		// 小红's 3.
		assertTrue(AppRunner.visibleTexts(app.next(confirm)).contains("实付款:￥2.00"));

		// 小明 takes the last 2: the next order is refused
		join(app, 1003, 2);
		// The same confirm screen submits again, now with no parts left.
		confirm.findViewById(R.id.btn_order).performClick();
		assertTrue(app.until(() -> "本期已满员，请等待下一期".equals(ShadowToast.getTextOfLatestToast())));
		// The refused order adds no record, so only the first order is stored.
		assertEquals(1, app.backend.state.getAsJsonObject("lottery").getAsJsonArray("orders").size());
	}

	/** Another user's paid parts of round 3003, as the backend would record them. */
	private static void join(AppRunner app, long userId, int parts) {
		// The new join goes straight into the backend's state, which the next request for round
		// 3003 reads.
		JsonArray joins = app.backend.state.getAsJsonObject("lottery").getAsJsonArray("joins");
		JsonObject join = new JsonObject();
		// The id grows with the array's size, so two calls in a row get different ids.
		join.addProperty("id", 7000 + joins.size());
		join.addProperty("yydb_id", 3003);
		join.addProperty("user_id", userId);
		join.addProperty("parts", parts);
		// The join time is stored as a string of epoch milliseconds.
		join.addProperty("join_time", String.valueOf(System.currentTimeMillis()));
		join.addProperty("ip", "");
		join.addProperty("area", "");
		joins.add(join);
	}

	/**
	 * Starts the host for the given round id and waits for the given text, which also shows that
	 * the round's data has loaded.
	 */
	private static Activity round(AppRunner app, String yydbId, String shows) throws ClassNotFoundException {
		Activity host = app.start(new Intent(RuntimeEnvironment.getApplication(), FragmentFactoryWhiteActivity.class)
				.putExtra("com.dorderel.strive.fragment.INDEX", 66).putExtra("coupon_goods_id", yydbId));
		assertTrue(app.until(() -> AppRunner.visibleTexts(host).contains(shows)));
		return host;
	}

	/** Types the quantity into the dialog that 立即夺宝 opens and confirms it. */
	private static void buy(AppRunner app, String quantity) {
		// The cast fails unless the latest dialog is the quantity dialog, so buy also checks that
		// the button opened it.
		AlertDialogHongbaoQuality dialog = (AlertDialogHongbaoQuality) ShadowDialog.getLatestDialog();
		dialog.getEditText().setText(quantity);
		dialog.findViewById(R.id.alert_btn_confirm).performClick();
	}

	/**
	 * Adds up the children of every group, counting each participant once, and returns 0 while no
	 * adapter is set.
	 */
	private static int joins(ExpandableListView people) {
		ExpandableListAdapter adapter = people.getExpandableListAdapter();
		int count = 0;
		for (int day = 0; adapter != null && day < adapter.getGroupCount(); day++) {
			count += adapter.getChildrenCount(day);
		}
		return count;
	}
}
