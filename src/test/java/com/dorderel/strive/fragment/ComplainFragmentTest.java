/*
 * Drives the complaint screen end to end against the backend state that AppRunner exposes. A
 * packet is seeded into that state, and the screen is opened from the mall with a qiangJs link
 * whose last segment is the packet id. The test checks three cases: the toast for empty content,
 * the complaint record the backend stores for a known packet, and the toast for an id that is not
 * seeded. The complaints array is read through one held reference, so later additions show without
 * a fresh lookup.
 */
package com.dorderel.strive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.util.IntentRule;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A red packet reported through the link qiangJs:||fragment:9:<id>. */
@RunWith(RobolectricTestRunner.class)
public class ComplainFragmentTest {

	@Test
	public void reportsThePacketThatTheLinkNamesAndRefusesAnEmptyOneOrAnUnknownPacket() throws Exception {
		AppRunner app = new AppRunner();
		Activity mall = app.home();
		app.login();
		// Packet 7001 is added to backend state before the link is followed, so the id named in
		// the link exists when the complaint is sent.
		app.backend.state.getAsJsonArray("packets").add(JsonParser.parseString(
				"{\"id\":7001,\"from\":1002,\"to\":1001,\"amount\":300,\"parts\":1,\"claimed\":{}}"));
		// The same JsonArray object is polled by the lambdas below, so entries the backend appends
		// are seen through this reference.
		JsonArray complaints = app.backend.state.getAsJsonArray("complaints");

		IntentRule.intentPage(mall, "qiangJs:||fragment:9:7001");
		Activity complain = app.next(mall);
		assertTrue(AppRunner.visibleTexts(complain).contains("举报"));
		// With the content box still empty, the click only toasts and nothing reaches the
		// complaints array.
		complain.findViewById(R.id.cash_tv_apply).performClick();
		assertEquals("亲输入点内容吧!", ShadowToast.getTextOfLatestToast());
		((EditText) complain.findViewById(R.id.complain_et_content)).setText("  虚假红包  ");
		// The text was set with spaces around it, and the stored content is compared without them,
		// so this checks that the content is trimmed.
		complain.findViewById(R.id.cash_tv_apply).performClick();
		// Waited on rather than read once, because the complaint is recorded only after the click
		// has returned.
		assertTrue(app.until(() -> complaints.size() == 1));
		JsonObject complaint = complaints.get(0).getAsJsonObject();
		assertEquals(1001, complaint.get("user_id").getAsLong());
		assertEquals(7001, complaint.get("luck_id").getAsLong());
		assertEquals("虚假红包", complaint.get("content").getAsString());
		// The follow-up dialog asks whether to report again; its text is read from
		// alert_tv_content once it is showing.
		assertTrue(app.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
		Dialog more = ShadowDialog.getLatestDialog();
		assertEquals("举报成功，亲是否继续举报?", ((TextView) more.findViewById(R.id.alert_tv_content)).getText().toString());

		// Id 7999 is not among the seeded packets, so the backend answers with the not-found
		// toast.
		IntentRule.intentPage(mall, "qiangJs:||fragment:9:7999");
		Activity unknown = app.next(mall);
		((EditText) unknown.findViewById(R.id.complain_et_content)).setText("虚假红包");
		unknown.findViewById(R.id.cash_tv_apply).performClick();
		assertTrue(app.until(() -> "红包不存在".equals(ShadowToast.getTextOfLatestToast())));
		// The failed report leaves the array at the single complaint from the first part.
		assertEquals(1, complaints.size());
	}
}
