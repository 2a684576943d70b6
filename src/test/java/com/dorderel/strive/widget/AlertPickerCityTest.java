/*
 * Checks the area picker of the address form. The test opens FragmentFactoryWhiteActivity at
 * fragment index 57 and taps ll_area, which shows an AlertPickerCity. It then drags the province
 * wheel and the city wheel one row each, reading getData after every drag. Confirming must copy
 * the picked province, city and county into tv_area.
 */
package com.dorderel.strive.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorderel.strive.AppRunner;
import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.util.Contacts;
import com.dorderel.strive.view.cityselect.ScrollerNumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The area picker of the address form (FFW57), filled from R.raw.address. */
@RunWith(RobolectricTestRunner.class)
public class AlertPickerCityTest {

	/** Drags a wheel up by one row, as a finger picking the next item does. */
	private static void pickNext(View wheel) {
		// The drag spans 40dp in pixels: 40 px at density 1.0, 80 px at 2.0. It starts at y =
		// 2·row and ends at y = row, a move up by one span.
		float row = 40 * wheel.getResources().getDisplayMetrics().density;
		long now = SystemClock.uptimeMillis();
		// Down, move and up share one timestamp and the same x; only y changes.
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 2 * row, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, row, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, row, 0));
	}

	@Test
	public void offersTheProvincesAndThePickedOnesCitiesAndCounties() throws Exception {
		AppRunner app = new AppRunner();
		Activity form = app.start(new Intent(RuntimeEnvironment.getApplication(), FragmentFactoryWhiteActivity.class)
				.putExtra(Contacts.Extra.FRAGMENT_INDEX, 57));
		form.findViewById(R.id.ll_area).performClick();
		// The latest dialog is the one that the ll_area click showed.
		AlertPickerCity picker = (AlertPickerCity) ShadowDialog.getLatestDialog();
		ScrollerNumberPicker province = (ScrollerNumberPicker) picker.findViewById(R.id.picker_province);
		ScrollerNumberPicker city = (ScrollerNumberPicker) picker.findViewById(R.id.picker_city);
		// Before any drag the picker reports its starting province, city and county.
		assertEquals("广东省广州市天河区", picker.getData());

		pickNext(province);
		// advance(0) is called before reading, so work that the wheels posted while dragging has
		// run.
		app.advance(0);
		// A new province also resets the city and county, here to 杭州市 and 西湖区.
		assertEquals("浙江省杭州市西湖区", picker.getData());

		pickNext(city);
		app.advance(0);
		// Moving the city keeps the province and changes the county with it.
		assertEquals("浙江省宁波市海曙区", picker.getData());

		picker.findViewById(R.id.confirm_ok_btn).performClick();
		assertEquals("浙江省宁波市海曙区", ((TextView) form.findViewById(R.id.tv_area)).getText().toString());
	}
}
