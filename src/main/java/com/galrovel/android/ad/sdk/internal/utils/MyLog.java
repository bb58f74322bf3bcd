/*
 * Forwards info, error and verbose messages to android.util.Log only while isDebug is true,
 * prefixing each tag with sdklog.
 */
package com.galrovel.android.ad.sdk.internal.utils;

import android.util.Log;

public class MyLog {

	/**
	 * A global switch, off by default, so nothing goes through these methods until some caller
	 * sets it to true.
	 */
	public static boolean isDebug = false;
	
	public static void i(String TAG,String msg) {
		if(isDebug) {
			Log.i("sdklog "+TAG, msg);
		}
	}
	
	public static void e(String TAG,String msg) {
		if(isDebug) {
			Log.e("sdklog "+TAG, msg);
		}
	}
	
	public static void v(String TAG,String msg) {
		if(isDebug) {
			Log.v("sdklog "+TAG, msg);
		}
	}
}
