package com.dorderel.strive;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (see README): launches the app from its launcher activity with the stand-in backend,
 * lets the splash dispatch, goes past the first-run guide with its button, and prints each
 * screen that it reaches with its visible texts. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		AppRunner app = new AppRunner();
		System.out.println("stand-in backend: " + app.backend.url());
		Activity screen = app.launch();
		print(app, screen);
		// Moves the clock 2500 ms so the splash can dispatch; next() then takes the screen it
		// started.
		app.advance(2500);
		screen = app.next(screen);
		print(app, screen);
		View button = screen.findViewById(R.id.goto_button);
		// The run stops at any screen without goto_button, after printing it.
		if (button != null) {
			button.performClick();
			screen = app.next(screen);
			// Settles before printing, so texts loaded after the click are on screen.
			app.settle(screen);
			print(app, screen);
		}
	}

	private static void print(AppRunner app, Activity screen) {
		System.out.println("== " + screen.getClass().getName());
		for (String text : AppRunner.visibleTexts(screen)) {
			System.out.println("   " + text.replace('\n', ' '));
		}
	}
}
