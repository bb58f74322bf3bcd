/*
 * Passes a tag and a message straight to Android's verbose log.
 */
package com.galrovel.android.sdk.offlinepay.libs.utils;

import android.util.Log;

public class LogUtils {

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}
}
