// Stand-in for the Facebook Audience Network ad service (not served, and an ad service is not rebuilt):
// no network; an interstitial is ready as soon as it is loaded.
package com.facebook.ads;

public interface InterstitialAdListener {
	void onAdClicked(Ad ad);

	void onAdLoaded(Ad ad);

	void onError(Ad ad, AdError error);

	void onInterstitialDismissed(Ad ad);

	void onInterstitialDisplayed(Ad ad);

	void onLoggingImpression(Ad ad);
}
