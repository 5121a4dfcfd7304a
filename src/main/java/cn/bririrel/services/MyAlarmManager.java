/*
 * Builds one broadcast PendingIntent for each reminder and hands it to AlarmManager to set or
 * cancel it. The same bean gives an equal intent both times, which lets the stop call find the
 * alarm that the start call set.
 */
package cn.bririrel.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.bririrel.beans.home.ReservationBean;

/**
 * Schedules the broadcast of a programme reminder for AlarmReceiver at the programme's start,
 * and cancels it. A reminder is known by its channel and start second, as the reminders table
 * keys it.
 */
public class MyAlarmManager {

	public static final String ALARM_ACTION = "cn.dszb.alarm.action.ALARM_ACTION";

	private static MyAlarmManager instance;

	public static synchronized MyAlarmManager getInstance() {
		if (instance == null)
			instance = new MyAlarmManager();
		return instance;
	}

	private PendingIntent pendingIntent(Context context, ReservationBean bean) {
		Intent intent = new Intent(ALARM_ACTION);
		intent.setClass(context, AlarmReceiver.class);
		// the data tells one reminder's intent from another's
		intent.setData(Uri.parse("reminder://" + bean.getChannel() + "/" + bean.getStartTime()));
		intent.putExtra("title", bean.getTitle());
		intent.putExtra("showTime", bean.getShowTime());
		intent.putExtra("showChannel", bean.getShowChannel());
		intent.putExtra("p2p", bean.getChannel());
		// Request code 0 is shared by all reminders, so only the data URI tells them apart.
		// FLAG_UPDATE_CURRENT writes this bean's extras into a matching intent that is already
		// registered.
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
				| PendingIntent.FLAG_IMMUTABLE);
	}

	/** reminds at the programme's start */
	public void startSigleAlarmTime(Context context, ReservationBean bean) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The start time is in seconds and AlarmManager wants milliseconds, so it is multiplied by
		// 1000L to keep the product a long. RTC_WAKEUP fires at wall-clock time and wakes the
		// device.
		am.set(AlarmManager.RTC_WAKEUP, bean.getStartTime() * 1000L, pendingIntent(context, bean));
	}

	/** cancels the reminder of the same channel and start */
	public void stopSigleAlarmTime(Context context, ReservationBean bean) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pi = pendingIntent(context, bean);
		am.cancel(pi);
		// Cancelling the PendingIntent as well removes it from the system, so a later lookup won't
		// find the old one.
		pi.cancel();
	}
}
