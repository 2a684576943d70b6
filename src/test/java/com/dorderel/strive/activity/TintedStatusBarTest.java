/*
 * Starts each of four screens, hands its window a 24 px top status bar inset, and checks that the
 * first child of its content root, the title bar, sits at y 24 or lower. The inset is dispatched
 * on the decor view and followed by a layout pass before the position is read.
 */
package com.dorderel.strive.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.fragment.AllBillsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The screens that tint the status bar (translucent, with SystemBarTintManager) keep their title bars below it. */
@RunWith(RobolectricTestRunner.class)
public class TintedStatusBarTest {

	@Test
	public void titleBarsStandBelowTheStatusBar() throws Exception {
		AppRunner app = new AppRunner();
		Context context = RuntimeEnvironment.getApplication();
		List<Intent> screens = List.of(new Intent(context, WealthSetActivity.class),
				new Intent(context, FragmentFactoryActivity.class).putExtra("com.dorderel.strive.fragment.INDEX", AllBillsFragment.INDEX),
				new Intent(context, LoginActivity.class),
				new Intent(context, WebviewCartActivity.class).putExtra("webview_url", app.backend.url() + "/pages/index.html"));
		for (Intent intent : screens) {
			Activity screen = app.start(intent);
			// a phone's status bar of 24 px, as the system hands it to the window
			View decor = screen.getWindow().getDecorView();
			decor.dispatchApplyWindowInsets(new WindowInsets.Builder().setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 24, 0, 0)).build());
			// Without a new layout pass the inset would not move the views before their position
			// is read.
			decor.requestLayout();
			app.settle(screen);
			ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
			int[] titleBar = new int[2];
			root.getChildAt(0).getLocationOnScreen(titleBar);
			// The class name is the failure message, so it names the screen whose title bar sits
			// under the status bar.
			assertTrue(screen.getClass().getSimpleName(), titleBar[1] >= 24);
		}
	}
}
