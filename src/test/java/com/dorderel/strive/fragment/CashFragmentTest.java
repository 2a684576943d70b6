package com.dorderel.strive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.activity.FollowWechatActivity;
import com.dorderel.strive.activity.FragmentFactoryActivity;
import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.widget.MyRadioButtonCash;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Withdrawing from the balance (FFW54 → FFW55). The bound Alipay account and WeChat are
 * set on the backend's user before logging in, as the accounts part's binding would leave them.
 */
@RunWith(RobolectricTestRunner.class)
public class CashFragmentTest {

	@Test
	public void withdrawsToAlipayAndTheBalanceRecordsShowIt() throws Exception {
		AppRunner app = new AppRunner();
		// The account is put on the backend before logging in, so the login already sees it bound.
		bindAlipay(app, 1001);
		Activity mall = start(app, AppRunner.PHONE);
		Activity cash = openCash(app, mall);
		// a VIP with a bound Alipay account: Alipay is chosen and there is no fee
		((EditText) cash.findViewById(R.id.et_money)).setText("20");
		assertTrue(AppRunner.visibleTexts(cash).contains("20.0元"));
		cash.findViewById(R.id.commit).performClick();
		assertTrue(app.until(cash::isFinishing));
		Activity result = app.next(cash);
		app.settle(result);
		assertTrue(AppRunner.visibleTexts(result).containsAll(List.of("20.0元", "支付宝支付", "test@example.com")));
		assertEquals("支付宝支付", ((TextView) result.findViewById(R.id.tv_type)).getText().toString());
		// The balance is in fen: 25.50 yuan is 2550, and 2550 − 2000 = 550.
		assertEquals(550, wallet(app, 1001).get("balance").getAsLong());

		Activity bills = openBills(app, mall);
		// The 20 yuan leaves 5.5 yuan, and the record stays pending.
		assertTrue(app.until(() -> AppRunner.visibleTexts(bills).containsAll(List.of("5.5", "提现到支付宝", "-￥20.0", "交易进行中"))));
	}

	@Test
	public void theRulesOfAmountAccountAndVip() throws Exception {
		AppRunner app = new AppRunner();
		// vip_days set to 0 makes 1001 a non-VIP.
		wallet(app, 1001).addProperty("vip_days", 0);
		Activity mall = start(app, AppRunner.PHONE);
		Activity cash = openCash(app, mall);
		EditText amount = cash.findViewById(R.id.et_money);
		// nothing bound, WeChat chosen: its link opens FollowWechatActivity, withdrawing is refused
		TextView bindWechat = ((MyRadioButtonCash) cash.findViewById(R.id.btn_wechat)).getBindTv();
		assertEquals("绑定微信", bindWechat.getText().toString());
		bindWechat.performClick();
		assertEquals(FollowWechatActivity.class.getName(), shadowOf(cash).getNextStartedActivity().getComponent().getClassName());
		amount.setText("20");
		cash.findViewById(R.id.commit).performClick();
		assertEquals("亲,关注微信并成为VIP后才可以微信提现哦", ShadowToast.getTextOfLatestToast());
		// the screen keeps the amount within 5 to 200 yuan
		amount.setText("4.5");
		// Below 5 the field is cleared, not clamped.
		assertEquals("", amount.getText().toString());
		assertEquals("亲最低5元哦", ShadowToast.getTextOfLatestToast());
		amount.setText("300");
		// Above 200 the field is clamped to 200, decimals included, as 250.5 shows.
		assertEquals("200", amount.getText().toString());
		assertEquals("亲最高200", ShadowToast.getTextOfLatestToast());
		amount.setText("250.5");
		assertEquals("200", amount.getText().toString());
		// Alipay unbound: withdrawing hands on to FF5, the binding screen
		cash.findViewById(R.id.btn_alipay).performClick();
		assertTrue(AppRunner.visibleTexts(cash).contains("请绑定支付宝"));
		cash.findViewById(R.id.commit).performClick();
		assertEquals("亲请绑定支付宝", ShadowToast.getTextOfLatestToast());
		Intent bind = shadowOf(cash).getNextStartedActivity();
		assertEquals(FragmentFactoryActivity.class.getName(), bind.getComponent().getClassName());
		assertEquals(5, bind.getIntExtra("com.dorderel.strive.fragment.INDEX", -1));
		// Neither refused attempt touched the wallet, which is still 2550.
		assertEquals(2550, wallet(app, 1001).get("balance").getAsLong());

		// 小明, not a VIP, with Alipay and WeChat bound: WeChat asks for VIP at once and on withdrawing
		bindAlipay(app, 1003);
		app.backend.user(1003).addProperty("wx_openid", "wx-1003");
		// Switches user without relaunching, and the cash screen is reopened from the same mall.
		app.login("13800000003", AppRunner.PASSWORD);
		cash = openCash(app, mall);
		assertVipDialog(cash);
		((EditText) cash.findViewById(R.id.et_money)).setText("6");
		cash.findViewById(R.id.commit).performClick();
		assertEquals("亲,成为VIP后才可以微信提现哦", ShadowToast.getTextOfLatestToast());
		assertVipDialog(cash);
		// Alipay: the fee shows in what arrives; an amount under 5 yuan is refused on the screen;
		// then 6.50 yuan goes out with the fee told
		cash.findViewById(R.id.btn_alipay).performClick();
		amount = cash.findViewById(R.id.et_money);
		amount.setText("3");
		cash.findViewById(R.id.commit).performClick();
		// cash is reassigned later, so the lambda needs a variable that is never reassigned. This
		// is the same reason as wechat and cents below.
		Activity screen = cash;
		app.settle(screen);
		assertEquals("亲最低5元哦", ShadowToast.getTextOfLatestToast());
		amount.setText("6.5");
		// With the 1-yuan fee taken out, 6.50 yuan shows 5.5 arriving.
		assertTrue(AppRunner.visibleTexts(cash).contains("5.5元"));
		cash.findViewById(R.id.commit).performClick();
		assertEquals("亲,非VIP要扣除一元手续费哦", ShadowToast.getTextOfLatestToast());
		assertTrue(app.until(screen::isFinishing));
		// 650 fen left the wallet, the fee included in it, leaving 150.
		assertEquals(150, wallet(app, 1003).get("balance").getAsLong());
		// The new record is first in the list and waits to be processed.
		assertEquals("WAIT", wallet(app, 1003).getAsJsonArray("cash_records").get(0).getAsJsonObject().get("state").getAsString());

		// 小红, a VIP with WeChat bound, withdraws to WeChat; FFW55 names her
		app.backend.user(1002).addProperty("wx_openid", "wx-1002");
		app.login("13800000002", AppRunner.PASSWORD);
		cash = openCash(app, mall);
		((EditText) cash.findViewById(R.id.et_money)).setText("50");
		cash.findViewById(R.id.commit).performClick();
		Activity wechat = cash;
		assertTrue(app.until(wechat::isFinishing));
		Activity result = app.next(wechat);
		app.settle(result);
		assertTrue(AppRunner.visibleTexts(result).containsAll(List.of("50.0元", "微信支付", "小红")));
		// The 5000 fen taken out is the full 50 yuan, with no fee for a VIP.
		assertEquals(5000, wallet(app, 1002).get("balance").getAsLong());
		// an amount with cents goes out whole: 9.90 yuan is 990 fen
		cash = openCash(app, mall);
		((EditText) cash.findViewById(R.id.et_money)).setText("9.9");
		cash.findViewById(R.id.commit).performClick();
		Activity cents = cash;
		assertTrue(app.until(cents::isFinishing));
		// 9.9 as a double is not exactly 9.90. The withdrawal must still come to 990 fen, not 989.
		assertEquals(5000 - 990, wallet(app, 1002).get("balance").getAsLong());
	}

	/** The VIP dialog is up; its button opens FFW50 and closes it. */
	private static void assertVipDialog(Activity cash) {
		// Reads the most recently shown dialog, so it must be called right after the step that
		// raises it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("只有开通VIP会员才可以微信提现哦", ((TextView) dialog.findViewById(R.id.tv_red_coins)).getText().toString());
		dialog.findViewById(R.id.sign_in_btn_confirm).performClick();
		Intent vip = shadowOf(cash).getNextStartedActivity();
		assertEquals(FragmentFactoryWhiteActivity.class.getName(), vip.getComponent().getClassName());
		assertEquals(50, vip.getIntExtra("com.dorderel.strive.fragment.INDEX", -1));
		assertTrue(!dialog.isShowing());
	}

	private static void bindAlipay(AppRunner app, long userId) {
		JsonObject account = new JsonObject();
		// Each user gets a different email so the results screen shows which account was used.
		account.addProperty("email", userId == 1001 ? "test@example.com" : "ming@example.com");
		account.addProperty("real_name", "测试");
		app.backend.user(userId).add("account", account);
	}

	private static JsonObject wallet(AppRunner app, long userId) {
		// Wallets are keyed by the user id as a string.
		return app.backend.state.getAsJsonObject("wallets").getAsJsonObject(String.valueOf(userId));
	}

	private static Activity start(AppRunner app, String phone) throws Exception {
		Activity mall = app.home();
		app.login(phone, AppRunner.PASSWORD);
		return mall;
	}

	/** ME → balance. */
	private static Activity openBills(AppRunner app, Activity mall) throws Exception {
		mall.findViewById(R.id.title_ll_wealth_set).performClick();
		Activity me = app.next(mall);
		app.settle(me);
		me.findViewById(R.id.wealth_rl_banlance).performClick();
		Activity bills = app.next(me);
		app.settle(bills);
		return bills;
	}

	/** ME → balance → 提现. */
	private static Activity openCash(AppRunner app, Activity mall) throws Exception {
		Activity bills = openBills(app, mall);
		bills.findViewById(R.id.cash_tv_apply).performClick();
		Activity cash = app.next(bills);
		app.settle(cash);
		return cash;
	}
}
