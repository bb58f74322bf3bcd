/*
 * Robolectric tests of the calls U3dPlugin handles for the game. Each test starts the WebServer
 * and a UnityPlayerActivity, calls one plugin method and reads the reply as the newest
 * "UnityPlayer" log line, or the newest "TCAgent" line for analytics. Payment outcomes come from
 * the EgamePay stub, which answers unpaid unless answerPaid(true) was called.
 */
package com.galrovel.U3Dhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import cn.egame.terminal.paysdk.EgamePay;

import com.drarador.galrovel.UnityPlayerActivity;

import host.WebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class U3dPluginTest {
    private WebServer server;
    private UnityPlayerActivity game;

    @Before
    public void startGame() throws Exception {
        server = new WebServer(WebServer.PAGES, WebServer.DATA).start();
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        // The stub's paid flag is static, so it is reset here to keep a paid answer from reaching
        // the next test.
        EgamePay.answerPaid(false);
        server.stop();
    }

    private static String lastMessage() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UnityPlayer");
        // Takes the newest entry, so messages logged while the game started do not matter.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void payAnswersUnpaidFromBilling() {
        U3dPlugin.U3dPay("com.drarador.psaitem.coin.1");
        // An unpaid reply is code 1, then "|" and the item id unchanged.
        assertEquals("UnitySendMessage galrovelHelper.U3dPayInfoCallBack(1|com.drarador.psaitem.coin.1)", lastMessage());
    }

    @Test
    public void payAnswersPaidWhenBillingSucceeds() {
        EgamePay.answerPaid(true);
        U3dPlugin.U3dPay("com.drarador.psaitem.coin.2");
        // A paid reply uses code 0 with the same layout.
        assertEquals("UnitySendMessage galrovelHelper.U3dPayInfoCallBack(0|com.drarador.psaitem.coin.2)", lastMessage());
    }

    @Test
    public void musicIsOn() {
        U3dPlugin.U3dgetMusic();
        // A fresh game reports music as on, which is 1.
        assertEquals("UnitySendMessage galrovelHelper.U3dgetMusicCallBack(1)", lastMessage());
    }

    @Test
    public void eventReachesAnalytics() {
        U3dPlugin.U3dEventStatistics("level_up");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TCAgent");
        assertEquals("onEvent level_up", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void exitDialogFinishesOnExitAndKeepsOnCancel() {
        U3dPlugin.U3dexit();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button closes the dialog and keeps the game running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(game.isFinishing());

        // A second call opens a new dialog, and getLatestDialog returns that one rather than the
        // dismissed one.
        U3dPlugin.U3dexit();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button must finish the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }
}
