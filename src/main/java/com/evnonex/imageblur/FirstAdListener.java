/*
 * Handles FirstActivity's interstitial. On dismissal, if the pending action is the start button's
 * id, it opens the next screen. Every other callback is empty.
 */
package com.evnonex.imageblur;

import com.bizosoftsolution.dSLRblurcameraautofocus.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class FirstAdListener implements InterstitialAdListener {

	final FirstActivity activity;

	FirstAdListener(FirstActivity a) {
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
		// pendingAction holds a view id, so it is compared with R.id.btnStart rather than a fixed
		// number.
		switch (activity.pendingAction) {
		case R.id.btnStart:
			activity.openNextScreen();
			break;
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
