/*
 * Ten-second countdown, whatever length is passed, that shows the manager's prepared banner when
 * it ends; ticks do nothing.
 */
package com.galrovel.android.ad.sdk.internal.core;

import android.os.CountDownTimer;

final class TenSecondCountDownTimer extends CountDownTimer{
	
	private GalrovelAdManager manager;

	TenSecondCountDownTimer(GalrovelAdManager manager, long millisInFuture, long countDownInterval) {
		super(10000L, 1000L);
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
