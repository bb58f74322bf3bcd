/*
 * Keeps per-provider ad event counters in private SharedPreferences files named
 * internalAdFailed_<provider> and reports them to a server. An add command increments one counter
 * key. A report command stores the intent's provider list in allProvider, builds a JSON body of
 * banner and interstitial counters for each provider, and sends it with device and app parameters
 * through HttpRequestTask. SpClearCallback later reads allProvider back from this service and
 * clears each provider's file once a non-empty response arrives, so counts keep growing until a
 * report gets a reply.
 */
package com.galrovel.android.ad.sdk.internal.core.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import com.galrovel.android.ad.sdk.internal.core.AdConfigHelper;
import com.galrovel.android.ad.sdk.internal.utils.HttpRequestTask;
import com.galrovel.android.ad.sdk.internal.utils.MyLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvFailedCountService extends Service {
	
	private static final String TAG = "AdvFailedCountService";
	
	//联网上报的sp
	private static final String SP_NAME = "internalAdFailed";
	//添加指令
	public static final String COMAND_FAILED_ADD = "command_to_add";
	//上报指令
	public static final String COMMAND_REPORT_FAILED = "command_to_report";
	/**
	 * Providers of the latest report command; SpClearCallback clears the files of whichever
	 * providers this holds when the reply arrives.
	 */
	List allProvider;
	private Context context;
	
	/**
	 * 建立http请求参数体
	 */
	private String buildJsonRequest() {
		String ret ;
		try {
			// The body has the shape {provider:{banner:{show,click,...},interstitial:{...}}}, with
			// one entry per provider in allProvider; any JSONException yields an empty string
			// instead.
			JSONObject totalObject = new JSONObject();
			for (String provider : (List<String>) allProvider) {
				// Type 0 selects the b-prefixed banner keys and 1 selects the i-prefixed
				// interstitial keys.
				FailedCountBean bean1 = getBean(provider, 0);
				FailedCountBean bean2 = getBean(provider, 1);
				
				JSONObject jsonObject = new JSONObject();
				
				JSONObject objB = getJsonObj(bean1);
				JSONObject objI = getJsonObj(bean2);
				
				// A null object only comes from a JSONException in getJsonObj; that section is
				// then left out rather than failing the whole body.
				if(objB != null){
					jsonObject.put("banner", objB);
				}
				if(objI != null){
					jsonObject.put("interstitial", objI);
				}
				totalObject.put(provider, jsonObject);
			}
			ret = totalObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			ret = "";
		}
		return ret;
	}
	
	/**
	 * Adds one to the counter stored under the key type, so a stored bclick of 4 becomes 5, and a
	 * missing key counts from 0. The type string is used as given, so only the b- and i-prefixed
	 * keys read by getBean are ever reported.
	 */
	private void countFailedTimes(String provider, String type) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME + "_" + provider,
				Context.MODE_PRIVATE);
		if (sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			int count = sp.getInt(type, 0) + 1;
			editor.putInt(type, count);
			// commit writes synchronously and returns only after the value is stored.
			editor.commit();
			MyLog.i(TAG, provider + " there is " + count + " times error on " + type);
		}
	}
	
	/**
	 * Reads the seven counters for one ad type into a bean, using 0 for any unset key; a type
	 * other than 0 or 1 returns null.
	 */
	private FailedCountBean getBean(String provider, int type) {
		FailedCountBean bean = null;
		final SharedPreferences sp1 = getApplication()
				.getSharedPreferences(SP_NAME + "_" + provider, Context.MODE_PRIVATE);
		if (type == 0) {
			bean = new FailedCountBean(sp1.getInt("bshow", 0),
									   sp1.getInt("bclick", 0),
									   sp1.getInt("bfailed", 0),
									   sp1.getInt("bnofill", 0),
									   sp1.getInt("binternal", 0),
									   sp1.getInt("binvalid", 0),
									   sp1.getInt("bloaded", 0));
		} else if (type == 1) {
			bean = new FailedCountBean(sp1.getInt("ishow", 0),
					   				   sp1.getInt("iclick", 0),
					   				   sp1.getInt("ifailed", 0),
					   				   sp1.getInt("inofill", 0),
					   				   sp1.getInt("iinternal", 0),
					   				   sp1.getInt("iinvalid", 0),
					   				   sp1.getInt("iloaded", 0));
		}
		return bean;
	}
	
	private JSONObject getJsonObj(FailedCountBean bean){
		JSONObject obj = new JSONObject();
		try{
			obj.put("show", bean.show);
			obj.put("click", bean.click);
			obj.put("failed", bean.failed);
			obj.put("nofill", bean.nofill);
			obj.put("internal", bean.internal);
			obj.put("invalid", bean.invalid);
			obj.put("loaded", bean.loaded);
		}catch(JSONException e){
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}
	
	/**
	 * Empties the provider's counter file so the next report starts from zero; SpClearCallback
	 * calls this after a reply.
	 */
	final void removeSpData(String provider){
		Log.v(TAG,"sp file clear "+provider);
		SharedPreferences sp = context.getSharedPreferences(SP_NAME + "_" + provider,
				Context.MODE_PRIVATE);
		if(sp != null){
			SharedPreferences.Editor editor = sp.edit();
			editor.clear();
			editor.commit();
		}
	}
	
	private void reportFailedTimesToServer(){
		Map<String, String> params;
		MyLog.e(TAG, buildJsonRequest());
		MyLog.i(TAG, "plmn is "+AdConfigHelper.getSimOperator(context));
		PackageManager pManager = context.getPackageManager();
		// The name and value arrays both hold eleven entries aligned by index, so adding or
		// removing a parameter means changing both at the same position. The data parameter
		// carries the JSON counter body, which is built again here.
		params = AdConfigHelper.buildRequestParams("http://os.example/index.php",
				new String[] { "r", "eqid", "version", "gameid",
						"channelid", "country", "mac", "imei", "data", "sdk", "sdkcode" },
				new String[] { "countadv/getcount", "0",
						AdConfigHelper.getVersionName(pManager, context.getPackageName()),
						AdConfigHelper.getGameId(context),
						AdConfigHelper.getChannelId(context),
						AdConfigHelper.getSimOperator(context),
						AdConfigHelper.getMacAddress(context),
						AdConfigHelper.getDeviceId(context),buildJsonRequest(),"1.1.1","111"});
		// The callback holds this service so that it can clear the stored counts once the server
		// answers.
		new HttpRequestTask(context, new SpClearCallback(this),false, false).execute(params);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		if(allProvider != null){
			allProvider.clear();
			allProvider = null;
		}
		Log.i(TAG, "AdvFailedCountService destroy");
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// context is set on every start, before either command uses it.
		context = getApplicationContext();
		// An empty list keeps allProvider non-null until a report command replaces it.
		if(allProvider == null){
			allProvider = new ArrayList();
		}
		if (intent != null) {
			String action = intent.getAction();
			Log.i(TAG,"AdvFailedCountService start " + (action == null ? "" : action));
			// A report replaces allProvider with the intent's providers extra before sending, so
			// the callback clears those providers unless a later report replaces the list again.
			if (action != null && action.equals(COMMAND_REPORT_FAILED)) {
				allProvider = intent.getStringArrayListExtra("providers");
				reportFailedTimesToServer();
			}
			if (action != null && action.equals(COMAND_FAILED_ADD)) {
				String provider = intent.getStringExtra("provider");
				String type = intent.getStringExtra("type");
				// Both extras are required; an add with either one missing is ignored.
				if(provider != null && type != null){
					countFailedTimes(provider, type);
				}
			}
		}
		// START_NOT_STICKY means that if the process is killed, the service is not restarted to
		// redeliver a lost command.
		return START_NOT_STICKY;
	}

}
