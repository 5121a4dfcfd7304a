/*
 * Checks that a date set on WheelMain, built on the inflated time-picker layout, reads back
 * unchanged through getYear, getMonth and getDay. A leap day and the last day of a year are the
 * edge cases.
 */
package cn.ixtato.views.wheelview;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.LayoutInflater;

import cn.selnonor.btzztqq.R;

@RunWith(RobolectricTestRunner.class)
public class WheelMainTest {

	@Test
	public void aCalendarMonthComesBackAsTheSameDate() {
		WheelMain wheel = new WheelMain(LayoutInflater.from(RuntimeEnvironment.getApplication())
				.inflate(R.layout.dialog_timepick, null));
		// setTime takes a Calendar month, which counts from 0 (FEBRUARY is 1), while getMonth is
		// expected to count from 1, so February reads back as 02 and December (11) as 12.
		wheel.setTime(2024, Calendar.FEBRUARY, 29);
		assertEquals("20240229", String.format("%d%02d%02d", wheel.getYear(), wheel.getMonth(), wheel.getDay()));
		wheel.setTime(2023, Calendar.DECEMBER, 31);
		assertEquals("20231231", String.format("%d%02d%02d", wheel.getYear(), wheel.getMonth(), wheel.getDay()));
	}
}
