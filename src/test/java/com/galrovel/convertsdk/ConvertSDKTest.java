/*
 * Robolectric tests of code redemption through ConvertSDK. Each test records the callback's
 * answers in order and compares the whole list. The normal server is WebServer with a data file.
 * One test writes its own data file with a different sign key, one removes the network, and one
 * sends every HTTP request through a local JDK HttpServer set as the proxy, which answers with a
 * fixed status and body. Init answers 1 or 0, and a redemption answers the amount, 0 or -1.
 */
package com.galrovel.convertsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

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
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConvertSDKTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private WebServer server;
    private HttpServer failingServer;
    private int failingStatus;
    private String failingBody;
    /**
     * JUnit builds a new test instance per method, so each test gets a fresh activity and an empty
     * answers list.
     */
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
        // The proxy properties apply to the whole JVM, so they are cleared to keep later tests off
        // a stopped server.
        if (failingServer != null) {
            failingServer.stop(0);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /** A server, set as the JVM's HTTP proxy, that answers every request with failingStatus and failingBody. */
    private void startFailingServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the proxy setting.
        failingServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failingServer.createContext("/", exchange -> {
            // Reads the fields at request time, so a test can change the answer between calls.
            byte[] body = failingBody.getBytes(StandardCharsets.UTF_8);
            // The length sent is the UTF-8 byte count, not the character count.
            exchange.sendResponseHeaders(failingStatus, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failingServer.start();
        // Plain HTTP requests now go through this server, whatever host ConvertSDK asks for.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(failingServer.getAddress().getPort()));
    }

    private void redeem(String code) throws Exception {
        ConvertSDK.getConvert(screen, code, callBack);
        // Waits for the request and its callback before the next step.
        StartApp.settle();
    }

    @Test
    public void initAndAGoodCodeOnce() throws Exception {
        server = new WebServer(WebServer.PAGES, WebServer.DATA).start();
        ConvertSDK.initSDK(screen, callBack);
        redeem("GALROVEL500");
        redeem("GALROVEL500");
        // The same code twice gives 500 the first time and 0 once it has been used.
        assertEquals(List.of("onCompleteInit 1", "onComplete 500", "onComplete 0"), answers);
    }

    @Test
    public void refusedSignAnswersMinusOne() throws Exception {
        File data = folder.newFile("cdkeys.txt");
        // Only the signkey differs from the server's expectation, so the signed request is
        // refused.
        Files.write(data.toPath(), List.of("signkey ANOTHER_KEY", "game 1001 2001", "code GALROVEL500 500"));
        server = new WebServer(WebServer.PAGES, data).start();
        ConvertSDK.initSDK(screen, callBack);
        redeem("GALROVEL500");
        assertEquals(List.of("onCompleteInit 1", "onComplete -1"), answers);
    }

    @Test
    public void noNetworkAnswersMinusOne() throws Exception {
        // With no active network, init answers 0 and the redemption answers -1 without a reply
        // from any server.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        ConvertSDK.initSDK(screen, callBack);
        redeem("GALROVEL100");
        assertEquals(List.of("onCompleteInit 0", "onComplete -1"), answers);
    }

    @Test
    public void serverErrorsAndErrorPagesAnswerZero() throws Exception {
        startFailingServer();
        // A 500 makes init answer 0.
        failingStatus = 500;
        failingBody = "Internal Server Error";
        ConvertSDK.initSDK(screen, callBack);
        // A 200 carrying an HTML page also makes init answer 0, and a redemption answered by it
        // gives 0, unlike the -1 seen without a network.
        failingStatus = 200;
        failingBody = "<html>error</html>";
        ConvertSDK.initSDK(screen, callBack);
        redeem("GALROVEL100");
        assertEquals(List.of("onCompleteInit 0", "onCompleteInit 0", "onComplete 0"), answers);
    }
}
