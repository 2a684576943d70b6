/*
 * Orders the 保温杯 twice and pays by WeChat, once with the failed and once with the successful pay
 * result. The result screen shows a different text for each. Success clears the stored one-yuan
 * purchase data in SessionUtil. The backend never marks the orders paid, so pay_status stays 0.
 * The pay result is set through a static WXAPIFactory call, and the @After method resets it to
 * failure.
 */
package com.dorderel.strive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Paying an order with WeChat (FFW60) and the result (FFW61); the backend keeps it unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayYydbFragementTest {

	@After
	public void unpaidAgain() {
		// The pay result is held statically, so without this reset a success set here would carry
		// into the next test.
		WXAPIFactory.setPayResult(BaseResp.ErrCode.ERR_COMM);
	}

	@Test
	public void showsTheFailedAndThePaidResult() throws Exception {
		AppRunner app = new AppRunner();
		Activity mall = ConfirmOrderFragmentTest.loggedInMall(app);

		// No result has been set yet, so the first payment fails.
		Activity result = pay(app, mall);
		assertTrue(AppRunner.visibleTexts(result).contains("支付失败,请重新支付"));
		JsonObject order = ConfirmOrderFragmentTest.lastOrder(app);
		assertEquals("保温杯", order.get("title").getAsString());
		assertEquals(0, order.get("pay_status").getAsInt());

		WXAPIFactory.setPayResult(BaseResp.ErrCode.ERR_OK);
		result = pay(app, mall);
		assertTrue(AppRunner.visibleTexts(result).contains("恭喜你,支付成功"));
		// After a successful payment nothing is left stored for the one-yuan purchase.
		assertNull(SessionUtil.getYydbData());
		// the seed's three orders and the two made here
		assertEquals(5, app.backend.state.getAsJsonArray("orders").size());
		// Even the successful payment leaves the backend order unpaid.
		assertEquals(0, ConfirmOrderFragmentTest.lastOrder(app).get("pay_status").getAsInt());
	}

	/** Orders 保温杯 and pays: the order screen → FFW60 → WeChat → WXPayEntryActivity → its result screen. */
	private static Activity pay(AppRunner app, Activity mall) throws Exception {
		// Row 0 is 保温杯 at 9.90, ordered in a quantity of one.
		Activity order = ConfirmOrderFragmentTest.orderScreen(app, mall, 0, "1");
		order.findViewById(R.id.btn_order).performClick();
		assertTrue(app.until(() -> shadowOf(order).peekNextStartedActivity() != null));
		Activity pay = app.next(order);
		app.settle(pay);
		assertTrue(AppRunner.visibleTexts(pay).containsAll(List.of("订单支付", "保温杯", "实付款:￥9.90")));
		pay.findViewById(R.id.ll_weichat).performClick();
		Activity wechat = app.next(pay);
		// The WeChat step goes through WXPayEntryActivity, which starts the result screen that
		// follows.
		assertTrue(wechat instanceof WXPayEntryActivity);
		Activity result = app.next(wechat);
		app.settle(result);
		return result;
	}
}
