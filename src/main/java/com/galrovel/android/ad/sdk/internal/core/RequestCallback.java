/*
 * Handles the config reply: an empty reply schedules a retry and reports failure, while an
 * accepted reply is parsed, applied and reported as success before the banner is shown.
 */
package com.galrovel.android.ad.sdk.internal.core;

import com.galrovel.android.ad.sdk.internal.utils.MyLog;
import com.galrovel.android.ad.sdk.internal.utils.ResultCallback;

final class RequestCallback implements ResultCallback {
	
	private GalrovelAdManager manager;
	
	RequestCallback(GalrovelAdManager manager){this.manager=manager;}

	@Override
	public final void onResult(String result, String message) {
		if(result==null ||result.length()<=0){
			// Message 3 makes AdManagerHandler call requestConfig after 30 s, so retries repeat
			// until a reply arrives.
			manager.handler.sendEmptyMessageDelayed(3, 30*1000l);//retry the config request
			MyLog.e("GalrovelAdManager","set the request failed ");
			manager.listener.onAdPerpareTaskFinished(GalrovelBaseAdEventListener.RESULT_FAILED, message);
		}else{
			if(manager.handleInitResult(result)){
				//parse and exe the config
				manager.parseAdConfig(result);
				// Nothing is reported when handleInitResult rejects the reply or parsing leaves
				// adConfig null.
				if(manager.adConfig!=null){
						manager.countPopAndOfferData();//to count pop and offer data
						manager.exeSdkConfiguration();
						manager.listener.onAdPerpareTaskFinished(GalrovelBaseAdEventListener.RESULT_SUCCESSED, null);
						manager.handler.sendEmptyMessage(2);//call ad and prepare banner
				}
			} 
		}
	}

	
}
