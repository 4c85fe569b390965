/*
 * Background thread that blurs sourceBitmap at strength 70 into originalBitmap, then hands off to
 * BlurUiRunnable on the UI thread.
 */
package com.evnonex.imageblur;

import com.evnonex.imageblur.util.BlurProcessor;

class LoadImageTask extends Thread {

	final BlurActivity activity;

	LoadImageTask(BlurActivity a) {
		this.activity = a;
	}

	public void run() {
		activity.originalBitmap = BlurProcessor.blur(activity.sourceBitmap, 70);
		activity.runOnUiThread(new BlurUiRunnable(this));
	}
}
