/*
 * Screen that drives ConvertSDK from two buttons: chushihua starts SDK initialization on a
 * background thread, and duihuan submits the text typed in duihuanma through
 * ConvertSDK.getConvert. Both callbacks only log the codes they receive. The static activity field
 * is set in onCreate before either listener can run, and both SDK calls receive it as their
 * context.
 */
package com.galrovel.convertsdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drarador.galrovel.R;

import java.util.Map;

public class MainActivity extends Activity {
	
	public static Activity activity;
	public Button chushihua;
	public Button duihuan;
	public EditText duihuanma;
	
	public static String ANNOUNCEMENT_ADDR = "http://announcements.example/activity/index.html";
    private static final String CHARSET = "utf-8";
    
	 public static Map<String, String> params = null;
	 
	 
	 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The field keeps pointing at the most recently created instance, because each onCreate
		// overwrites it.
		activity = this;
		
		
		
		chushihua = (Button) findViewById(R.id.chushihua);
		duihuan = (Button) findViewById(R.id.duihuan);
		duihuanma = (EditText) findViewById(R.id.edittext);
		
		chushihua.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("11111111111111111111111", "111111111111111111111");
				// initSDK runs on a new thread so the UI thread stays free while it works; each
				// click starts another thread and another initialization.
				new Thread(new Runnable(){

					@Override
					public void run() {
						ConvertSDK.initSDK(activity ,new ConvertSDK.ConvertCallBack() {

							@Override
							public void onCompleteInit(int index) {
 								Log.e("-------------------------isshow", "-------------------isshow="+index);
							}

							@Override
							public void onComplete(int index) {
							}
						});
					}
					
				}).start();
				
			}
		});
		
		duihuan.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Log.e("---------------------duihuanma", "---------------------duihuanma="+duihuanma.getText().toString());
				// Unlike initialization, this call runs directly on the UI thread, using the
				// field's text as read at the moment of the click.
				ConvertSDK.getConvert(activity, duihuanma.getText().toString(), new ConvertSDK.ConvertCallBack(){
					@Override
					public void onComplete(int index) {
						Log.e("-----------------------兑换返回码", "-----------------------兑换返回码="+index);
 					}

					@Override
					public void onCompleteInit(int index) {
						Log.e("-------------------------index222", "-------------------index222"+index);
					}
				});
			}
			
		});
	}
	
	
	

}
