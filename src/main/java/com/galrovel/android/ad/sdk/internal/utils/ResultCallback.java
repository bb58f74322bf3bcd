package com.galrovel.android.ad.sdk.internal.utils;

/**
 * Callback listener for <code>HttpRequestTask</code>.
 *
 */
public interface ResultCallback {

	/**
	 * SpClearCallback treats null or empty resultData as no usable response.
	 */
	public void onResult(String resultData, String url);
}
