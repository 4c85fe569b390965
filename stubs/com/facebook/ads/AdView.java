// Stand-in for the Facebook Audience Network ad service (not served, and an ad service is not rebuilt):
// no network; an interstitial is ready as soon as it is loaded.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * An empty banner, 50 dp tall.
 */
public class AdView extends View implements Ad {

	public AdView(Context context, String placementId, AdSize size) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				Math.round(50 * context.getResources().getDisplayMetrics().density)));
	}

	/**
	 * Does nothing, unlike the real banner, which requests an ad.
	 */
	public void loadAd() {
	}
}
