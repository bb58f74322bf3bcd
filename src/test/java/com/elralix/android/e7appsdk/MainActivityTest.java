/*
 * Robolectric test that starts the local WebServer with its pages and data and clicks the webview
 * view on MainActivity. It then lets pending work finish through StartApp.settle and counts the
 * "OK1" lines logged under the MainActivity tag.
 */
package com.elralix.android.e7appsdk;

import static org.junit.Assert.assertEquals;

import com.drarador.galrovel.R;

import host.StartApp;
import host.WebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void clickLogsOncePerFinishedRequest() throws Exception {
        WebServer server = new WebServer(WebServer.PAGES, WebServer.DATA).start();
        try {
            MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
            screen.findViewById(R.id.webview).performClick();
            StartApp.settle();
            // Expects exactly two, one for each finished request, so a repeated or missing
            // callback changes the count.
            assertEquals(2, ShadowLog.getLogsForTag("MainActivity").stream()
                    .filter(log -> log.msg.equals("OK1")).count());
        } finally {
            // Runs in finally so a failed assertion does not leave the server running for later
            // tests.
            server.stop();
        }
    }
}
