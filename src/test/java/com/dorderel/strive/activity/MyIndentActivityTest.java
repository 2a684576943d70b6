/*
 * Places an order with a coupon, then opens my orders from ME and works through the unpaid and
 * paid tabs. Payment runs into the WeChat pay entry screen with a result set beforehand.
 * Cancelling is checked both on screen and in the backend's JSON state, including the order's
 * coupon becoming usable again. The pay result is set on WXAPIFactory itself, so it is put back
 * after each test.
 */
package com.dorderel.strive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.fragment.ConfirmOrderFragmentTest;
import com.dorderel.strive.fragment.MyCanuseIndentFragment;
import com.dorderel.strive.fragment.MyPayCmpIndentFragment;
import com.dorderel.strive.wxapi.WXPayEntryActivity;
import com.google.gson.JsonElement;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** My orders, the unpaid one made on the order screen and the seeded paid ones. */
@RunWith(RobolectricTestRunner.class)
public class MyIndentActivityTest {

	@After
	public void unpaidAgain() {
		// ERR_COMM restores the default outcome, so the user-cancel result set in the test cannot
		// carry over into later tests.
		WXAPIFactory.setPayResult(BaseResp.ErrCode.ERR_COMM);
	}

	@Test
	public void paysCancelsAndListsTheOrders() throws Exception {
		AppRunner app = new AppRunner();
		Activity mall = ConfirmOrderFragmentTest.loggedInMall(app);
		Activity order = ConfirmOrderFragmentTest.orderScreen(app, mall, 0, "1");
		ConfirmOrderFragmentTest.pickCoupons(app, order, "满10减2");
		order.findViewById(R.id.btn_order).performClick();
		// The order is awaited by its user_id because the backend writes it only once the tap's
		// request arrives.
		assertTrue(app.until(() -> ConfirmOrderFragmentTest.lastOrder(app).get("user_id").getAsLong() == 1001));
		// The order number is kept so the test can later prove that exactly this order left the
		// backend.
		String orderNo = ConfirmOrderFragmentTest.lastOrder(app).get("order_no").getAsString();

		// ME → 我的商品
		mall.findViewById(R.id.title_ll_wealth_set).performClick();
		Activity me = app.next(mall);
		((ListView) me.findViewById(R.id.lv_listView)).performItemClick(null, 1, 1);
		FragmentActivity indents = (FragmentActivity) app.next(me);
		ListView unpaid = list(indents, MyCanuseIndentFragment.class);
		// One unpaid order: the one just placed.
		assertTrue(app.until(() -> unpaid.getAdapter() != null && unpaid.getAdapter().getCount() == 1));
		app.settle(indents);
		assertTrue(AppRunner.visibleTexts(indents).containsAll(List.of("保温杯", "优惠劵抵用:2.00", "实付款:￥7.90")));

		// 去结算 → FFW60 → WeChat, cancelled there
		unpaid.getChildAt(0).findViewById(R.id.tv_ok).performClick();
		Activity pay = app.next(indents);
		app.settle(pay);
		assertTrue(AppRunner.visibleTexts(pay).containsAll(List.of("保温杯", "实付款:￥7.90")));
		// The result is set before the tap, so the pay entry screen reports a user cancel.
		WXAPIFactory.setPayResult(BaseResp.ErrCode.ERR_USER_CANCEL);
		pay.findViewById(R.id.ll_weichat).performClick();
		Activity wechat = app.next(pay);
		assertTrue(wechat instanceof WXPayEntryActivity);
		assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());

		// cancel the order: it leaves the backend and its coupon can be used again
		unpaid.getChildAt(0).findViewById(R.id.tv_cancle).performClick();
		// Cancelling asks for confirmation, and only confirm_ok_btn sends it.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok_btn).performClick();
		assertTrue(app.until(() -> "成功取消订单".equals(ShadowToast.getTextOfLatestToast())));
		for (JsonElement left : app.backend.state.getAsJsonArray("orders")) {
			assertTrue(!left.getAsJsonObject().get("order_no").getAsString().equals(orderNo));
		}
		// Coupon 9001 back at status 0 is the check that the coupon can be used again.
		assertEquals(0, ConfirmOrderFragmentTest.coupon(app, 9001).get("status").getAsInt());
		assertTrue(app.until(() -> unpaid.getAdapter().getCount() == 0));
		// An empty unpaid list is hidden as GONE, not just left without rows.
		assertEquals(View.GONE, unpaid.getVisibility());

		// 已支付: the seeded paid orders
		indents.findViewById(R.id.ll_present).performClick();
		ListView paid = list(indents, MyPayCmpIndentFragment.class);
		// The two paid orders are seeded and are not affected by the one cancelled above.
		assertTrue(app.until(() -> paid.getAdapter() != null && paid.getAdapter().getCount() == 2));
		app.settle(indents);
		assertTrue(AppRunner.visibleTexts(indents).containsAll(List.of("双肩背包", "淘宝价:25.0", "电动牙刷", "京东价:23.0", "已完成")));
	}

	/**
	 * Same lookup as in MyDobkActivityTest: the first attached fragment of the given type supplies
	 * lv_listView, and if none is attached the test fails with the type's name.
	 */
	private static ListView list(FragmentActivity activity, Class<?> type) {
		for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return (ListView) fragment.getView().findViewById(R.id.lv_listView);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}
}
