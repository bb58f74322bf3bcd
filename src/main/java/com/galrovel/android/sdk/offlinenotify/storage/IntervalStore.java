/*
 * Keeps the number of reminders shown so far in private shared preferences, so it survives app
 * restarts. OfflineAlarm indexes INTERVALS by this count, and isTimingAllowed compares it with the
 * table's length.
 */
package com.galrovel.android.sdk.offlinenotify.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrovel.android.sdk.offlinenotify.service.OfflineAlarm;

/**
 * 离线推送提醒次数的存储
 */
public class IntervalStore {
	private static final String SP_NAME = "galrovel_offlinenotify";
	private static final String KEY_INTERVAL_NUM = "interval_num";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static int getIntervalNum(Context context) {
		// Gives 0 before any reminder has been shown or after the preferences are cleared.
		return getSp(context).getInt(KEY_INTERVAL_NUM, 0);
	}

	public static void setIntervalNum(Context context, int num) {
		// commit writes before returning, so the next read sees the new value.
		getSp(context).edit().putInt(KEY_INTERVAL_NUM, num).commit();
	}

	public static void increaseIntervalNum(Context context) {
		// Read, add one, then store; for example, a count of 1 becomes 2.
		setIntervalNum(context, getIntervalNum(context) + 1);
	}

	/**
	 * 提醒次数小于提醒间隔表的长度时，才安排下一次提醒
	 */
	public static boolean isTimingAllowed(Context context) {
		// With three intervals, counts 0, 1 and 2 allow another reminder, and a count of 3 stops
		// the chain.
		return getIntervalNum(context) < OfflineAlarm.INTERVALS.length;
	}
}
