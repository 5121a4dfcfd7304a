/*
 * Drives three NumberPickers found in a given view. The year and month pickers both call
 * updateDays, so the day range always matches the chosen month. setTime sets year and month first,
 * then the day, so the day lands in the right range. The getters read the pickers as they stand.
 */
package cn.ixtato.views.wheelview;

import java.util.Calendar;

import android.view.View;
import android.widget.NumberPicker;

import cn.selnonor.btzztqq.R;

/**
 * The date wheels of the time-pick dialog (R.layout.dialog_timepick): year, month and day.
 * setTime takes the month as Calendar counts it (from 0); getMonth gives the calendar month
 * (from 1), so a date set comes back as the same date.
 */
public class WheelMain {

	/**
	 * The year picker's bounds; a year outside them is not shown.
	 */
	private static final int START_YEAR = 1990, END_YEAR = 2100;

	/** the screen height, set by the dialogs */
	public int screenheight;

	private final NumberPicker mYear, mMonth, mDay;

	public WheelMain(View view) {
		mYear = (NumberPicker) view.findViewById(R.id.year);
		mMonth = (NumberPicker) view.findViewById(R.id.month);
		mDay = (NumberPicker) view.findViewById(R.id.day);
		mYear.setMinValue(START_YEAR);
		mYear.setMaxValue(END_YEAR);
		mMonth.setMinValue(1);
		mMonth.setMaxValue(12);
		// The day maximum is left to updateDays, which setTime and each year or month change call.
		mDay.setMinValue(1);
		NumberPicker.OnValueChangeListener days = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDays();
			}
		};
		// The day picker has no listener, because a day change never alters how many days a month
		// has.
		mYear.setOnValueChangedListener(days);
		mMonth.setOnValueChangedListener(days);
	}

	/** month counts from 0, as Calendar.MONTH */
	public void setTime(int year, int month, int day) {
		mYear.setValue(year);
		mMonth.setValue(month + 1);
		// The maximum is set before the day, so the day is set against the chosen month's range.
		updateDays();
		mDay.setValue(day);
	}

	/** the days of the chosen month: a day past its end becomes its last day */
	private void updateDays() {
		Calendar c = Calendar.getInstance();
		// clear drops the current time of day. Day 1 is valid in every month, so the date never
		// rolls into the next month.
		c.clear();
		c.set(mYear.getValue(), mMonth.getValue() - 1, 1);
		// For example, year 2024 with month picker 2 gives Calendar month 1, and the maximum
		// becomes 29.
		mDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public int getYear() {
		return mYear.getValue();
	}

	/** the calendar month, from 1 */
	public int getMonth() {
		return mMonth.getValue();
	}

	public int getDay() {
		return mDay.getValue();
	}
}
