/*
 * Static entry points that Unity calls by name, each logging and then forwarding to GalrovelSdk or
 * AnnouncentConfig. Replies for payment, music and announcement state go back to Unity as strings
 * through SendMessage.
 */
package com.galrovel.U3Dhelper;

import android.util.Log;

import com.example.galrovel.AnnouncentConfig;
import com.drarador.galrovel.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

public class U3dPlugin
{

	public static void U3dPay(String billingCode)
	{
		Log.e("android", "U3dPlugin.U3dPay-----paypoint=----------------productID=");
			GalrovelSdk.galrovel(billingCode);
	}

	// 支付最终回调函数
	public static void U3dpayInfoCallBack(String isSuccess, String paypoint)
	{
		Log.e("-------u3dplugin", "--------U3dpayInfoCallBack");
		// The payload is "status|productId", for example "0|com.drarador.psaitem.coin.1". GalrovelSdk
		// sends "0" for success and "1" for failure or cancel.
		U3dPlugin.SendMessage("U3dPayInfoCallBack", isSuccess + "|" + paypoint);
	}

	public static void U3dgetMusic()
	{
		// Replies through U3dgetMusicCallBack with "1" when musicOn is true and "0" otherwise;
		// here musicOn is true.
		boolean musicOn = true;
		if (musicOn)
		{
			U3dPlugin.SendMessage("U3dgetMusicCallBack", "1");
			Log.e("android", "U3dPlugin.U3dgetMusic----------------musicOn=1");
		}

		else
		{
			U3dPlugin.SendMessage("U3dgetMusicCallBack", "0");
			Log.e("android", "U3dPlugin.U3dgetMusic----------------musicOn=0");
		}
	}

	// TalkingData统计
	public static void U3dEventStatistics(String Event)
	{
		Log.e("android", "U3dPlugin.U3dEventStatistics-----=" + Event);
		GalrovelSdk.TalkingData(Event);

	}

	/**
	 * Every callback goes to the Unity object named galrovelHelper. func must match a method name on
	 * that object.
	 */
	public static void SendMessage(String func, String str)
	{
		Log.e("-----------------SendMessage", "------------SendMessage" + func
				+ "," + str);
		UnityPlayer.UnitySendMessage("galrovelHelper", func, str);
	}

	public static void U3dAdvertisementPop()
	{
		Log.e("android", "U3dPlugin.U3dAdvertisementPop-----");
		UnityPlayerActivity.context.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{

			}
		});
	}

	public static void U3dAdvertisementBanner()
	{
		Log.e("android", "U3dPlugin.U3dAdvertisementBanner-----");
	}

	// 公告
	public static void Billboard()
	{
		Log.e("Billboard", "Billboad--------------!");
		// Runs on whatever thread Unity calls from, and needs UnityPlayerActivity.context to be
		// set already.
		AnnouncentConfig.showAnnouncement(UnityPlayerActivity.context);

	}

	// 推送
	public static void U3dPushNotification(String content, String times)
	{
		Log.e("android", "U3dPlugin.U3dPushNotification-----content=" + content
				+ "times=" + times);
		GalrovelSdk.showpush(content, times);
	}

	public static void BillboardRequest()
	{
		// show stays null until the announcement callback in UnityPlayerActivity has run, so an
		// early request sends null; after that it is "0", "1" or "2".
		SendMessage("U3DISBillboardCallBack", UnityPlayerActivity.show);
	}

	public static void U3dexit()
	{
		// The boolean from GalrovelSdk.exit is discarded; the activity finishes only when the
		// player confirms in the exit dialog.
		GalrovelSdk.exit();
	}

}
