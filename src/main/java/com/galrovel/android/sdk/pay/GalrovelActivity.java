/*
 * Reads a class name from the asset GalroVelLaunchConfig, starts that class as an activity and
 * then finishes itself. It acts only as a launch step. onCreate calls getLaunchClassName once. An
 * IOException while opening or reading the asset becomes a RuntimeException, which stops startup.
 */
package com.galrovel.android.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galrovel.android.sdk.offlinepay.libs.utils.LogUtils;
import com.galrovel.android.sdk.offlinepay.libs.utils.StreamParser;

import java.io.IOException;
import java.io.InputStream;

/** 启动activity
 */
public class GalrovelActivity extends Activity {
	private final static String TAG = "GalrovelActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.v(TAG, "onCreate");
		// Starts the class named in assets/GalroVelLaunchConfig, then finishes so this activity
		// leaves no entry on the back stack.
		Intent intent = new Intent();
		intent.setClassName(getApplicationContext(), getLaunchClassName());
		startActivity(intent);
		finish();
	}

	private String getLaunchClassName() {
		InputStream in = null;
		String className = null;
		try {
			in = getAssets().open("GalroVelLaunchConfig");
			className = StreamParser.parseStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("可能没有在文件assets/GalroVelLaunchConfig中配置启动的activity？");
		}
		// The trim removes surrounding whitespace, such as a trailing newline in the asset text,
		// so that setClassName receives the bare class name.
		return className.trim();
	}

}
