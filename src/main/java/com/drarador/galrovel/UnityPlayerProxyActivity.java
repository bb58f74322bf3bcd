/*
 * Splash screen that shows the logo layout full screen and starts the notifier work. After three
 * seconds on a background thread it launches UnityPlayerActivity without a transition animation
 * and finishes itself.
 */
package com.drarador.galrovel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.galrovel.android.sdk.offlinenotify.GalrovelNotifier;

public class UnityPlayerProxyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, or
		// requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		
		GalrovelNotifier.executetWork(this);
		
		// 布局层延时3s进入UnityPlayerActivity
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(3000);
					Intent intent = new Intent(
							UnityPlayerProxyActivity.this,
							UnityPlayerActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					UnityPlayerProxyActivity.this.startActivity(intent);
					UnityPlayerProxyActivity.this.finish();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

}
