/*
 * Robolectric tests of the announcement check and its dialog. The game side is driven through
 * UnityPlayerActivity and U3dPlugin, whose replies appear as "UnityPlayer" log lines, and
 * AnnouncentConfig is also driven directly with a callback that records its answers. Each test
 * starts its own WebServer, either with its pages or with an empty temporary folder. The static
 * flags are reset before every test so that a result from an earlier check cannot leak into the
 * next one.
 */
package com.example.galrovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.drarador.galrovel.UnityPlayerActivity;
import com.galrovel.U3Dhelper.U3dPlugin;

import host.StartApp;
import host.WebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnnouncentConfigTest {
    @Rule
    public TemporaryFolder emptyPages = new TemporaryFolder();
    private WebServer server;

    @Before
    public void forgetEarlierChecks() {
        // Statics outlive a test in the same JVM, so both flags are cleared and each test checks
        // afresh.
        UnityPlayerActivity.show = null;
        AnnouncentConfig.show = false;
    }

    @After
    public void stopServer() throws Exception {
        // Every test assigns server, so it is not null here.
        server.stop();
    }

    private String billboardStateOfGame() throws Exception {
        // Sets up the game activity, and settle lets any background work finish before the request
        // is made.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        StartApp.settle();
        U3dPlugin.BillboardRequest();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UnityPlayer");
        // The newest UnityPlayer line is the reply to BillboardRequest.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void gameHearsThatTheAnnouncementIsThere() throws Exception {
        server = new WebServer(WebServer.PAGES, WebServer.DATA).start();
        // The game is told 0 when the page exists, which is the reverse of the 1 that State
        // receives.
        assertEquals("UnitySendMessage galrovelHelper.U3DISBillboardCallBack(0)", billboardStateOfGame());
    }

    @Test
    public void gameHearsThatNoAnnouncementIsThereAndNoneShows() throws Exception {
        server = new WebServer(emptyPages.getRoot(), WebServer.DATA).start();
        assertEquals("UnitySendMessage galrovelHelper.U3DISBillboardCallBack(1)", billboardStateOfGame());
        // With no announcement, Billboard must open no dialog; idle runs the posted UI work before
        // the check.
        U3dPlugin.Billboard();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void announcementDialogShowsThePageAndAnswersOpenAndClose() throws Exception {
        server = new WebServer(WebServer.PAGES, WebServer.DATA).start();
        final List<String> answers = new ArrayList<String>();
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        // initSDK keeps only the last callback, so this recorder receives every State and
        // ShowState that follows.
        AnnouncentConfig.initSDK(screen, new AnnouncentConfig.InitCallBack() {
            @Override
            public void State(int isshow) {
                answers.add("State " + isshow);
            }

            @Override
            public void ShowState(int showstate) {
                answers.add("ShowState " + showstate);
            }
        });
        // Waits for the background check, so show is set before the click.
        StartApp.settle();
        // The click leads to a dialog being posted, and settle runs that posted UI work.
        screen.webview.performClick();
        StartApp.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The content frame holds, as its only child, the WebView that setContentView placed
        // there.
        WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(MainActivity.ANNOUNCEMENT_ADDR, shadowOf(page).getLastLoadedUrl());

        dialog.dismiss();
        // Runs the dismiss listener, which reports ShowState 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Order matters here: first the check's answer, then the opening, then the closing.
        assertEquals(List.of("State 1", "ShowState 1", "ShowState 0"), answers);
    }
}
