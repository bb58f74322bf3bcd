/*
 * Loads the native library megjb when the application is created, through the public static
 * executeonCreate, which does not use its Context argument.
 */
package com.galrovel.android.sdk.pay;

import android.app.Application;
import android.content.Context;

public class GalrovelApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		executeonCreate(getApplicationContext());
	}

	public static void executeonCreate(Context mApplication) {
		try {
			System.loadLibrary("megjb");
		} catch (Exception e) {

		}
	}

}
