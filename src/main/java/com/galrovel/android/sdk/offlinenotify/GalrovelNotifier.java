/*
 * Static entry points for offline notifications that hand off to OfflineAlarm: the plain start
 * first resets the stored interval count to zero, and the timed start runs only when IntervalStore
 * allows it and increases that count before scheduling.
 */
package com.galrovel.android.sdk.offlinenotify;

import android.content.Context;
import android.util.Log;

import com.galrovel.android.sdk.offlinenotify.storage.IntervalStore;
import com.galrovel.android.sdk.offlinenotify.service.OfflineAlarm;

/**
 * 离线推送对外提供的api类
 */
public class GalrovelNotifier {

    public static void executetWork(Context context) {
        Log.v("GalrovelNotifier", "启动离线push,清空IntervalNum");
        IntervalStore.setIntervalNum(context, 0);
        OfflineAlarm.start(context);
    }

    public static void executetCustomWork(Context context, long delay,
            String msgContent) {
        OfflineAlarm.startCustom(context, delay, msgContent);
    }

    public static void executetTimingWork(Context context) {
        // When timing is not allowed nothing is scheduled and only a verbose log line is written.
        if (IntervalStore.isTimingAllowed(context)) {
            IntervalStore.increaseIntervalNum(context);
            OfflineAlarm.startTiming(context);
        } else
            Log.v("GalrovelNotifier", "TimingAlarm is on");

    }

    public static void cancelCustomWork(Context context) {
        OfflineAlarm.cancel(context);
    }
}
