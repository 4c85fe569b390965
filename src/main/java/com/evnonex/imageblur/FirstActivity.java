package com.evnonex.imageblur;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bizosoftsolution.dSLRblurcameraautofocus.R;
import com.facebook.ads.InterstitialAd;

/**
 * Start screen: btnStart opens LaunchActivity, after the interstitial when one is loaded.
 */
public class FirstActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Id of the clicked view; FirstAdListener reads it once the interstitial closes.
	 */
	int pendingAction;

	private InterstitialAd interstitialAd;

	final void openNextScreen() {
		startActivity(new Intent(this, LaunchActivity.class));
	}

	@Override
	public void onClick(View v) {
		// Stored before the ad shows, because FirstAdListener reads it only after the interstitial
		// is dismissed.
		pendingAction = v.getId();
		// With no loaded ad the next screen opens at once, so a failed or unfinished load never
		// blocks the button.
		if (interstitialAd != null && interstitialAd.isAdLoaded()) {
			interstitialAd.show();
		} else {
			openNextScreen();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_screen);
		findViewById(R.id.btnStart).setOnClickListener(this);

		interstitialAd = new InterstitialAd(getApplicationContext(),
				getString(R.string.fb_interstitial));
		interstitialAd.loadAd();
		interstitialAd.setAdListener(new FirstAdListener(this));
	}
}
