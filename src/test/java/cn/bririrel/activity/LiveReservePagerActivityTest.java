/*
 * Robolectric test of the reminder screen: remind stores a programme in MyReservationDao and
 * schedules its alarm. The three TITLES reminders start in an hour, started ten minutes ago and
 * ended an hour ago, so each lands on its own page of the ViewPager. The test checks every page's
 * row, deletes one reminder and then the rest through edit mode, and after each step counts the
 * database rows together with the scheduled alarms.
 */
package cn.bririrel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.bririrel.beans.epg.ProgramBean;
import cn.bririrel.beans.home.ReservationBean;
import cn.bririrel.services.MyAlarmManager;
import cn.ixtato.db.MyReservationDao;
import cn.selnonor.btzztqq.R;

@RunWith(RobolectricTestRunner.class)
public class LiveReservePagerActivityTest {

	/** a reminder of channel hunan from start to end minutes from now, with its alarm */
	static void remind(Context context, String title, int start, int end) {
		// Times are in seconds, so minutes are multiplied by 60; for start -10 and end 50 the
		// programme began 600 seconds ago and ends 3000 seconds from now, which puts it on the
		// page of programmes on air.
		long now = System.currentTimeMillis() / 1000;
		ProgramBean p = new ProgramBean();
		p.setT(title);
		p.setSt(now + start * 60);
		p.setEt(now + end * 60);
		p.setShowTime("20:00");
		MyReservationDao dao = new MyReservationDao(context);
		// The date string passed here and the show time set above are what the play-time text
		// checked later is made of, joined by a space.
		dao.addInfo(p, "hunan", "", "", "湖南卫视", "20250101", "", "");
		dao.close();
		ReservationBean vo = new ReservationBean();
		vo.setChannel("hunan");
		vo.setStartTime(p.getSt());
		// Only the channel and the start time are copied into the ReservationBean handed to the
		// alarm.
		MyAlarmManager.getInstance().startSigleAlarmTime(context, vo);
	}

	/**
	 * The ViewPager's children are not in page order, so after moving to the page this searches
	 * them for the list whose first row has that page's title; it returns null when no child
	 * matches, as with an emptied page.
	 */
	static ListView list(ViewPager pager, int page) {
		pager.setCurrentItem(page);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView list = (ListView) ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
			// An empty adapter is skipped before getItem(0), which would otherwise fail on a list
			// whose rows were deleted.
			if (list.getAdapter().getCount() > 0
					&& ((ReservationBean) list.getAdapter().getItem(0)).getTitle().equals(TITLES[page]))
				return list;
		}
		return null;
	}

	/**
	 * Index i is both the page and the reminder placed on it: coming, on now, finished.
	 */
	static final String[] TITLES = { "快乐大本营", "天天向上", "午间剧场" };

	@Test
	public void remindersStandInTheirStatesAndEditModeDeletesThem() throws Exception {
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		remind(app, TITLES[0], 60, 120);
		remind(app, TITLES[1], -10, 50);
		remind(app, TITLES[2], -120, -60);
		LiveReservePagerActivity screen = Robolectric.buildActivity(LiveReservePagerActivity.class).setup().get();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.reservation_view_pager);
		for (int page = 0; page < 3; page++) {
			ListView list = list(pager, page);
			assertEquals(1, list.getAdapter().getCount());
			shadowOf(list).populateItems();
			assertEquals("湖南卫视", ((TextView) list.getChildAt(0).findViewById(R.id.live_reserving_channel_text_view))
					.getText().toString());
			assertEquals("20250101 20:00", ((TextView) list.getChildAt(0)
					.findViewById(R.id.live_reserving_play_time_text_view)).getText().toString());
		}

		ListView coming = list(pager, 0);
		screen.findViewById(R.id.head_edit_button).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.edit_status_relative_layout).getVisibility());
		shadowOf(coming).populateItems();
		View delete = coming.getChildAt(0).findViewById(R.id.item_delete_image_button);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// The adapter count, not a child count, shows the row is gone from the data.
		assertEquals(0, coming.getAdapter().getCount());
		// With the page's only row deleted, the screen is back in show mode without another click.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.show_status_relative_layout).getVisibility());
		MyReservationDao dao = new MyReservationDao(app);
		assertEquals(2, dao.queryInfo().size());
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The alarm count is checked alongside the database count, so a deletion has to keep both
		// in step.
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());

		// Edit mode is turned on again on page 1; delete all then clears the reminders of every
		// page, as the zero count below shows.
		pager.setCurrentItem(1);
		screen.findViewById(R.id.head_edit_button).performClick();
		screen.findViewById(R.id.head_delete_all_button).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, dao.queryInfo().size());
		// No next alarm remains once every row is gone.
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.show_status_relative_layout).getVisibility());
		dao.close();
	}
}
