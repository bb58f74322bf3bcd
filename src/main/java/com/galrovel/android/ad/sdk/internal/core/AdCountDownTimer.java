/*
 * Countdown that calls the manager's showPreparedBanner once it runs out; the tick interval is
 * fixed at one second and ticks do nothing.
 */
package com.galrovel.android.ad.sdk.internal.core;

import android.os.CountDownTimer;

final class AdCountDownTimer extends CountDownTimer {
	
	private GalrovelAdManager manager;

	AdCountDownTimer(GalrovelAdManager manager, long millisInFuture, long countDownInterval) {
		super(millisInFuture, 1000L);
		this.manager=manager;
	}

	@Override
	public final void onFinish() {
			manager.showPreparedBanner();
	}

	@Override
	public final void onTick(long millisUntilFinished) {
	}
}
