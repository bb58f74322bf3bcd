/*
 * Closes the given ad's banner when the close view is clicked, by calling closeBanner with true.
 */
package com.galrovel.android.ad.sdk.internal.core;

import android.view.View;

final class BannerCloseListener implements View.OnClickListener{

	private GalrovelBaseAd baseAd;
	
	BannerCloseListener(GalrovelBaseAd ad) {
		this.baseAd = ad;
	}

	@Override
	public final void onClick(View arg0) {
		baseAd.closeBanner(true);
	}

}
