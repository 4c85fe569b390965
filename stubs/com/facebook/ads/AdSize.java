// Stand-in for the Facebook Audience Network ad service (not served, and an ad service is not rebuilt):
// no network; an interstitial is ready as soon as it is loaded.
package com.facebook.ads;

public enum AdSize {
	BANNER_HEIGHT_50
}
