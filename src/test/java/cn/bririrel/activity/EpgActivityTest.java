/*
 * Tests the programme guide screens through the main screen. Helpers open the first channel's
 * guide, unwrap list adapters and wait for the day page whose first programme falls on a given
 * date. Others read a row's state text and fling across a screen. The tests check the week's
 * pages, adding and cancelling a reminder with its alarm, live and replay states, the date picker
 * with day flings, and the message for a channel without a guide.
 */
package cn.bririrel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bririrel.MainApplication;
import cn.bririrel.activity.main.MainActivityNew;
import cn.bririrel.activity.main.MainActivityNewTest;
import cn.bririrel.beans.epg.ProgramBean;
import cn.bririrel.utils.StringTools;
import cn.ixtato.db.MyReservationDao;
import cn.selnonor.btzztqq.R;


import testhost.Host;
import testhost.Splash;

@RunWith(RobolectricTestRunner.class)
public class EpgActivityTest {

	/** the online parameter isCntvMode as the main screen reads it */
	public static void cntvMode(String value) {
		// MainActivityNewTest.online takes key and value pairs; here one pair is set.
		MainActivityNewTest.online("isCntvModebaidu", value);
	}

	/** the guide that the channel tab's first row (CCTV-1) opens */
	public static Intent guideOfFirstChannel(String cntvMode) throws Exception {
		Splash.load();
		// The parameter is set before the main screen is built.
		cntvMode(cntvMode);
		MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class).setup().get();
		main.findViewById(R.id.rbChannel).performClick();
		// Runs the queued tab switch, so the channel list exists before it is searched.
		shadowOf(Looper.getMainLooper()).idle();
		ListView channels = (ListView) main.findViewById(R.id.live_collection_listview);
		// Position 0 of the channel list.
		shadowOf(channels).performItemClick(0);
		return shadowOf(main).getNextStartedActivity();
	}

	/** the programmes a list shows, its header and footer aside */
	public static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// Unwraps the header wrapper so index 0 is the first programme, not the header row.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** the loaded list of a guide's day page whose programmes fall on the day days from today */
	public static ListView day(View root, int days) throws Exception {
		// Now plus days times 86400 seconds, the same unit as getSt. For example, -1 gives
		// yesterday's date string.
		final String date = StringTools.getDateString(System.currentTimeMillis() / 1000 + days * 86400L);
		// A one-slot array, because the lambda cannot assign a local variable.
		final ListView[] found = new ListView[1];
		// Pages load asynchronously, so the search repeats for up to 5000 ms and the test fails if
		// no page turns up.
		assertTrue(Host.idleUntil(5000, () -> {
			found[0] = find(root, date);
			return found[0] != null;
		}));
		return found[0];
	}

	private static ListView find(View v, String date) {
		if (v instanceof ListView && v.getId() == R.id.play_column_list_view) {
			ListView list = (ListView) v;
			// A list matches only when it has rows and its first programme starts on the wanted
			// date, so empty pages and other days are skipped.
			if (list.getAdapter() != null && rows(list).getCount() > 0
					&& date.equals(StringTools.getDateString(((ProgramBean) rows(list).getItem(0)).getSt())))
				return list;
		}
		// Depth-first through every child; the first matching list wins.
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				ListView l = find(((android.view.ViewGroup) v).getChildAt(i), date);
				if (l != null)
					return l;
			}
		return null;
	}

	/** the state text of the row at index (header aside) */
	public static String state(ListView list, int index) {
		// Lays out the rows as child views so they can be read.
		shadowOf(list).populateItems();
		int first = list.getFirstVisiblePosition();
		// The child index is the data index plus the header rows minus the first visible position.
		// For example, index 7 with one header and first position 0 is child 8.
		return ((TextView) list.getChildAt(index + list.getHeaderViewsCount() - first).findViewById(R.id.tvTvStatus))
				.getText().toString();
	}

	@Test
	public void guideShowsTheWeekAndTogglesAReminderOfTomorrow() throws Exception {
		Intent intent = guideOfFirstChannel("0");
		assertEquals(EpgActivity.class.getName(), intent.getComponent().getClassName());
		EpgActivity guide = Robolectric.buildActivity(EpgActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
		// Seven day pages with today at page 3, so page 4 is tomorrow and page 2 is yesterday.
		assertEquals(7, pager.getAdapter().getCount());
		assertEquals("今天", pager.getAdapter().getPageTitle(3));
		ListView today = day(guide.getWindow().getDecorView(), 0);
		assertEquals(11, rows(today).getCount());

		pager.setCurrentItem(4);
		ListView tomorrow = day(guide.getWindow().getDecorView(), 1);
		ProgramBean news = (ProgramBean) rows(tomorrow).getItem(7);
		assertEquals("新闻联播", news.getT());
		assertEquals("点击提醒", state(tomorrow, 7));
		// The click position counts the header, so the header count is added to the data index.
		shadowOf(tomorrow).performItemClick(7 + tomorrow.getHeaderViewsCount());
		assertEquals("添加新闻联播节目提醒成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("提醒中", state(tomorrow, 7));
		MyReservationDao dao = new MyReservationDao(guide);
		// The reservation is stored under the channel id and the start seconds as text.
		assertTrue(dao.hasInfo("cctv1", news.getSt() + ""));
		AlarmManager alarms = (AlarmManager) guide.getSystemService(Context.ALARM_SERVICE);
		// The alarm fires at the programme's start, in milliseconds.
		assertEquals(news.getSt() * 1000L, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);

		// the same programme again: the reminder of that channel and start goes
		shadowOf(tomorrow).performItemClick(7 + tomorrow.getHeaderViewsCount());
		assertEquals("取消新闻联播节目提醒成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(dao.hasInfo("cctv1", news.getSt() + ""));
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
		dao.close();
	}

	@Test
	public void programmeStateFollowsTheClock() throws Exception {
		EpgActivity guide = Robolectric.buildActivity(EpgActivity.class, guideOfFirstChannel("0")).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
		ListView today = day(guide.getWindow().getDecorView(), 0);
		long now = System.currentTimeMillis() / 1000;
		int onNow = 0;
		// Skips every programme that has already ended, stopping at the first one still running.
		while (((ProgramBean) rows(today).getItem(onNow)).getEt() <= now)
			onNow++;
		assertEquals("直播中", state(today, onNow));
		pager.setCurrentItem(2);
		// Page 2 is yesterday, so its first programme has ended and can be played back.
		assertEquals("可回看", state(day(guide.getWindow().getDecorView(), -1), 0));
	}

	/** a fling from right to left over a screen */
	public static void flingLeft(android.app.Activity screen) {
		long t = SystemClock.uptimeMillis();
		// x moves from 400 to 100 at a fixed y: dx -300, dy 0, a left fling.
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 300, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 300, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 300, 0));
	}

	@Test
	public void datePickerOpensTheChosenDayAndAFlingMovesADay() throws Exception {
		EpgActivity guide = Robolectric.buildActivity(EpgActivity.class, guideOfFirstChannel("0")).setup().get();
		guide.findViewById(R.id.btnSearchOther).performClick();
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Confirms the picker's preset date, which the next assertion expects to be today.
		picker.getContentView().findViewById(R.id.btn_datetime_sure).performClick();
		Intent intent = shadowOf(guide).getNextStartedActivity();
		assertEquals(EpgOtherAcitvity.class.getName(), intent.getComponent().getClassName());
		String today = StringTools.getDateString(System.currentTimeMillis() / 1000);
		assertEquals(today, intent.getStringExtra("epg_time"));

		EpgOtherAcitvity other = Robolectric.buildActivity(EpgOtherAcitvity.class, intent).setup().get();
		assertEquals(11, rows(day(other.getWindow().getDecorView(), 0)).getCount());
		flingLeft(other);
		// After the left fling, the screen shows the following day.
		assertEquals(11, rows(day(other.getWindow().getDecorView(), 1)).getCount());
		assertTrue(((TextView) other.findViewById(R.id.tvTitle)).getText().toString()
				.contains(StringTools.getDateString(System.currentTimeMillis() / 1000 + 86400)));
	}

	@Test
	public void aDayWithoutGuideShowsItsMessage() throws Exception {
		Host.start();
		// A channel id with no guide, started directly without the main screen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EpgOtherAcitvity.class)
				.putExtra("channelId", "nochannel").putExtra("channelTitle", "无此频道")
				.putExtra("epg_time", StringTools.getDateString(System.currentTimeMillis() / 1000));
		final EpgOtherAcitvity other = Robolectric.buildActivity(EpgOtherAcitvity.class, intent).setup().get();
		// The guide loads asynchronously, so the test waits for the no-guide view before checking
		// the list and the toast.
		assertTrue(Host.idleUntil(5000, () -> other.findViewById(R.id.tvTitleNoEpg).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, other.findViewById(R.id.play_column_list_view).getVisibility());
		assertEquals(other.getString(R.string.epg_no_data), ShadowToast.getTextOfLatestToast());
	}
}
