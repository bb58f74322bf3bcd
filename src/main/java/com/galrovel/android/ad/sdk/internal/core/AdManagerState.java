/*
 * Mutable record with public fields and no logic; the three flags start false, and the other
 * fields start at zero or null until assigned.
 */
package com.galrovel.android.ad.sdk.internal.core;

import java.util.Map;

/**
 * Holder of the manager's state fields.
 */
final class AdManagerState{

	public long pauseTime;
	public long showTime;
	public boolean isBannerOn = false;
	public boolean isOfferShowing = false;
	public boolean isPopOn = false;
	public Map popRates;
	public String[] providerOrder;
	public Map bannerRates;

}
