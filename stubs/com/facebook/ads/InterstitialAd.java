// Stand-in for the Facebook Audience Network ad service (not served, and an ad service is not rebuilt):
// no network; an interstitial is ready as soon as it is loaded.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

	private boolean loaded;
	private InterstitialAdListener listener;

	public InterstitialAd(Context context, String placementId) {
	}

	/**
	 * There is nothing to fetch, so the ad is ready at once.
	 */
	public void loadAd() {
		// Never calls onAdLoaded, unlike the real class.
		loaded = true;
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	/**
	 * Displays and closes at once; the ad is used up afterwards.
	 */
	public void show() {
		listener.onInterstitialDisplayed(this);
		listener.onInterstitialDismissed(this);
		loaded = false;
	}
}
