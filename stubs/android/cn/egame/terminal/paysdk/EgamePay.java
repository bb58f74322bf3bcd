package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the carrier billing SDK. No payment can be made here: every purchase answers
 * unpaid through payFailed. Only a test's own call to answerPaid makes it answer paySuccess.
 */
public class EgamePay {
	private static final String TAG = "EgamePay";
	public static final int ERROR_NOT_PAID = -1;
	private static boolean paid = false;

	public static void init(Context context) {
		// The real SDK's init prepares billing; this stub only logs.
		Log.i(TAG, "init");
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		Log.i(TAG, "pay " + params);
		if (paid) {
			listener.paySuccess(params);
		} else {
			listener.payFailed(params, ERROR_NOT_PAID);
		}
	}

	/** For tests only. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}
}
