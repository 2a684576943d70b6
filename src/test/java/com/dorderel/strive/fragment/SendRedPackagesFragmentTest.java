/*
 * Reaches the red-packet form for friend 小红 through the publish screen and a pulled-down friend
 * list. One test sends a packet and checks the backend's wallet, messages and packets; the other
 * checks the refusals for an empty, malformed, zero and too-large amount. The backend keeps
 * amounts in hundredths: the balance 2550 shows as 25.50 on the form. Both tests share the
 * navigation helper, which settles the form before returning it.
 */
package com.dorderel.strive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.activity.OldClothesActivity;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.view.sortlist.SortModel;
import com.dorderel.strive.widget.pullview.PullRefreshView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** MainNewActivity → 发布 → 红包 → a friend → the red-packet form, sent to the backend. */
@RunWith(RobolectricTestRunner.class)
public class SendRedPackagesFragmentTest {

	/** The logged-in test user, on the form for 小红 reached through 发布 (我的 not yet opened). */
	private static Activity formForXiaohong(AppRunner app) throws Exception {
		Activity main = app.mainScreen();
		app.login();
		main.findViewById(R.id.btn_publish).performClick();
		Activity publish = app.next(main);
		publish.findViewById(R.id.ll_btn_jingjia).performClick();
		// getNextStartedActivity removes that intent from the queue, so the next started activity
		// is the friend list opened by the red-packet button.
		assertEquals(OldClothesActivity.class.getName(), shadowOf(publish).getNextStartedActivity().getComponent().getClassName());
		publish.findViewById(R.id.ll_btn_qianghongbao).performClick();
		Activity friends = app.next(publish);
		// a first visit has no friends stored yet: the user pulls the list down
		PullRefreshView list = (PullRefreshView) friends.findViewById(R.id.contacts_lv);
		list.refresh();
		assertTrue(app.until(() -> AppRunner.visibleTexts(friends).contains("小红")));
		// The scan starts at row 1 and stops at the first row whose user id is 1002. It has no
		// upper bound, so it relies on 小红 being listed, which the wait above checks by name.
		int row = 1;
		while (((SortModel) list.getAdapter().getItem(row)).getUser_id() != 1002) {
			row++;
		}
		((ListView) list).performItemClick(null, row, 0);
		Activity form = app.next(friends);
		app.settle(form);
		return form;
	}

	@Test
	public void sendsAPacketOffTheBalanceToTheFriendsMessages() throws Exception {
		AppRunner app = new AppRunner();
		Activity form = formForXiaohong(app);
		// the balance is the server's
		assertTrue(app.until(() -> AppRunner.visibleTexts(form).contains("余额：25.50元")));
		// The chosen friend's name is filled in from the list row.
		assertEquals("小红", ((EditText) form.findViewById(R.id.send_redpackages_et_choose_person)).getText().toString());

		((EditText) form.findViewById(R.id.send_redpackages_et_contant)).setText("新年快乐");
		((EditText) form.findViewById(R.id.send_redpackages_et_money)).setText("5.20");
		// 5.20 becomes 520 hundredths. The form closing is the sign that the backend accepted the
		// send.
		form.findViewById(R.id.send_redpackages_rl_addmoney).performClick();
		assertTrue(app.until(form::isFinishing));
		assertEquals("红包已发出", ShadowToast.getTextOfLatestToast());

		// 2550 - 520 = 2030 hundredths are left.
		assertEquals(2550 - 520, app.backend.state.getAsJsonObject("wallets").getAsJsonObject("1001").get("balance").getAsLong());
		// the wallet is fetched again: the next form, and 我的, show what is left
		assertTrue(app.until(() -> SessionUtil.getUserWealthInfo().getScore().get(0).getScore() == 2550 - 520));
		// The last entries in both arrays belong to this send. The message goes to recipient 1002
		// from sender 1001, and its luck_id is the new packet's id.
		JsonArray messages = app.backend.state.getAsJsonArray("qhb_msgs");
		JsonObject message = messages.get(messages.size() - 1).getAsJsonObject();
		assertEquals(1002, message.get("owner").getAsLong());
		assertEquals(1001, message.get("from_user_id").getAsLong());
		assertEquals("新年快乐", message.get("content").getAsString());
		JsonArray packets = app.backend.state.getAsJsonArray("packets");
		JsonObject packet = packets.get(packets.size() - 1).getAsJsonObject();
		assertEquals(message.get("luck_id").getAsLong(), packet.get("id").getAsLong());
		assertEquals(520, packet.get("amount").getAsLong());
	}

	@Test
	public void refusesNoAmountANoughtAndMoreThanTheBalance() throws Exception {
		AppRunner app = new AppRunner();
		Activity form = formForXiaohong(app);
		EditText money = (EditText) form.findViewById(R.id.send_redpackages_et_money);
		// The message count before any attempt; it is compared at the end to show that no refused
		// send left a message.
		int messages = app.backend.state.getAsJsonArray("qhb_msgs").size();

		// An empty amount is refused on the client, so its toast is checked without waiting.
		form.findViewById(R.id.send_redpackages_rl_addmoney).performClick();
		assertEquals("亲请输入红包金额哦", ShadowToast.getTextOfLatestToast());
		// not a number: the same answer
		money.setText(".");
		// Clearing the shadow toast first keeps the next assertion from passing on the earlier,
		// identical toast.
		ShadowToast.reset();
		form.findViewById(R.id.send_redpackages_rl_addmoney).performClick();
		assertEquals("亲请输入红包金额哦", ShadowToast.getTextOfLatestToast());

		// A zero passes the client check and is refused by the backend, hence the wait.
		money.setText("0");
		form.findViewById(R.id.send_redpackages_rl_addmoney).performClick();
		assertTrue(app.until(() -> "发红包失败：红包金额不正确".equals(ShadowToast.getTextOfLatestToast())));

		// 25.51 is 2551 hundredths, one more than the 2550 balance.
		money.setText("25.51");
		form.findViewById(R.id.send_redpackages_rl_addmoney).performClick();
		assertTrue(app.until(() -> "发红包失败：余额不足".equals(ShadowToast.getTextOfLatestToast())));

		// After every refusal the form is still open, and the balance and message list are
		// unchanged.
		assertTrue(!form.isFinishing());
		assertEquals(2550, app.backend.state.getAsJsonObject("wallets").getAsJsonObject("1001").get("balance").getAsLong());
		assertEquals(messages, app.backend.state.getAsJsonArray("qhb_msgs").size());
	}
}
