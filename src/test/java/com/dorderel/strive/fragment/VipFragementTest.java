/*
 * Sets the test user's VIP days on the backend before logging in, then checks ME's countdown. It
 * opens the privileges, the packages and the payment page for the 3-month package, and pays
 * through the WeChat entry twice: once with the pay result at a failure code and once set to
 * success. The pay result is static state on WXAPIFactory, so the @After method restores the
 * failure code for the next test.
 */
package com.dorderel.strive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** ME's VIP days, the privileges (FFW51), the packages (FFW50) and paying one (FFW52). */
@RunWith(RobolectricTestRunner.class)
public class VipFragementTest {

	@After
	public void unpaidAgain() {
		WXAPIFactory.setPayResult(BaseResp.ErrCode.ERR_COMM);
	}

	@Test
	public void showsTheDaysThePackagesAndPaysOne() throws Exception {
		AppRunner app = new AppRunner();
		// The wallet is edited before login so the values the app loads carry 30 VIP days.
		JsonObject wallet = app.backend.state.getAsJsonObject("wallets").getAsJsonObject("1001");
		wallet.addProperty("vip_days", 30);
		Activity mall = ConfirmOrderFragmentTest.loggedInMall(app);
		mall.findViewById(R.id.title_ll_wealth_set).performClick();
		Activity me = app.next(mall);
		app.settle(me);
		// vip_expire is 30 days from the backend's now, read a moment later
		assertTrue(AppRunner.visibleTexts(me).toString(), AppRunner.visibleTexts(me).stream().anyMatch(text -> text.matches("VIP会员剩余(29|30)天")));

		me.findViewById(R.id.iv_vip).performClick();
		Activity privileges = app.next(me);
		app.settle(privileges);
		assertTrue(AppRunner.visibleTexts(privileges).containsAll(List.of("VIP会员", "微信提现", "专属大奖", "专享折扣")));
		privileges.findViewById(R.id.commit).performClick();
		Activity packages = app.next(privileges);
		app.settle(packages);
		assertTrue(AppRunner.visibleTexts(packages).containsAll(List.of("开通VIP", "VIP会员1个月", "￥10.00", "VIP会员3个月", "￥25.00")));
		// ll_vip_two picks the 3-month package at ￥25.00, which pay checks on the payment page.
		packages.findViewById(R.id.ll_vip_two).performClick();

		// unpaid: WeChat's answer closes and opens nothing
		Activity wechat = pay(app, packages);
		assertTrue(wechat.isFinishing());
		assertNull(shadowOf(wechat).getNextStartedActivity());

		// paid (the test's own answer): the result page
		WXAPIFactory.setPayResult(BaseResp.ErrCode.ERR_OK);
		wechat = pay(app, packages);
		Activity result = app.next(wechat);
		app.settle(result);
		assertTrue(AppRunner.visibleTexts(result).containsAll(List.of("支付结果", "恭喜你,支付成功")));
		// The backend's vip_days is still 30 after the paid result page.
		assertEquals(30, wallet.get("vip_days").getAsInt());
	}

	/** 开通 → FFW52 with the picked package → WeChat. */
	private static Activity pay(AppRunner app, Activity packages) throws Exception {
		// Each call opens a new payment page from the packages screen and goes through it to
		// WeChat, so it can run once per attempt.
		packages.findViewById(R.id.commit).performClick();
		Activity pay = app.next(packages);
		app.settle(pay);
		assertTrue(AppRunner.visibleTexts(pay).containsAll(List.of("VIP会员3个月", "实付款:￥25.00")));
		pay.findViewById(R.id.ll_weichat).performClick();
		Activity wechat = app.next(pay);
		assertTrue(wechat instanceof WXPayEntryActivity);
		return wechat;
	}
}
