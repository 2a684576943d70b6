/*
 * Walks from the mall through ME and settings to the about page hosted in FragmentFactoryActivity,
 * then checks what each row does. The guide started from here carries the aboutPage extra, and its
 * button only closes it. The agreement row loads the backend's about page in a WebView, and the
 * feedback row starts no activity. The rating row starts a VIEW intent for the market page.
 */
package com.dorderel.strive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryActivity;
import com.dorderel.strive.activity.SlotMachineActivity;
import com.dorderel.strive.activity.UserGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** About (FF10), from ME → gear → 关于红包. */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

	@Test
	public void showsTheVersionAndOpensGuideAgreementFeedbackAndRating() throws Exception {
		AppRunner app = new AppRunner();
		Activity mall = app.home();
		// The same title control id is clicked twice: on the mall it opens ME, and on ME it opens
		// the settings screen.
		mall.findViewById(R.id.title_ll_wealth_set).performClick();
		Activity me = app.next(mall);
		app.settle(me);
		me.findViewById(R.id.title_ll_wealth_set).performClick();
		Activity settings = app.next(me);
		settings.findViewById(R.id.wealth_set_rl_about_red_package).performClick();
		Activity about = app.next(settings);
		assertEquals(FragmentFactoryActivity.class, about.getClass());
		assertTrue(AppRunner.visibleTexts(about).contains("Android V1.0"));

		// the guide replays for review: tapped, its button only closes it
		about.findViewById(R.id.about_fl_welcome_layout).performClick();
		Activity guide = app.next(about);
		assertEquals(UserGuideActivity.class, guide.getClass());
		assertEquals("aboutPage", guide.getIntent().getStringExtra("aboutPage"));
		// The pager is touched before the button is pressed. With the aboutPage extra set, the
		// button starts nothing, unlike first run, where it leads on to the mall or the main
		// screen.
		guide.findViewById(R.id.guide_viewpager).performClick();
		guide.findViewById(R.id.goto_button).performClick();
		assertTrue(guide.isFinishing());
		assertNull(shadowOf(guide).getNextStartedActivity());

		// the agreement: the backend's page in SlotMachineActivity
		about.findViewById(R.id.about_fl_server_agreement).performClick();
		Activity agreement = app.next(about);
		assertEquals(SlotMachineActivity.class, agreement.getClass());
		assertTrue(AppRunner.visibleTexts(agreement).contains("服务协议"));
		// The expected URL is built from the backend's own address, so the check holds whatever
		// address the runner gives it.
		assertEquals(app.backend.url() + "/pages/about.html",
				shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl());

		// feedback goes to the Umeng stand-in, which opens nothing; rating opens the market page
		about.findViewById(R.id.about_fl_advice).performClick();
		// A null here means the feedback row started no activity from the about screen.
		assertNull(shadowOf(about).getNextStartedActivity());
		about.findViewById(R.id.about_fl_encourage).performClick();
		Intent rate = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.dorderel.strive", rate.getDataString());
	}
}
