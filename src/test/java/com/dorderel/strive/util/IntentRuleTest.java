/*
 * Checks that IntentRule.intentPage turns each form of server link into the right started intent.
 * It is run from the home activity with a signed-in user. For each row of a table, the test reads
 * the next started intent and compares its target, its flags and each expected extra. The target
 * is an activity class with the package prefix removed, or the VIEW action for the browser. A row
 * whose target is null must start nothing. Rows are run in order, and the second depends on the
 * first: it expects the activity_position left by the link before it.
 */
package com.dorderel.strive.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorderel.strive.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each form of server link lands where it says. */
@RunWith(RobolectricTestRunner.class)
public class IntentRuleTest {

	/**
	 * Links that must start a new task on top of a cleared stack expect this value; a "0" in a row
	 * means no flags at all.
	 */
	private static final int NEW_TASK_CLEAR_TOP = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;

	@Test
	public void eachLinkLandsWhereItSays() throws Exception {
		AppRunner app = new AppRunner();
		Activity mall = app.home();
		// Signing in comes before the links because links to the app's own pages must carry
		// user_id and token.
		app.login();
		// Built from the backend's own URL so that IntentRule sees it as one of the app's pages;
		// the follow.html link on another host gets no query added.
		String pages = app.backend.url() + "/pages/help.html";
		// The token of user 1001 after login is the one that must appear in the query of the app's
		// page link.
		String token = app.backend.user(1001).get("token").getAsString();
		// link, activity (or the browser's action), flags, then extras (name, value) that it carries
		String[][] links = {
				{ "qiangJs:||activity:MyGameActivity:1", "activity.MyGameActivity", "" + NEW_TASK_CLEAR_TOP, "activity_position", "1" },
				// without a position, the one of the link before
				{ "qiangJs:||activity:YydbMailActivity", "activity.YydbMailActivity", "" + NEW_TASK_CLEAR_TOP, "activity_position", "1" },
				{ "qiangJs:||activity:NoSuchActivity:0", null },
				{ "qiangJs:||activity:FragmentFactoryActivity:0", null },
				{ "qiangJs:||fragment:9:7001", "activity.FragmentFactoryActivity", "0", "com.dorderel.strive.fragment.INDEX", "9",
						"coupon_goods_id", "7001" },
				{ "qiangJs:||fragment:55:88:9101", "activity.FragmentFactoryWhiteActivity", "0",
						"com.dorderel.strive.fragment.INDEX", "55", "coupon_goods_id", "88", "activity_position", "9101" },
				// without a goods id, none: not the one of the link before
				{ "qiangJs:||fragment:16||is_flag", "activity.FragmentFactoryActivity", "" + NEW_TASK_CLEAR_TOP,
						"com.dorderel.strive.fragment.INDEX", "16", "coupon_goods_id", "" },
				{ "qiangFuc:||browser||http://app.example/follow.html", Intent.ACTION_VIEW, "0", "data",
						"http://app.example/follow.html" },
				// the app's own pages get the user and the token
				{ "qiangFuc:||browser||" + pages, Intent.ACTION_VIEW, "0", "data", pages + "?user_id=1001&token=" + token },
				{ "http://promo.example/women.html", "activity.HappyRedPackageActivity", "" + NEW_TASK_CLEAR_TOP, "webview_url",
						"http://promo.example/women.html" },
		};
		for (String[] link : links) {
			// getNextStartedActivity takes the intent off Robolectric's queue, so each row sees
			// only what its own link started, and a null means that link started nothing.
			IntentRule.intentPage(mall, link[0]);
			Intent started = shadowOf(mall).getNextStartedActivity();
			if (link[1] == null) {
				assertNull(link[0], started);
				continue;
			}
			// Browser intents are implicit and have no component, so their action is compared;
			// others compare e.g. com.dorderel.strive.activity.MyGameActivity as
			// activity.MyGameActivity.
			assertEquals(link[0], link[1],
					started.getComponent() == null ? started.getAction() : started.getComponent().getClassName().replace("com.dorderel.strive.", ""));
			// Flags must match exactly: any extra flag, or a missing one, fails the row.
			assertEquals(link[0], Integer.parseInt(link[2]), started.getFlags());
			// Name and value pairs start at index 3 and go by twos; the name "data" reads the
			// intent's data URI instead of an extra.
			for (int i = 3; i < link.length; i += 2) {
				Object value = link[i].equals("data") ? started.getDataString() : started.getExtras().get(link[i]);
				// String.valueOf makes an int extra such as activity_position 1 compare as "1". An
				// absent extra would give "null", so an expected "" means an empty-string extra
				// was put.
				assertEquals(link[0] + " " + link[i], link[i + 1], String.valueOf(value));
			}
		}
	}
}
