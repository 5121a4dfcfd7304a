/*
 * Follows a reminder from tomorrow's guide to its notification. Clicking a programme row schedules
 * an alarm at the programme's start, and sending the alarm's PendingIntent runs the receiver. The
 * receiver posts one notification whose view names the programme, its time and channel, and whose
 * content intent opens LogoActivity. The guide helpers day and rows come from EpgActivityTest.
 */
package cn.bririrel.services;

import static cn.bririrel.activity.EpgActivityTest.day;
import static cn.bririrel.activity.EpgActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bririrel.activity.EpgOtherAcitvity;
import cn.bririrel.activity.LogoActivity;
import cn.bririrel.beans.epg.ProgramBean;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;
import testhost.Host;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

	@Test
	public void aReminderNotifiesAtItsStartAndTheNoticeOpensTheApp() throws Exception {
		Host.start();
		Context app = RuntimeEnvironment.getApplication();
		// tomorrow's guide, as the date picker opens it
		Intent intent = new Intent(app, EpgOtherAcitvity.class).putExtra("channelId", "hunan")
				.putExtra("channelTitle", "湖南卫视")
				.putExtra("epg_time", StringTools.getDateString(System.currentTimeMillis() / 1000 + 86400));
		// The epg_time extra is the date string for now plus 86400 seconds, one day ahead,
		// computed from seconds rather than milliseconds.
		EpgOtherAcitvity guide = Robolectric.buildActivity(EpgOtherAcitvity.class, intent).setup().get();
		ListView list = day(guide.getWindow().getDecorView(), 1);
		// The programme at row 6 is read before the click so that the alarm can be checked against
		// its start.
		ProgramBean show = (ProgramBean) rows(list).getItem(6);
		shadowOf(list).performItemClick(6);

		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		// getSt is in seconds, so the alarm time is st times 1000. The long literal keeps the
		// product from overflowing an int, which any start past 2147483 seconds would do.
		assertEquals(show.getSt() * 1000L, alarm.triggerAtTime);
		// Sending the PendingIntent plays the part of the alarm firing, and idling lets the
		// receiver run on the main looper.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notices).getAllNotifications().size());
		Notification notice = shadowOf(notices).getAllNotifications().get(0);
		View shown = notice.contentView.apply(app, new FrameLayout(app));
		String text = ((TextView) shown.findViewById(R.id.text)).getText().toString();
		assertEquals("您预约的节目《快乐大本营》[22:00]在湖南卫视开始了", text);
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(LogoActivity.class.getName(), open.getComponent().getClassName());
	}
}
