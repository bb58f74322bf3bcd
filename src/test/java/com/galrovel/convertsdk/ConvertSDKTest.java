package com.galrovel.convertsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import host.StartApp;
import host.WebServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConvertSDKTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private WebServer server;
    private final Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final List<String> answers = new ArrayList<String>();
    private final ConvertSDK.ConvertCallBack callBack = new ConvertSDK.ConvertCallBack() {
        @Override
        public void onComplete(int flag) {
            answers.add("onComplete " + flag);
        }

        @Override
        public void onCompleteInit(int flag) {
            answers.add("onCompleteInit " + flag);
        }
    };

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.stop();
        }
    }

    private void redeem(String code) throws Exception {
        ConvertSDK.getConvert(screen, code, callBack);
        StartApp.settle();
    }

    @Test
    public void initAndAGoodCodeOnce() throws Exception {
        server = new WebServer(WebServer.PAGES, WebServer.DATA).start();
        ConvertSDK.initSDK(screen, callBack);
        redeem("GALROVEL500");
        redeem("GALROVEL500");
        assertEquals(List.of("onCompleteInit 1", "onComplete 500", "onComplete 0"), answers);
    }

    @Test
    public void refusedSignAnswersMinusOne() throws Exception {
        File data = folder.newFile("cdkeys.txt");
        Files.write(data.toPath(), List.of("signkey ANOTHER_KEY", "game 1001 2001", "code GALROVEL500 500"));
        server = new WebServer(WebServer.PAGES, data).start();
        ConvertSDK.initSDK(screen, callBack);
        redeem("GALROVEL500");
        assertEquals(List.of("onCompleteInit 1", "onComplete -1"), answers);
    }

    @Test
    public void noNetworkAnswersMinusOne() throws Exception {
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        ConvertSDK.initSDK(screen, callBack);
        redeem("GALROVEL100");
        assertEquals(List.of("onCompleteInit 0", "onComplete -1"), answers);
    }
}
