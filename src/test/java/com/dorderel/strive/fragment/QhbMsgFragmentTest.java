/*
 * Tests the red-packet message list reached from the message tab. It covers paging by 20, claiming
 * a packet once, the reload after the claim, and the contacts shortcut. The balance in backend
 * state is checked after each claim attempt. At the end, the fourth tab must show the raised
 * balance. List positions and counts account for the header and footer views.
 */
package com.dorderel.strive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Red-packet messages (FF14): the list and load more, claiming a packet, the contacts icon. */
@RunWith(RobolectricTestRunner.class)
public class QhbMsgFragmentTest {

	@Test
	public void claimsAnotherUsersPacketOnceAndTheBalanceRises() throws Exception {
		AppRunner app = new AppRunner();
		Activity main = app.mainScreen();
		app.login();
		main.findViewById(R.id.main_ll_two).performClick();
		app.settle(main);
		main.findViewById(R.id.rl_qhb_msg).performClick();
		Activity qhb = app.next(main);
		ListView list = qhb.findViewById(R.id.all_the_redInfor_lv);
		// The first page holds 20 messages; header and footer views are added on top of the
		// adapter count.
		assertTrue(app.until(() -> list.getAdapter().getCount() == 20 + list.getHeaderViewsCount() + list.getFooterViewsCount()));
		assertTrue(AppRunner.visibleTexts(qhb).contains("小明 的红包"));

		// Scrolling to position 20 reaches the end and loads the next page, which has the
		// remaining 2 of the 22 messages.
		list.setSelection(20);
		assertTrue(app.until(() -> list.getAdapter().getCount() == 22 + list.getHeaderViewsCount() + list.getFooterViewsCount()));

		// The newest message: 小明's packet of 2.76 yuan, not claimed yet.
		list.performItemClick(null, 1, 0);
		assertTrue(app.until(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null));
		Dialog got = ShadowDialog.getLatestDialog();
		assertEquals("恭喜获得2.76元", ((TextView) got.findViewById(R.id.tv_content)).getText().toString());
		// Balances are in cents: 2550 + 276 = 2826 after the claim.
		assertEquals(2550 + 276, app.backend.state.getAsJsonObject("wallets").getAsJsonObject("1001").get("balance").getAsLong());

		// Confirming reloads the list: the claim's notice comes first, the packet second.
		got.findViewById(R.id.btn_confirm).performClick();
		// The reload goes back to the first page of 20, so the list shrinks from 22.
		assertTrue(app.until(() -> list.getAdapter().getCount() == 20 + list.getHeaderViewsCount() + list.getFooterViewsCount()));
		list.setSelection(1);
		app.settle(qhb);
		assertTrue(AppRunner.visibleTexts(qhb).contains("你已领取小明的红包"));
		// The claim notice is now at 1, which pushes the claimed packet to 2.
		list.performItemClick(null, 2, 0);
		assertTrue(app.until(() -> "已经领取过了".equals(ShadowToast.getTextOfLatestToast())));
		// A second claim is refused and the balance stays at 2826.
		assertEquals(2550 + 276, app.backend.state.getAsJsonObject("wallets").getAsJsonObject("1001").get("balance").getAsLong());

		qhb.findViewById(R.id.ll_right).performClick();
		assertEquals(11, shadowOf(qhb).getNextStartedActivity().getIntExtra("com.dorderel.strive.fragment.INDEX", -1));

		qhb.finish();
		main.findViewById(R.id.main_ll_four).performClick();
		// The fourth tab shows 2826 cents as ￥28.26.
		assertTrue(app.until(() -> AppRunner.visibleTexts(main).contains("￥28.26")));
	}
}
