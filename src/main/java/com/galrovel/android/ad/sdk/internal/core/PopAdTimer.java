/*
 * Waits a fixed ten seconds and then asks the given ad to prepare its pop ad; the ticks do
 * nothing.
 */
package com.galrovel.android.ad.sdk.internal.core;

import android.os.CountDownTimer;

final class PopAdTimer extends CountDownTimer {

	private GalrovelBaseAd baseAd;
	
	PopAdTimer(GalrovelBaseAd ad,long time,long unit) {
		// The countdown is fixed at 10000 ms with 1000 ms ticks, so onFinish fires about ten
		// seconds after start().
		super(10000,1000);
		this.baseAd = ad;
	}

	@Override
	public final void onFinish() {
		baseAd.preparePopAd();
	}

	@Override
	public final void onTick(long arg0) {
		
	}

}
