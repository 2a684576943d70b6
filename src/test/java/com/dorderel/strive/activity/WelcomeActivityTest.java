/*
 * Drives the app from its first launch through the splash and the first-run guide, then checks
 * which screen the guide's button opens. Both tests share throughTheGuide, which asserts each
 * hand-off and that the first-login flag is cleared. The tests differ only in whether the jump
 * setting is stored before launching.
 */
package com.dorderel.strive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.util.ConfigSharedPreferences;
import com.dorderel.strive.util.SessionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: splash, first-run guide, and the screen that the jump setting chooses. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	/**
	 * Returns the screen that the guide's button starts. By then the welcome screen and the guide
	 * must both be finishing.
	 */
	private Activity throughTheGuide(AppRunner app) throws Exception {
		Activity welcome = app.launch();
		app.advance(2500);
		Activity guide = app.next(welcome);
		assertEquals(UserGuideActivity.class, guide.getClass());
		assertTrue(welcome.isFinishing());
		guide.findViewById(R.id.goto_button).performClick();
		Activity next = app.next(guide);
		assertTrue(guide.isFinishing());
		assertFalse(SessionUtil.isFirstLogin());
		return next;
	}

	@Test
	public void firstLaunchGoesThroughTheGuideToTheMallWhileNoJumpIsSet() throws Exception {
		assertEquals(HongbaoMailActivity.class, throughTheGuide(new AppRunner()).getClass());
	}

	@Test
	public void aJumpSettingLeadsFromTheGuideToTheMainScreen() throws Exception {
		// The jump is set before the runner is built and launched, so it is already stored when
		// the guide's button picks the next screen.
		ConfigSharedPreferences.setJump(RuntimeEnvironment.getApplication(), "1");
		assertEquals(MainNewActivity.class, throughTheGuide(new AppRunner()).getClass());
	}
}
