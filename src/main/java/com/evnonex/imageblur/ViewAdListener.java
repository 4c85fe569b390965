/*
 * Handles ViewActivity's interstitial. Dismissal always opens SaveActivity for the stored grid
 * position, with no pending-action check. All other callbacks are empty.
 */
package com.evnonex.imageblur;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class ViewAdListener implements InterstitialAdListener {

	final ViewActivity activity;

	ViewAdListener(ViewActivity a) {
		this.activity = a;
	}

	@Override
	public void onAdClicked(Ad arg0) {
	}

	@Override
	public void onAdLoaded(Ad arg0) {
	}

	@Override
	public void onError(Ad arg0, AdError arg1) {
	}

	@Override
	public void onInterstitialDismissed(Ad arg0) {
		activity.openSaveScreen();
	}

	@Override
	public void onInterstitialDisplayed(Ad arg0) {

	}

	@Override
	public void onLoggingImpression(Ad arg0) {

	}
}
