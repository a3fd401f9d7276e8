/*
 * Shows a full-screen interstitial ad whenever the app sends the ADS_SHOW broadcast. onCreate sets
 * a transparent, title-less window, initialises the ad SDK for interstitials and registers a
 * receiver for that action. Each broadcast received calls showAd, and the activity finishes once
 * the SDK answers through its callback. The receiver is unregistered in onPause and registered
 * again in onResume.
 */
package com.caldano.pattern.lockscreen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;

import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;

public class AdsActivity extends Activity {
	
	BroadcastReceiver adsReceiver;
	IntentFilter adsFilter;
	boolean adsEnabled = true;
	String tag = "ADS_ACTIVITY";
	
	public void showAd(){
		MobileCore.showInterstitial(this, new CallbackResponse() {
			
			//called if interstitial will return
			@Override
			public void onConfirmation(CallbackResponse.TYPE type) {
				// Any confirmation type closes the transparent host activity, so nothing stays on
				// screen after the ad.
				finish();
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView(R.layout.transparent);
		MobileCore.init(this,"YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.DEBUG,MobileCore.AD_UNITS.INTERSTITIAL);
		
		adsFilter = new IntentFilter();
		adsFilter.addAction("com.caldano.pattern.lockscreen.ADS_SHOW");
		
		adsReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				showAd();
			}
		};
		registerReceiver(adsReceiver, adsFilter);
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(adsReceiver);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		registerReceiver(adsReceiver, adsFilter);
	}
}
