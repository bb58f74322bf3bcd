/*
 * Checks once whether an announcement page is served at MainActivity.ANNOUNCEMENT_ADDR, and later
 * shows that page in a full-screen dialog. initSDK stores the callback and reports State either at
 * once, when there is no network, or from a background thread. The answer is kept in the static
 * show flag, which showAnnouncement reads on the UI thread, so nothing is shown until a check has
 * finished with a positive answer. The dialog's opening and closing are reported through ShowState
 * on the same stored callback.
 */
package com.example.galrovel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.webkit.WebView;

import com.drarador.galrovel.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AnnouncentConfig {
    /**
     * Result of the latest check. It is false until a check finds a page and is set back to false
     * when there is no network.
     */
    public static Boolean show = false;
    /**
     * Replaced by each initSDK call; showState reports to whichever callback was stored last.
     */
    public static InitCallBack initcallback;
    /**
     * Applies only to connecting, in milliseconds; reading the reply keeps the connection's
     * default.
     */
    public static int TimeOut = 3000;                       //连接超时时间

    /**
     * 初始化：检查服务器上是否有公告页面
     */
    public static void initSDK(final Activity activity, final InitCallBack initcallback) {
        AnnouncentConfig.initcallback = initcallback;
        ConnectivityManager cManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cManager.getActiveNetworkInfo();
        // With no active or available network there is no request, and State(0) runs on the
        // caller's thread.
        if (info == null || !info.isAvailable()) {
            show = false;
            initcallback.State(0);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A plain thread runs the check, so State is called on that thread, not on the
                    // UI thread.
                    show = hasAnnouncement(MainActivity.ANNOUNCEMENT_ADDR);
                    initcallback.State(show ? 1 : 0);
                }
            }).start();
        }
    }

    /**
     * 请求公告页面：HTTP 200且有内容时为true
     */
    private static boolean hasAnnouncement(String url) {
        HttpURLConnection urlConn = null;
        try {
            urlConn = (HttpURLConnection) new URL(url).openConnection();
            urlConn.setConnectTimeout(TimeOut);
            // Anything but a final 200 counts as no announcement.
            if (urlConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream inputStream = urlConn.getInputStream();
            // One byte is enough to decide: a 200 with an empty body means there is nothing to
            // show.
            boolean hasBody = inputStream.read() != -1;
            inputStream.close();
            return hasBody;
        } catch (IOException e) {
            // Timeouts and unreachable hosts end up here and count as no announcement.
            Log.e("AnnouncentConfig", "hasAnnouncement:" + e.getMessage());
            return false;
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
    }

    /**
     * 显示公告：在UI线程中用全屏Dialog加载公告页面
     */
    public static void showAnnouncement(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With nothing to show, ShowState(0) is reported at once so the caller still gets
                // an answer.
                if (!show) {
                    showState(0);
                    return;
                }
                WebView webView = new WebView(activity);
                // The WebView makes its own request for the page, separate from the check's
                // request.
                webView.loadUrl(MainActivity.ANNOUNCEMENT_ADDR);
                Dialog dialog = new Dialog(activity, R.style.dialogFull);
                dialog.setContentView(webView);
                // ShowState(1) comes only once the dialog is on screen, and ShowState(0) comes on
                // any dismissal.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface d) {
                        showState(1);
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        showState(0);
                    }
                });
                dialog.show();
            }
        });
    }

    private static void showState(int state) {
        // Guards against showAnnouncement being called before any initSDK has stored a callback.
        if (initcallback != null) {
            initcallback.ShowState(state);
        }
    }

    /**
     * 内部类
     */
    public abstract static class InitCallBack {
        /**
         * Receives 1 when the check found an announcement and 0 otherwise.
         */
        public abstract void State(int isshow);

        /**
         * Receives 1 when the dialog opens, and 0 when it closes or when there is nothing to show.
         */
        public abstract void ShowState(int showstate);
    }
}
