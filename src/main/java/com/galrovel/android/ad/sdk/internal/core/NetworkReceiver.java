/*
 * Turns connectivity broadcasts into a delayed HANDLER_NETWORK_CHANGE message on the manager's
 * handler. A message is sent only while connected, and the first broadcast after registration is
 * skipped.
 */
package com.galrovel.android.ad.sdk.internal.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.Log;

public class NetworkReceiver extends BroadcastReceiver {

  private static final String RTAG = "network receiver";

  public static final int HANDLER_NETWORK_CHANGE = 803;

  private boolean isFirst = true;

  private Handler handler;

  public NetworkReceiver(Handler handler) {
    this.handler = handler;
  }

  @Override public void onReceive(Context context, Intent intent) {
    Log.i(RTAG, "on receiver");
    if (!isFirst && intent.getAction()
        .equals(ConnectivityManager.CONNECTIVITY_ACTION)
        && AdConfigHelper.isNetworkConnected(context)) {
      // Skipping while a message is already queued merges broadcasts that arrive within the 500 ms
      // delay into one message.
      if (!handler.hasMessages(HANDLER_NETWORK_CHANGE)) {
        Log.e("adsdk", "sent net work change broadcast");
        handler.sendEmptyMessageDelayed(HANDLER_NETWORK_CHANGE, 500);
      }

    }

    isFirst = false;
  }

}
