/*
 * Hosts the Unity player and, on creation, stores itself in the static context field that the
 * helper classes read, then starts billing, analytics, the billing-code table, the notifier and
 * the announcement SDK in that order. The announcement callback turns its state code into the
 * static show string, which U3dPlugin.BillboardRequest later sends to Unity. Resume and pause are
 * forwarded to both analytics agents.
 */
package com.drarador.galrovel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.example.galrovel.AnnouncentConfig;
import com.tendcloud.tenddata.TCAgent;
import com.galrovel.U3Dhelper.GalrovelSdk;
import com.galrovel.android.sdk.offlinenotify.GalrovelNotifier;
import com.unity3d.player.UnityPlayerNativeActivity;

public class UnityPlayerActivity extends UnityPlayerNativeActivity {

	public static Activity context;
	public static String show;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, because GalrovelSdk and U3dPlugin reach this activity only through this
		// field.
		context = this;

		// 计费初始化
		EgamePay.init(context);
		// talkingdata初始化
		TCAgent.init(context);
		TCAgent.setReportUncaughtExceptions(true);

		GalrovelSdk.init(context);
		// 推送初始化
		GalrovelNotifier.executetWork(context);
		AnnouncentConfig.initSDK(context, new AnnouncentConfig.InitCallBack() {

			@Override
			public void State(int isshow) {
				Log.e("----------------isshow", "---------------------isshow"
						+ isshow);
				// Maps the state code to show: 1 or 2 give "0", 0 gives "1", and any other value,
				// e.g. -1, gives "2".
				if (isshow == 1 || isshow == 2) {
					show = "0";
				}

				else if (isshow == 0) {
					show = "1";
				} else {
					show = "2";
				}
			}

			@Override
			public void ShowState(int showstate) {
				Log.e("----------------showstate",
						"---------------------showstate=" + showstate);

			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		TCAgent.onResume(context);
		EgameAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		TCAgent.onPause(context);
		EgameAgent.onPause(context);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("-------onactivityresult", "-------onactivityresult");
	}
}
