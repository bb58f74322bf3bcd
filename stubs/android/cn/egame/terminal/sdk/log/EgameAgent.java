package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.util.Log;

/** Stand-in for the billing SDK's usage log: it logs what it is given. */
public class EgameAgent {

	public static void onResume(Context context) {
		Log.i("EgameAgent", "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i("EgameAgent", "onPause " + context.getClass().getName());
	}
}
