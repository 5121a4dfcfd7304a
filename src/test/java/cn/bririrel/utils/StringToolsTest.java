/*
 * Checks StringTools' static date and time helpers, which need no Android runtime. Day strings
 * parse with or without dashes, days compare and shift, and epoch seconds format back into day,
 * clock and minute strings. Weekdays get numbers and names, and the on/off flag and blank-string
 * tests are checked.
 */
package cn.bririrel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

public class StringToolsTest {

	@Test
	public void datesInEitherFormatAreTheSameDay() {
		Date d = StringTools.StrToDate("2026-03-07");
		assertEquals(d, StringTools.StrToDate("20260307"));
		// A string in neither day form is expected to give null rather than throw.
		assertNull(StringTools.StrToDate("March"));
		assertTrue(StringTools.isSameDate("20260307", "2026-03-07"));
		assertFalse(StringTools.isSameDate("20260307", null));
		// getTime() is in milliseconds while getDateString takes seconds, hence the division by
		// 1000; a shift of -1 gives the previous day.
		assertEquals("20260306", StringTools.getDateString(StringTools.getDay(d, -1).getTime() / 1000));
	}

	@Test
	public void guideAndReplayTimesRoundTrip() {
		// The dashed day runs straight into the hour and minute with no separator.
		long st = StringTools.getDateToSeconds("2026-03-0720:05");
		assertEquals(st, StringTools.getDateSeconds("2026030720:05"));
		assertEquals("202603072005", StringTools.getPlayTimeString(st));
		assertEquals(st, StringTools.getDateSeconds1("202603072005"));
		assertEquals("20:05", StringTools.getDateHm(st));
		assertEquals("05", StringTools.getTimeMintusString(st));
		assertEquals(0, StringTools.getDateToSeconds("not a time"));
	}

	@Test
	public void weekdaysRunMondayOneToSundaySeven() {
		// The first day is a Saturday, so 6; the next is a Sunday, which gets 7 here, where
		// Calendar would give 1.
		assertEquals("6", StringTools.getWeekOfDateNum(StringTools.StrToDate("20260307")));
		assertEquals("7", StringTools.getWeekOfDateNum(StringTools.StrToDate("20260308")));
		assertEquals("周日", StringTools.getWeekOfDate(StringTools.StrToDate("20260308")));
	}

	@Test
	public void playTimesShowHoursOnlyFromAnHour() {
		// 65000 ms is 1 min 5 s, shown as mm:ss; 3600000 ms is exactly one hour, the first value
		// that adds an hours field.
		assertEquals("01:05", StringTools.fromTimeToString(65000));
		assertEquals("01:00:00", StringTools.fromTimeToString(3600000));
	}

	@Test
	public void switchesAreOnOnlyForOne() {
		assertTrue(StringTools.isEqualOne("1"));
		assertFalse(StringTools.isEqualOne("0"));
		assertFalse(StringTools.isEqualOne(null));
		// A string of only whitespace counts as empty.
		assertTrue(StringTools.isEmpty(" "));
	}
}
