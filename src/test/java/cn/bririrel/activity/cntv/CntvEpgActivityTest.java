/*
 * Robolectric tests of the CNTV guide: guideOfFirstChannel gives the intent that opens it, and
 * EpgActivityTest's day, rows and state read a day's list, its rows and a row's status text. The
 * first test checks today's on-air row, tomorrow's reminder state and the playback intent of a row
 * from yesterday. The second opens today through the date picker, flings to tomorrow and sets a
 * reminder there.
 */
package cn.bririrel.activity.cntv;

import static cn.bririrel.activity.EpgActivityTest.day;
import static cn.bririrel.activity.EpgActivityTest.guideOfFirstChannel;
import static cn.bririrel.activity.EpgActivityTest.rows;
import static cn.bririrel.activity.EpgActivityTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.bririrel.activity.EpgActivityTest;
import cn.bririrel.activity.play.VodPlayActivity;
import cn.bririrel.beans.cntv.CntvEpgBean;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

@RunWith(RobolectricTestRunner.class)
public class CntvEpgActivityTest {

	static String date(int days, String pattern) {
		// Adding days times 86400000 ms moves the current time by whole days in the default time
		// zone, and the L keeps the product a long; date(-1, "yyyyMMdd") gives yesterday as eight
		// digits.
		return new java.text.SimpleDateFormat(pattern).format(new java.util.Date(System.currentTimeMillis() + days * 86400000L));
	}

	@Test
	public void cntvGuideShowsTheDaysStatesAndPlaysAPastProgrammeBack() throws Exception {
		Intent intent = guideOfFirstChannel("1");
		assertEquals(CntvEpgActivity.class.getName(), intent.getComponent().getClassName());
		CntvEpgActivity guide = Robolectric.buildActivity(CntvEpgActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, guide.findViewById(R.id.viewpagertab).getVisibility());
		View root = guide.getWindow().getDecorView();
		ListView today = day(root, 0);
		// a row a programme of the page: the day starts at midnight, so no row is added before it
		assertEquals(11, rows(today).getCount());
		long now = System.currentTimeMillis() / 1000;
		int onNow = 0;
		// onNow stops at the first row whose end time is still ahead, which is the programme on
		// air.
		while (((CntvEpgBean) rows(today).getItem(onNow)).getEt() <= now)
			onNow++;
		assertEquals("点击观看", state(today, onNow));
		assertEquals(View.VISIBLE, guide.findViewById(R.id.btnDown).getVisibility());

		((ViewPager) guide.findViewById(R.id.pager)).setCurrentItem(4);
		// Moving to page 4 brings tomorrow's list into the pager; with page 2 showing yesterday
		// below, today sits on page 3.
		assertEquals("点击提醒", state(day(root, 1), 0));
		((ViewPager) guide.findViewById(R.id.pager)).setCurrentItem(2);
		ListView yesterday = day(root, -1);
		assertEquals("可回看", state(yesterday, 0));
		// The list's header count is added to the position, so the click reaches row 1 of
		// yesterday.
		shadowOf(yesterday).performItemClick(1 + yesterday.getHeaderViewsCount());
		Intent back = shadowOf(guide).getNextStartedActivity();
		assertEquals(VodPlayActivity.class.getName(), back.getComponent().getClassName());
		// Row 1 of yesterday runs from 01:00 to 06:00, and the playback intent carries those times
		// as the date followed by hour and minute.
		assertEquals(date(-1, "yyyyMMdd") + "0100", back.getStringExtra("cntv_st"));
		assertEquals(date(-1, "yyyyMMdd") + "0600", back.getStringExtra("cntv_et"));
		assertEquals("电视剧：山海情", back.getStringExtra("cntv_backtitle"));
	}

	@Test
	public void datePickerOpensTheChosenDayAndAFlingMovesItsPlayTimes() throws Exception {
		CntvEpgActivity guide = Robolectric.buildActivity(CntvEpgActivity.class, guideOfFirstChannel("1")).setup().get();
		guide.findViewById(R.id.btnSearchOther).performClick();
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		picker.getContentView().findViewById(R.id.btn_datetime_sure).performClick();
		Intent intent = shadowOf(guide).getNextStartedActivity();
		assertEquals(CntvEpgOtherActivity.class.getName(), intent.getComponent().getClassName());
		// Confirming the picker unchanged chooses today, passed once with dashes and once as eight
		// digits.
		assertEquals(date(0, "yyyy-MM-dd"), intent.getStringExtra("epg_time"));
		assertEquals(date(0, "yyyyMMdd"), intent.getStringExtra("d"));

		CntvEpgOtherActivity other = Robolectric.buildActivity(CntvEpgOtherActivity.class, intent).setup().get();
		assertEquals(11, rows(day(other.getWindow().getDecorView(), 0)).getCount());
		// flingLeft moves the screen on by a day, whose list day then finds at offset 1.
		EpgActivityTest.flingLeft(other);
		ListView tomorrow = day(other.getWindow().getDecorView(), 1);
		CntvEpgBean news = (CntvEpgBean) rows(tomorrow).getItem(7);
		// Row 7 of tomorrow starts at 19:00, still ahead, so clicking it adds a reminder rather
		// than starting playback.
		assertEquals(date(1, "yyyyMMdd") + "1900", news.getPlayTimeSt());
		shadowOf(tomorrow).performItemClick(7);
		assertEquals("添加新闻联播节目提醒成功！", ShadowToast.getTextOfLatestToast());
	}
}
