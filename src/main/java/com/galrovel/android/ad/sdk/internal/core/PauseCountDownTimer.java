/*
 * Marks the manager disabled while a pause runs and enables it again when the pause ends.
 */
package com.galrovel.android.ad.sdk.internal.core;

import android.os.CountDownTimer;
import android.util.Log;

final class PauseCountDownTimer extends CountDownTimer {
	
	private GalrovelAdManager manager;

	PauseCountDownTimer(GalrovelAdManager manager, long millisInFuture, long countDownInterval) {
		super(millisInFuture, 1000L);
		this.manager=manager;
	}

	@Override
	public final void onFinish() {
		// The flag is cleared before onPauseFinished; a nonzero pauseTime in the config then sets
		// up the next per-pause ad count.
		manager.disabled=false;
		manager.onPauseFinished();
		if(manager.adConfig!=null && manager.adConfig.pauseTime!=0){
			Log.e("PauseTimer", "pause time is not 0");
			manager.setAdCountPerPause();
		}
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		if(!manager.disabled){
			manager.disabled=true;
		}
	}

}
