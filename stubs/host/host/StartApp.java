package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrovel.U3Dhelper.U3dPlugin;
import com.galrovel.android.sdk.pay.GalrovelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

/**
 * Stand-in for the host: plays the part of Android and of the Unity engine for the app, in
 * Robolectric, with the stand-in web server as the JVM's HTTP proxy. It prints the app's log.
 * Options (system properties):
 * screen: an activity class to start instead of the launcher;
 * calls: "Method arg arg;Method", U3dPlugin calls made in order, as the engine makes them;
 * clicks: "viewId;viewId=text", clicks on (or text typed into) views of the showing dialog or the
 * current activity, by id name;
 * wait: milliseconds that then pass on the device's clock, alarms firing as they fall due.
 * Run it as "mvn test -Dtest=StartApp"; surefire runs no class of this name otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static final long START_WAIT_MS = 5000;

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        ShadowAlarmManager.setAutoSchedule(true);
        WebServer server = new WebServer(WebServer.PAGES, WebServer.DATA).start();
        try {
            String screen = System.getProperty("screen");
            Activity activity = screen == null ? launch() : Robolectric.buildActivity(
                    Class.forName(screen).asSubclass(Activity.class)).setup().get();
            for (String call : steps("calls")) {
                call(call.trim().split("\\s+"));
                settle();
            }
            for (String click : steps("clicks")) {
                click(activity, click.trim());
                settle();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.getLong("wait", 0)));
            report(activity);
        } finally {
            server.stop();
        }
    }

    /** Starts the launcher, then each activity that the app asks for, as Android would. */
    public static Activity launch() throws Exception {
        Activity activity = Robolectric.buildActivity(GalrovelActivity.class).setup().get();
        Intent next;
        while ((next = nextStarted(START_WAIT_MS)) != null) {
            System.out.println("StartApp: starting " + next.getComponent().getClassName());
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        return activity;
    }

    private static Intent nextStarted(long waitMs) throws InterruptedException {
        for (long waited = 0; waited < waitMs; waited += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Makes one U3dPlugin call, by name, with string arguments. */
    public static void call(String[] words) throws Exception {
        System.out.println("StartApp: U3dPlugin." + String.join(" ", words));
        for (Method method : U3dPlugin.class.getMethods()) {
            if (method.getName().equals(words[0]) && method.getParameterCount() == words.length - 1) {
                method.invoke(null, (Object[]) Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        }
        throw new IllegalArgumentException("No U3dPlugin method " + words[0] + " with "
                + (words.length - 1) + " arguments");
    }

    /** Lets the app's threads and requests finish and runs what they post to the UI thread. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, String click) {
        String[] parts = click.split("=", 2);
        Context context = RuntimeEnvironment.getApplication();
        int id = context.getResources().getIdentifier(parts[0], "id", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier(parts[0], "id", "android");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : activity.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("No view " + parts[0] + " on the screen");
        }
        System.out.println("StartApp: " + (parts.length > 1 ? "type \"" + parts[1] + "\" into " : "click ") + parts[0]);
        if (parts.length > 1) {
            ((TextView) view).setText(parts[1]);
        } else {
            view.performClick();
        }
    }

    private static void report(Activity activity) {
        System.out.println("StartApp: activity " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finished)" : " (running)"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("StartApp: dialog showing:");
            describe(dialog.getWindow().getDecorView());
        }
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            System.out.println("StartApp: notification \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + "\": \"" + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
        }
    }

    private static void describe(View view) {
        if (view instanceof WebView) {
            System.out.println("  web page " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String[] steps(String name) {
        String value = System.getProperty(name, "").trim();
        return value.isEmpty() ? new String[0] : value.split(";");
    }
}
