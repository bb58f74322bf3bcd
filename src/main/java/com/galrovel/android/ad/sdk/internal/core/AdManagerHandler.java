/*
 * Routes messages to the manager: 1 runs timerTask, 2 marks the banner ready then shows it, 3
 * requests the config again, and a network change disables tasks.
 */
package com.galrovel.android.ad.sdk.internal.core;

import android.os.Handler;
import android.os.Message;

final class AdManagerHandler extends Handler{
	
	private GalrovelAdManager manager;
	
	AdManagerHandler(GalrovelAdManager manager){
		super();
		this.manager=manager;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if(msg.what==1){
			manager.timerTask();
		}
		if(msg.what==2){
			manager.bannerReady=true;
			manager.showPreparedBanner();
		}
		if(msg.what==3){
			manager.requestConfig();
		}
		
		if(msg.what==NetworkReceiver.HANDLER_NETWORK_CHANGE){
			manager.disabledTask();
		}
	}

}
