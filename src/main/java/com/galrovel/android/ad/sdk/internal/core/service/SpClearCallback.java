/*
 * Clears the stored counters of the reporting service's providers once the server returns a
 * non-empty response.
 */
package com.galrovel.android.ad.sdk.internal.core.service;

import com.galrovel.android.ad.sdk.internal.utils.ResultCallback;

import java.util.List;

final class SpClearCallback implements ResultCallback {
	
	private AdvFailedCountService countService;
	
	SpClearCallback(AdvFailedCountService service){
		this.countService = service;
	}

	@Override
	public final void onResult(String response, String tag) {
		// A null or empty response keeps the counts, so they are sent again on the next report.
		if (response == null || response.length() <= 0) {
			return;
		}
		//清除缓存
		for(String str : (List<String>) countService.allProvider){
			countService.removeSpData(str);
		}
	}
}
