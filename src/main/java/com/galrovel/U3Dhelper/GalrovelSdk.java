/*
 * Static bridge from Unity-facing calls to the platform SDKs. init fills billingcode, which maps
 * product ids to billing aliases; galrovel looks up the alias, starts an EgamePay payment on the
 * UI thread and reports back through U3dPlugin.U3dpayInfoCallBack. The other methods forward
 * analytics events, schedule notifications on a worker thread and show the exit dialog, all
 * through UnityPlayerActivity.context, so that activity must exist first.
 */
package com.galrovel.U3Dhelper;

import android.content.Context;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import com.drarador.galrovel.UnityPlayerActivity;
import com.tendcloud.tenddata.TCAgent;
import com.galrovel.android.sdk.offlinenotify.GalrovelNotifier;

import java.util.HashMap;
import java.util.Map;

public class GalrovelSdk {
	public static HashMap<String, String> billingcode;
	public static Boolean isAnnoun = true;
	public static String paypoint;
	public static boolean isexit = false;

	/**
	 * Must run before galrovel, because billingcode stays null until then.
	 */
	public static void init(Context context) {
		// 计费点初始化
		billingcode = new HashMap<String, String>();
		billingcode.put("com.drarador.psaitem.coin.1", "158374");
		billingcode.put("com.drarador.psaitem.coin.2", "158375");
		billingcode.put("com.drarador.psaitem.coin.3", "158376");
		billingcode.put("com.drarador.psaitem.coin.4", "158377");
		billingcode.put("com.drarador.psaitem.coin.5", "158378");
		billingcode.put("com.drarador.psaitem.coin.6", "158379");

	}

	// 支付
	public static void galrovel(final String billingCode) {
		// The listener reads this shared field rather than billingCode, so each result reports the
		// product id set most recently.
		paypoint = billingCode;
		UnityPlayerActivity.context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> payParams = new HashMap<String, String>();
				// A product id missing from the table stores a null alias;
				// "com.drarador.psaitem.coin.3", for example, sends alias "158376".
				payParams.put("toolsAlias", billingcode.get(billingCode));
				EgamePay.pay(UnityPlayerActivity.context, payParams,
						new EgamePayListener() {
							@Override
							public void paySuccess(Map<String, String> result) {
								U3dPlugin.U3dpayInfoCallBack("0", paypoint);
							}

							@Override
							public void payFailed(Map<String, String> payParams,
												  int errorCode) {
								U3dPlugin.U3dpayInfoCallBack("1", paypoint);
								Log.e("--------------------arg1",
										"-------------------arg1" + errorCode);
							}

							@Override
							public void payCancel(Map<String, String> payParams) {
								U3dPlugin.U3dpayInfoCallBack("1", paypoint);
							}
						});
			}
		});
	}

	// ==========================talkingdata====================================

	public static void TalkingData(String Event) {
		TCAgent.onEvent(UnityPlayerActivity.context, Event);
	}



	public static void showpush(final String content, final String time)
	{
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				// time is parsed here, so a non-numeric string throws NumberFormatException on
				// this worker thread, not in the caller.
				GalrovelNotifier.executetCustomWork(UnityPlayerActivity.context, Long.parseLong(time), content);
			}
		}).start();

		}

	public static boolean  exit()
	{
		UnityPlayerActivity.context.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				CheckTool.exit(UnityPlayerActivity.context, new ExitCallBack()
				{
					@Override
					public void cancel()
					{

					}

					@Override
					public void exit()
					{
						UnityPlayerActivity.context.finish();

					}
				});
			}
		});
	  // Returns at once, before the dialog is answered; this class never changes isexit, which
	  // starts false.
	  return isexit;
	}


	public static boolean getmusic()
	{
		return true;
	}




}
