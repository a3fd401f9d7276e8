package com.ironsource.mobilcore;

/**
 * Stand-in for the ad SDK's callback: told how an interstitial ended.
 */
public interface CallbackResponse {

	enum TYPE { INTERSTITIAL_NOT_SHOWN }

	void onConfirmation(TYPE type);
}
