/*
 * Passes a tag and a message straight to Android's verbose log.
 */
package com.elralix.android.e7appsdk.utils;

import android.util.Log;

public class LogUtils {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
