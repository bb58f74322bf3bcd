/*
 * Turns each OfflineAlarm broadcast into a notification that opens the app's launch activity,
 * using the text extra to tell a custom notification from a reminder. After a reminder is posted,
 * control passes to GalrovelNotifier.executetTimingWork.
 */
package com.galrovel.android.sdk.offlinenotify.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drarador.galrovel.R;
import com.galrovel.android.sdk.offlinenotify.GalrovelNotifier;

/**
 * 收到闹钟后展示通知；提醒类的通知展示后安排下一次提醒
 */
public class OfflineAlarmReceiver extends BroadcastReceiver {
	/**
	 * Fixed ids mean a new reminder replaces the reminder on screen and a new custom notification
	 * replaces the earlier custom one.
	 */
	private static final int ID_TIMING = 1;
	private static final int ID_CUSTOM = 2;

	@Override
	public void onReceive(Context context, Intent intent) {
		String text = intent.getStringExtra(OfflineAlarm.EXTRA_TEXT);
		// An explicit empty text still counts as custom; only a missing extra marks a reminder.
		boolean timing = text == null;
		if (timing) {
			text = context.getString(R.string.galrovel_offline_reminder);
		}
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.galrovel_notification)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(text)
				.setContentIntent(PendingIntent.getActivity(context, 0, launch, 0))
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Separate ids let a reminder and a custom notification stay on screen together.
		manager.notify(timing ? ID_TIMING : ID_CUSTOM, notification);
		if (timing) {
			// Runs after notify, so the next step of the chain starts only once this reminder has
			// been posted.
			GalrovelNotifier.executetTimingWork(context);
		}
	}
}
