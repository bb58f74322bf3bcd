/*
 * Test screen for the announcement SDK. onCreate stores this activity in the static activity field
 * and wires two buttons from the announcement layout. The guanzhu button calls
 * AnnouncentConfig.initSDK on a new thread and logs only the ShowState value. The webview button
 * calls AnnouncentConfig.showAnnouncement on a new thread. Each tap starts a fresh thread, so
 * repeated taps repeat the call.
 */
package com.example.galrovel;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.drarador.galrovel.R;

import java.util.Map;

public class MainActivity extends Activity {
    // 获取解析数据地址
    public static String ANNOUNCEMENT_ADDR = "http://announcement.example/activity/index.html";
    private static final String CHARSET = "utf-8";
    public static Map<String, String> params;
    public static Activity activity;

    public Button guanzhu;
    public Button webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.announcement);
        // Set before the listeners are attached, because the guanzhu click passes
        // MainActivity.activity rather than the enclosing instance to initSDK.
        activity = this;
        // Both lookups rely on R.layout.announcement holding these ids; if one is missing,
        // findViewById returns null and the setOnClickListener call below throws.
        guanzhu = (Button) findViewById(R.id.guanzhu);
        webview = (Button) findViewById(R.id.webview);

        guanzhu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Log.e("11111111111111111111111",
                        "111111111111111111111");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AnnouncentConfig.initSDK(MainActivity.activity, new AnnouncentConfig.InitCallBack() {

                                    @Override
                                    public void State(int isshow) {
                                    }

                                    @Override
                                    public void ShowState(int showstate) {
                                        Log.e("---------------showstate",
                                                "---------------------showstate"
                                                        + showstate);

                                    }
                                });
                    }
                }).start();

            }
        });
        webview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AnnouncentConfig.showAnnouncement(MainActivity.this);
                    }
                }).start();

            }
        });
    }
}
