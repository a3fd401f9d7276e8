package com.ironsource.mobilcore;

import android.app.Activity;

/**
 * Stand-in for the ad SDK, which can't be had here: it shows no ad. A given callback is
 * answered at once, as if the interstitial had closed.
 */
public class MobileCore {

	public enum LOG_TYPE { DEBUG }

	public enum AD_UNITS { INTERSTITIAL }

	public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... adUnits) {
	}

	public static void showInterstitial(Activity activity, CallbackResponse callback) {
		if (callback != null)
			callback.onConfirmation(CallbackResponse.TYPE.INTERSTITIAL_NOT_SHOWN);
	}
}
