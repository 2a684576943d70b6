package com.dorderel.strive.view.cityselect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dorderel.strive.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 年、月、日三个滚轮的日期选择，开始时是今天
 */
public class DatePicker extends LinearLayout {

	private static final int FIRST_YEAR = 1900;

	private ScrollerNumberPicker mYear;
	private ScrollerNumberPicker mMonth;
	private ScrollerNumberPicker mDay;

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		View.inflate(context, R.layout.item_date_picker, this);
		mYear = (ScrollerNumberPicker) findViewById(R.id.year);
		mMonth = (ScrollerNumberPicker) findViewById(R.id.month);
		mDay = (ScrollerNumberPicker) findViewById(R.id.day);

		Calendar calendar = Calendar.getInstance();
		ArrayList<String> years = new ArrayList<String>();
		for (int year = FIRST_YEAR; year <= calendar.get(Calendar.YEAR); year++) {
			years.add(String.valueOf(year));
		}
		mYear.setData(years);
		mMonth.setData(numbers(12));
		setDate(calendar.getTime(), null);

		// 换了年或月，日的个数跟着变
		ScrollerNumberPicker.OnSelectListener monthChanged = new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void selecting(int id, String text) {
			}

			@Override
			public void endSelect(int id, String text) {
				int day = Integer.parseInt(mDay.getSelectedText());
				updateDays();
				mDay.setDefault(Math.min(day, daysOfMonth()) - 1);
			}
		};
		mYear.setOnSelectListener(monthChanged);
		mMonth.setOnSelectListener(monthChanged);
	}

	/**
	 * 转到给定的日期；time 是同一日期的文字形式，滚轮按 date 设置
	 */
	public void setDate(Date date, String time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		mYear.setDefault(calendar.get(Calendar.YEAR) - FIRST_YEAR);
		mMonth.setDefault(calendar.get(Calendar.MONTH));
		updateDays();
		mDay.setDefault(calendar.get(Calendar.DAY_OF_MONTH) - 1);
	}

	/**
	 * 选中的日期，格式 yyyy-MM-dd
	 */
	public String getFormaTime() {
		return mYear.getSelectedText() + "-" + mMonth.getSelectedText() + "-" + mDay.getSelectedText();
	}

	private void updateDays() {
		mDay.setData(numbers(daysOfMonth()));
	}

	private int daysOfMonth() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(Integer.parseInt(mYear.getSelectedText()), Integer.parseInt(mMonth.getSelectedText()) - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** "01" 到 count 的两位数 */
	private static ArrayList<String> numbers(int count) {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 1; i <= count; i++) {
			list.add(String.format("%02d", i));
		}
		return list;
	}
}
