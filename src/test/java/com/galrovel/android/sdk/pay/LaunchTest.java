/*
 * Robolectric tests of app start-up. The launcher must reach the game through the splash screen,
 * and a launcher whose assets lack the launch config must fail with a known message.
 */
package com.galrovel.android.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.drarador.galrovel.UnityPlayerActivity;

import host.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherStartsTheGameThroughTheSplash() throws Exception {
        // StartApp.launch returns the activity left on top once start-up has settled.
        Activity top = StartApp.launch();
        assertEquals(UnityPlayerActivity.class, top.getClass());
        // The game is expected to keep its running activity in the static context field.
        assertEquals(top, UnityPlayerActivity.context);
    }

    /** The launcher on an app whose assets hold no GalroVelLaunchConfig. */
    public static class NoConfigLauncher extends GalrovelActivity {
        @Override
        public AssetManager getAssets() {
            // The system resources' assets hold only framework files, so the config asset cannot
            // be found.
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    public void launcherWithoutLaunchConfigThrows() {
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> Robolectric.buildActivity(NoConfigLauncher.class).setup());
        // The message is matched word for word, so changing the text in the launcher breaks this
        // test.
        assertEquals("可能没有在文件assets/GalroVelLaunchConfig中配置启动的activity？", e.getMessage());
    }
}
