package com.galrovel.android.ad.sdk.internal.core;

import java.util.Map;

/**
 * Holder of the manager's state fields. It can only be built through the package-private
 * constructor below.
 */
final class AdManagerState{

	public long pauseTime;
	public long showTime;
	public boolean isPopShowing = false;
	public boolean isOfferShowing = false;
	public boolean isBannerShowing = false;
	public Map providerKeys;
	public String[] providerOrder;
	public Map infoMap;
	
	private AdManagerState(GalrovelAdManager manager) {}

	/**
	 * Neither argument is stored; the byte only distinguishes this constructor from the private
	 * one.
	 */
	AdManagerState(GalrovelAdManager manager, byte b) {
		this(manager);
	}

}
