/*
 * Shows the announcement layout and provides test, a click handler that starts two separate
 * WebTaskHandler requests built by WebParamsMapBuilder.buildParams. Each request's WebTask
 * callback only logs "OK1" under this class's tag.
 */
package com.elralix.android.e7appsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.elralix.android.e7appsdk.utils.LogUtils;
import com.elralix.android.e7appsdk.utils.WebParamsMapBuilder;
import com.elralix.android.e7appsdk.utils.WebTask;
import com.elralix.android.e7appsdk.utils.WebTaskHandler;
import com.drarador.galrovel.R;

public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.announcement);
	}

	/**
	 * Public, void and taking a single View: the signature Android needs to bind this from an
	 * android:onClick attribute in a layout.
	 */
	public void test(View v)
	{
	    WebTaskHandler handler = new WebTaskHandler(this, new WebTask() {
            
            @Override
            public void doTask(String url, String result) {
                LogUtils.v(TAG, "OK1");
            }
        });
	    handler.execute(WebParamsMapBuilder.buildParams("http://www.163.com", ""));
	    
	    WebTaskHandler handler2 = new WebTaskHandler(this, new WebTask() {
            
            @Override
            public void doTask(String url, String result) {
                LogUtils.v(TAG, "OK1");
            }
        });
        handler2.execute(WebParamsMapBuilder.buildParams("http://www.163.com", ""));

	}

}
