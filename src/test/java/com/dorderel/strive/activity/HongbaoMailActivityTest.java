/*
 * Reaches the mall through the first-run path, splash then guide button, and checks the goods
 * grid. The first load fills 20 cells and a load-more call raises the count to 30, with the seeded
 * names and prices on screen.
 */
package com.dorderel.strive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.view.pulltorefreshview.BGARefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The mall home, reached through the start, with the goods of the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HongbaoMailActivityTest {

	@Test
	public void showsTheFirstPageOfGoodsAndLoadsTheNextOneMore() throws Exception {
		AppRunner app = new AppRunner();
		Activity welcome = app.launch();
		// 2500 ms lets the splash's delayed dispatch run before the next screen is taken.
		app.advance(2500);
		Activity guide = app.next(welcome);
		guide.findViewById(R.id.goto_button).performClick();
		HongbaoMailActivity mall = (HongbaoMailActivity) app.next(guide);
		GridView goods = (GridView) mall.findViewById(R.id.gv_three);
		// The wait is for exactly 20 cells, one page; settle then lets the cells bind before their
		// texts are read.
		assertTrue(app.until(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 20));
		app.settle(mall);

		List<String> shown = AppRunner.visibleTexts(mall);
		// the seed's first goods: 990 fen with no red coins; 1090 fen plus 10 red coins, sold on Taobao
		assertTrue(shown.containsAll(List.of("保温杯", "￥9.90", "京东19.00", "蓝牙耳机", "￥10.90+红币10", "淘宝21.00")));
		assertTrue(shown.contains("收纳盒"));

		// The load-more callback is called directly with the refresh layout, as reaching the
		// bottom of the grid would.
		mall.onBGARefreshLayoutBeginLoadingMore((BGARefreshLayout) mall.findViewById(R.id.bg_refresh));
		assertTrue(app.until(() -> goods.getAdapter().getCount() == 30));
		app.settle(mall);
		assertTrue(AppRunner.visibleTexts(mall).contains("袜子"));
	}
}
