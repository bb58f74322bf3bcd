/*
 * Trims the given ad's shared banner layout when a banner animation ends, dropping its first child
 * so the view that was animated in takes its place.
 */
package com.galrovel.android.ad.sdk.internal.core;

import android.view.View;
import android.view.animation.Animation;

final class BannerAnimationListener implements Animation.AnimationListener{

	private GalrovelBaseAd baseAd;
	
	BannerAnimationListener(GalrovelBaseAd ad) {
		this.baseAd = ad;
	}

	@Override
	public final void onAnimationEnd(Animation arg0) {
		// This only acts when there are two or more children, and it removes just one child per
		// call, so a lone banner stays in place.
		if(baseAd.bannerLayout.getChildCount() > 1){
			View removeView = baseAd.bannerLayout.getChildAt(0);
			System.out.println("remove view is "+removeView);
			baseAd.bannerLayout.removeView(removeView);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		
	}

}
