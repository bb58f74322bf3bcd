/*
 * Finds the banner views by resource name in the host activity and keeps a 10-second PopAdTimer,
 * leaving each ad's preparing and showing to subclasses. The prepare methods call the abstract
 * hooks, inflaterBannerView slides a subclass's view into the banner frame, and onDestroy cancels
 * the timer and animations and closes the banner with a listener callback.
 */
package com.galrovel.android.ad.sdk.internal.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galrovel.android.ad.sdk.internal.core.service.AdvFailedCountService;
import com.galrovel.android.ad.sdk.internal.utils.MyLog;

import java.util.Map;

/**
 * Base for ad implementations: subclasses prepare and show the banner, pop and offer ads.
 * AdConfigHelper.createAdImpl builds them by reflection, so each subclass needs an (Activity,
 * GalrovelBannerEventListner) constructor.
 */
public abstract class GalrovelBaseAd {
	private static final String TAG ="galrovelBaseAd";
	protected Activity activity;
	protected RelativeLayout adMainLayout;
	protected FrameLayout bannerLayout;
	protected ImageView adswitch;
	protected boolean isDestroy=false;
	protected GalrovelBannerEventListner listener;
	protected CountDownTimer timer;
	protected String spName;
	protected long showTime;
	protected long pauseTime;
	
	protected TranslateAnimation in;
	protected TranslateAnimation leave;
	
	protected Map keySet;
	
	public GalrovelBaseAd(Activity activity, GalrovelBannerEventListner listener){
		this.activity=activity;
		this.listener=listener;
        try {
        	// A missing view makes findViewById return null and the next call throw, so the catch
        	// logs once and the later fields stay null; methods below null-check them.
        	adMainLayout=(RelativeLayout) activity.findViewById(AdConfigHelper.getResourceId(activity, "adlayout"));
           	adMainLayout.setBackgroundColor(Color.TRANSPARENT);
        	bannerLayout= (FrameLayout) adMainLayout.findViewById(AdConfigHelper.getResourceId(activity, "AdLinearLayout"));
        	bannerLayout.setBackgroundColor(Color.TRANSPARENT);
        	adswitch=(ImageView) adMainLayout.findViewById(AdConfigHelper.getResourceId(activity, "adswitch"));
        		 
        } catch (NullPointerException e) {
        	Log.e(TAG, "the banner layout init failed ,  the banner can not show. If you app do not need banner , you can ignore this info. If not , follow the guide document to include Banner_layout.xml or inflater this by code ");
        }
        
        //10s count down 
    	if(timer==null){
    		// Runs 10000 ms in total with 1000 ms ticks; preparedPopPerTenSecond restarts it.
    		timer=new PopAdTimer(this, 10*1000l, 1000l);
    	}
	}
	
	protected void changeWaitToGetPoint(int offerCount){
		SharedPreferences spw = activity.getSharedPreferences("galrovel_point", Context.MODE_PRIVATE);
		// Adds offerCount to the stored WaitToGetPoint total, which is 0 when absent: a stored 5
		// plus 3 commits 8.
		offerCount=spw.getInt("WaitToGetPoint", 0)+offerCount;
		Editor editor=spw.edit();
		editor.putInt("WaitToGetPoint", offerCount);
		editor.commit();
		
	}
	
	private void stopAnim(Animation ...anims){
		for(Animation anim :anims){
			if(anim!=null){
				anim.cancel();
			}
		}
	}
	
	public void perpareBanner(boolean isChargings){
		try {
			// The subclass hook runs first; the close switch is then shown only when isChargings
			// is true and is otherwise hidden and unclickable. Any exception, including one from
			// the hook, is printed and swallowed.
			prepareBannerView();
			if (adswitch != null) {
				adswitch.setOnClickListener(new BannerCloseListener(this));
				if (!isChargings) {
					adswitch.setEnabled(false);
					adswitch.setClickable(false);
					adswitch.setVisibility(View.GONE);
				} else {
					adswitch.setVisibility(View.VISIBLE);
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	public void closeBanner(boolean isNotifyClient) {
		if(adMainLayout!=null){
			adMainLayout.setVisibility(View.GONE);
			// The listener is told only when the layout exists and the caller asks; onDestroy
			// asks.
			if(isNotifyClient) listener.onBannerClosed();
		}
	}
	
	public void initAd(Map keyset) {
		this.keySet=keyset;
	}
	
	protected void inflaterBannerView(View v){
    	if(bannerLayout!=null && v!=null){
			ViewParent parent= v.getParent();
			// A view still attached elsewhere must leave its old parent before addView; this
			// clears every child of that parent, not just v.
			boolean needReparent=(parent!=null && parent instanceof ViewGroup);
			if(needReparent){
				((ViewGroup) parent).removeAllViews();
			}
			bannerLayout.addView(v);
			
			// Starts one banner-height below and slides up over one second, holding the end
			// position.
			in=new TranslateAnimation(0, 0, bannerLayout.getHeight(), 0);
			in.setDuration(1000l);
			in.setFillBefore(false);
			in.setFillAfter(true);
			bannerLayout.setAnimation(in);
			in.setAnimationListener(new BannerAnimationListener(this));
			in.start();
		}
    }
	
	public void perpareAdToShow(boolean isCharging){
		// The pop ad is prepared only when charging; the offer ad always is.
		if(isCharging) preparePopAd();
		prepareOfferAd();
	}
	
	//handle every ads 10s showing.
	protected void preparedPopPerTenSecond(){
		MyLog.i(TAG, "base ad 10s count down");
		// Cancelling before start makes the full 10 seconds count again instead of letting an
		// older count finish.
		if(timer!=null){
			timer.cancel();
			timer.start();
		}
	}
	
	protected void countFailedTimes(String providerName, String type){
  		MyLog.v(TAG, providerName+" has count "+type);
  		// Sends the failure to AdvFailedCountService as a command_to_add intent with provider and
  		// type extras; the counting happens there.
  		Intent intent=new Intent(activity, AdvFailedCountService.class);
  		intent.setAction("command_to_add");
  		intent.putExtra("provider", providerName);
  		intent.putExtra("type", type);
  		activity.startService(intent);
  	}
	protected abstract void prepareBannerView();
	protected abstract void preparePopAd();
	protected abstract void prepareOfferAd();
	public abstract void showOfferAd();
	public abstract void showPopAd();
	
	
    public void onDestroy() {
    	// isDestroy is set before teardown; nulling the timer makes preparedPopPerTenSecond do
    	// nothing afterwards.
    	isDestroy=true;
    	
    	if(timer!=null){
    		timer.cancel();
    		timer=null;
    	}
    	
    	closeBanner(true);
    	
    	stopAnim(in, leave);
	}

	public void onBackPressed(){
		///stub
	};
	public void onStop(){
		///stub
	}
	public void onResume(){
		///stub
	}
	public void onStart(){
		///stub
	}
	public void onPause(){
		///stub
	}
}
