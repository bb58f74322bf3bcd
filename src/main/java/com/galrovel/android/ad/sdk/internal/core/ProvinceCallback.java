/*
 * Takes a server reply, reads its province field and requests the ad config for that province.
 */
package com.galrovel.android.ad.sdk.internal.core;

import com.galrovel.android.ad.sdk.internal.utils.ResultCallback;

import org.json.JSONObject;

final class ProvinceCallback implements ResultCallback {
	
	private GalrovelAdManager manager;
	
	ProvinceCallback(GalrovelAdManager manager){
		this.manager=manager;
	}
	
	@Override
	public final void onResult(String result, String url) {
		try{
			if(result!=null && result.length()>0){
				// Keeps the text from the first '{' through the first '}', so x({"province":"11"})
				// becomes {"province":"11"}; parse errors are printed and ignored.
				result=result.substring(result.indexOf("{"), result.indexOf("}")+1);
				JSONObject json=new JSONObject(result);
				String provinceCode=manager.getJsonVal(json, "province");
				System.out.println(provinceCode);
				manager.requestConfig(provinceCode);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
