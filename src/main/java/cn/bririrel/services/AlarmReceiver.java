/*
 * Turns a matching alarm broadcast into a status-bar notification whose text comes from the
 * intent's title, showTime and showChannel extras. onReceive filters on a single action string.
 * showNotification builds a custom RemoteViews layout and a PendingIntent that opens LogoActivity.
 * getContentText assembles the message used by both showNotification and showAlertDialog.
 */
package cn.bririrel.services;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.RemoteViews;

import cn.bririrel.activity.LogoActivity;
import cn.bririrel.log.Logs;
import cn.bririrel.utils.StringTools;
import cn.selnonor.btzztqq.R;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Any other action is ignored; calling equals on the constant also handles a null action
		// without throwing.
		if ("cn.dszb.alarm.action.ALARM_ACTION".equals(action)) {
			Logs.e("jsx==AlarmReceiver" + " order do", "a");
			showNotification(context, intent);
		}
	}

	/**
	 * 通过弹窗方式提示用户及时观看
	 */
	private void showAlertDialog(final Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.yuyue_dialog_title);
		builder.setMessage(getContentText(bundle, context));
		builder.setNegativeButton(R.string.watch_later, null);
		builder.setPositiveButton(R.string.watch_now,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog alertDialog = builder.create();
		// The TYPE_SYSTEM_ALERT window lets the dialog show from a receiver Context that has no
		// activity window; it needs the system alert window permission to be shown.
		alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		alertDialog.show();
	}

	/**
	 * 通过Notification方式提示用户及时观看
	 */
	private void showNotification(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Logs.e("jsx==showNotification==p2p==", ""
				+ (bundle != null ? bundle.getString("p2p") : null));
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.icon;
		CharSequence tickerText = context.getString(R.string.yuyue_my_title);
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);
		notification.defaults = Notification.DEFAULT_SOUND;
		// Auto-cancel removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		CharSequence contentTitle = context.getString(R.string.yuyue_my_title);
		// Stays empty when the intent carries no extras, so the text row is blank.
		CharSequence contentText = "";
		if (bundle != null) {
			contentText = getContentText(bundle, context);

		}

		Intent notifiIntent = new Intent(context, LogoActivity.class);
		// NEW_TASK is required to start an activity from a receiver context; CLEAR_TOP drops any
		// activities above an existing LogoActivity in its task.
		notifiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notifiIntent.putExtra("isNotify", "Notify");

		// Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
		// PendingIntent, whose extras are replaced by the latest; all of them carry the same
		// isNotify extra here.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notifiIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		RemoteViews contentView = null;
		// API levels above 13 use notification_layout and older ones use the _lower variant; both
		// must define notify_icon, title, text and time.
		if (Build.VERSION.SDK_INT > 13) {
			contentView = new RemoteViews(context.getPackageName(),
					R.layout.notification_layout);
		} else {
			contentView = new RemoteViews(context.getPackageName(),
					R.layout.notification_layout_lower);
		}
		contentView.setImageViewResource(R.id.notify_icon, icon);
		contentView.setTextViewText(R.id.title, contentTitle);
		contentView.setTextViewText(R.id.text, contentText);
		// when is in milliseconds and is divided down to whole seconds for getTimeString, for
		// example 90,500 ms becomes 90 s.
		contentView.setTextViewText(R.id.time,
				StringTools.getTimeString(when / 1000L));
		notification.contentView = contentView;
		notification.contentIntent = contentIntent;
		// The id is the current time cast to int, so each alarm posts a separate notification
		// instead of replacing the previous one; the narrowing cast can wrap to a negative id.
		mNotificationManager.notify((int) System.currentTimeMillis(),
				notification);
	}

	/**
	 * 获取通知的显示内容
	 */
	private String getContentText(Bundle bundle, Context context) {
		// Each part is appended only when its extra is non-empty, in the order title, bracketed
		// showTime, then channel. With only showTime set to 20:00 the result is [20:00], and a
		// null bundle yields an empty string.
		StringBuffer text = new StringBuffer();
		if (bundle != null) {
			if (!StringTools.isEmpty(bundle.getString("title"))) {
				text.append(String.format(
						context.getString(R.string.yuyue_part_one),
						bundle.getString("title")));
			}
			if (!StringTools.isEmpty(bundle.getString("showTime"))) {
				text.append("[" + bundle.getString("showTime") + "]");
			}
			if (!StringTools.isEmpty(bundle.getString("showChannel"))) {
				text.append(String.format(
						context.getString(R.string.yuyue_part_two),
						bundle.getString("showChannel")));
			}

		}
		return text.toString();
	}

}
