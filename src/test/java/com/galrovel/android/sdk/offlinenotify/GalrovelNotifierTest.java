/*
 * Robolectric tests of offline notifications started through GalrovelNotifier. Alarms are
 * auto-scheduled, so moving the main looper's clock forward fires them, and posted notifications
 * are read back from the shadow NotificationManager. The tests cover a delayed custom
 * notification, its cancellation, and the reminder chain running through every interval and then
 * stopping.
 */
package com.galrovel.android.sdk.offlinenotify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.galrovel.android.sdk.offlinenotify.service.OfflineAlarm;
import com.galrovel.android.sdk.offlinenotify.storage.IntervalStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalrovelNotifierTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void autoScheduleAlarms() {
        // Without auto-scheduling, the shadow AlarmManager only records alarms and never fires
        // them.
        ShadowAlarmManager.setAutoSchedule(true);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    private static void pass(long millis) {
        // Moves the paused main looper's clock forward, which runs due alarms and any posted work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void customNotificationAppearsAfterItsDelay() {
        GalrovelNotifier.executetCustomWork(context, 2000, "hello");
        // At 1999 ms the 2000 ms alarm has not fired; one more millisecond fires it exactly on
        // time.
        pass(1999);
        assertTrue(notifications().isEmpty());
        pass(1);
        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        assertEquals("hello", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The title comes from the app name.
        assertEquals("Galrovel", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void remindersGoOnUntilTheTableEnds() {
        GalrovelNotifier.executetWork(context);
        // After one day the first reminder shows the default reminder text, and the stored count
        // becomes 1.
        pass(OfflineAlarm.FIRST_DELAY);
        assertEquals("Come back and play!",
                notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(1, IntervalStore.getIntervalNum(context));
        long total = 0;
        for (long interval : OfflineAlarm.INTERVALS) {
            total += interval;
        }
        // The sum is 2 + 3 + 7 = 12 days, which is enough for every remaining reminder to fire,
        // after which no alarm is left.
        pass(total);
        assertEquals(OfflineAlarm.INTERVALS.length, IntervalStore.getIntervalNum(context));
        assertTrue(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms().isEmpty());

        // Starting the chain again resets the count to 0.
        GalrovelNotifier.executetWork(context);
        assertEquals(0, IntervalStore.getIntervalNum(context));
    }

    @Test
    public void cancelledCustomNotificationNeverAppears() {
        GalrovelNotifier.executetCustomWork(context, 2000, "hello");
        // Cancelled before its 2000 ms delay, so nothing appears even 5000 ms later.
        GalrovelNotifier.cancelCustomWork(context);
        pass(5000);
        assertTrue(notifications().isEmpty());
    }
}
