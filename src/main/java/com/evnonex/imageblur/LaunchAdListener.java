/*
 * Handles LaunchActivity's interstitial. On dismissal it opens the saved-work grid when
 * pendingAction is 101, the value the grid tile sets. All other callbacks are empty.
 */
package com.evnonex.imageblur;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class LaunchAdListener implements InterstitialAdListener {

	final LaunchActivity activity;

	LaunchAdListener(LaunchActivity a) {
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
		switch (activity.pendingAction) {
		case 101:
			activity.openViewScreen();
			break;
		// Any other value leaves the home screen showing after the ad.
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
