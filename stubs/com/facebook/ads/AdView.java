// Stand-in for the Facebook Audience Network ad service (not served, and an ad service is not rebuilt):
// no network; an interstitial is ready as soon as it is loaded.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * An empty banner.
 */
public class AdView extends View implements Ad {

	public AdView(Context context, String placementId, AdSize size) {
		super(context);
	}

	public void loadAd() {
	}
}
