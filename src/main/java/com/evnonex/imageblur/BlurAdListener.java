/*
 * Handles the BlurActivity interstitial. Only dismissal does anything: when the activity's
 * pendingRequest is 101, it opens the view screen. Every other callback is empty.
 */
package com.evnonex.imageblur;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class BlurAdListener implements InterstitialAdListener {
	final BlurActivity activity;

	BlurAdListener(BlurActivity activity) {
		this.activity = activity;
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
		switch (activity.pendingRequest) {
		case 101:
			activity.openViewActivity();
			break;
		// With any other pendingRequest value, the user stays on the blur screen after the ad
		// closes.
		default:
			break;
		}
	}

	@Override
	public void onInterstitialDisplayed(Ad arg0) {

	}

	@Override
	public void onLoggingImpression(Ad arg0) {

	}
}
