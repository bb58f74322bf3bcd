/*
 * Callback contract from ad code to its client, with provider name constants and status codes,
 * covering the results of the prepare and offer-order tasks, pop ad status per provider, and the
 * closing of banners and offers.
 */
package com.galrovel.android.ad.sdk.internal.core;

public interface GalrovelBaseAdEventListener {
	
    public static final String PROVIDER_GALROVEL = "Galrovel";
    public static final String PROVIDER_CHARTBOOST = "Chartboost";
    public static final String PROVIDER_ADMOB = "Admob";
    public static final String PROVIDER_INMOBI = "Inmobi";
    public static final String PROVIDER_IRONSOURCE = "Ironsource";
    public static final String PROVIDER_MOBVISTA="Mobvista";
    public static final String PROVIDER_MILLENNIAL="Millennial";
    public static final String PROVIDER_DOMOB="Domob";
    public static final String PROVIDER_BAIDU="Baidu";
    public static final String PROVIDER_TAPJOY="Tapjoy";

    /**
     * Values for the status of onAdPerpareTaskFinished: RequestCallback sends RESULT_FAILED with
     * the request message and RESULT_SUCCESSED with null.
     */
    public static final int RESULT_FAILED = 2;
    public static final int RESULT_SUCCESSED = 1;
    public static final int STATUS_AD_CLOSED = 400;
    public static final int STATUS_AD_PERPARED_DONE = 100;
    public static final int STATUS_AD_PERPARED_FAILED = 200;
    public static final int STATUS_AD_OPEN = 300;

    /**
     * 
     * @param channelName provider name
     */
    public void popAdStatus(String channelName, int type);
    public void onOfferOrderTaskFinished(String[] offer, int taskStatus);
    void onAdPerpareTaskFinished(int status, String message);
    void onBannerClosed();
    void onOfferClosed();
}
