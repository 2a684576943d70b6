/*
 * Opens 红包榜 from the discover tab and checks that the RadioGroup and the ViewPager stay in step in
 * both directions. Radio clicks are followed by the page index, from 0 to 2, and a page change
 * made in code is followed by the checked button. Each step settles the screen before anything is
 * read.
 */
package com.dorderel.strive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The red board (发现 → 红包榜): its three pages follow the radio buttons, and the buttons the pages. */
@RunWith(RobolectricTestRunner.class)
public class RedBoardActivityTest {

	@Test
	public void theRadioButtonsAndThePagesSwitchTogether() throws Exception {
		AppRunner app = new AppRunner();
		Activity main = app.mainScreen();
		main.findViewById(R.id.main_ll_three).performClick();
		app.settle(main);
		main.findViewById(R.id.discover_tv_red_board).performClick();
		Activity board = app.next(main);
		app.settle(board);
		ViewPager pages = (ViewPager) board.findViewById(R.id.red_board_viewpager);
		RadioGroup buttons = (RadioGroup) board.findViewById(R.id.red_board_rg_radiogroup);
		assertEquals(R.id.red_board_rb_harvest, buttons.getCheckedRadioButtonId());
		assertEquals(0, pages.getCurrentItem());
		// The heading keeps its trailing space because the check compares whole strings.
		assertTrue(AppRunner.visibleTexts(board).contains("今日最佳收获 "));

		board.findViewById(R.id.red_board_rb_send).performClick();
		app.settle(board);
		assertEquals(1, pages.getCurrentItem());
		assertTrue(AppRunner.visibleTexts(board).contains("今日最佳发出 "));

		board.findViewById(R.id.red_board_rb_best).performClick();
		app.settle(board);
		assertEquals(2, pages.getCurrentItem());

		// a swipe back to the first page checks its button
		pages.setCurrentItem(0);
		app.settle(board);
		assertEquals(R.id.red_board_rb_harvest, buttons.getCheckedRadioButtonId());
	}
}
