/*
 * Schedules one-shot alarms that deliver broadcasts to OfflineAlarmReceiver, both for the chain of
 * reminders and for one-off custom notifications. The two kinds use different request codes, so
 * each has its own PendingIntent and setting one never disturbs the other. Setting the same kind
 * again replaces its pending alarm, and the reminder delay grows with the count that IntervalStore
 * keeps.
 */
package com.galrovel.android.sdk.offlinenotify.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.galrovel.android.sdk.offlinenotify.storage.IntervalStore;

/**
 * 离线推送的闹钟：提醒和自定义通知都由OfflineAlarmReceiver展示
 */
public class OfflineAlarm {
	private static final String TAG = "OfflineAlarm";
	/**
	 * A reminder intent never carries this extra, and its absence is how the receiver tells a
	 * reminder from a custom notification.
	 */
	public static final String EXTRA_TEXT = "text";
	private static final int REQUEST_TIMING = 0;
	private static final int REQUEST_CUSTOM = 1;

	/**
	 * One day is 86,400,000 ms.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;
	/** 启动后第一次提醒的延时 */
	public static final long FIRST_DELAY = DAY;
	/** 之后每次提醒的间隔，按提醒次数取值 */
	public static final long[] INTERVALS = { 2 * DAY, 3 * DAY, 7 * DAY };

	public static void start(Context context) {
		set(context, FIRST_DELAY, timingIntent(context));
	}

	/**
	 * Expects the stored count to be between 1 and INTERVALS.length. A count of 1 picks 2 days and
	 * 3 picks 7 days; a count of 0 or above 3 throws ArrayIndexOutOfBoundsException.
	 */
	public static void startTiming(Context context) {
		set(context, INTERVALS[IntervalStore.getIntervalNum(context) - 1], timingIntent(context));
	}

	/**
	 * delay is in milliseconds from now. A later call replaces any pending custom alarm along with
	 * its text.
	 */
	public static void startCustom(Context context, long delay, String text) {
		set(context, delay, customIntent(context, text));
	}

	public static void cancel(Context context) {
		// A null text still matches the pending custom alarm, because PendingIntent matching
		// ignores extras. The reminder chain is left running.
		getAlarmManager(context).cancel(customIntent(context, null));
	}

	private static void set(Context context, long delay, PendingIntent operation) {
		Log.v(TAG, "下次通知在" + delay + "ms后");
		// ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the device.
		// Such alarms are cleared by a reboot.
		getAlarmManager(context).set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + delay, operation);
	}

	private static PendingIntent timingIntent(Context context) {
		Intent intent = new Intent(context, OfflineAlarmReceiver.class);
		return PendingIntent.getBroadcast(context, REQUEST_TIMING, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private static PendingIntent customIntent(Context context, String text) {
		Intent intent = new Intent(context, OfflineAlarmReceiver.class);
		intent.putExtra(EXTRA_TEXT, text);
		return PendingIntent.getBroadcast(context, REQUEST_CUSTOM, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private static AlarmManager getAlarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}
}
