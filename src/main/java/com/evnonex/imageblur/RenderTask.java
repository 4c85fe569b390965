/*
 * Background thread that blurs sourceBitmap again at activity.progress and stores a mutable
 * ARGB_8888 copy in originalBitmap.
 */
package com.evnonex.imageblur;

import android.graphics.Bitmap;

import com.evnonex.imageblur.util.BlurProcessor;

class RenderTask extends Thread {

	final BlurActivity activity;

	RenderTask(BlurActivity b) {
		this.activity = b;
	}

	public void run() {
		activity.originalBitmap = BlurProcessor.blur(activity.sourceBitmap,
				activity.progress).copy(Bitmap.Config.ARGB_8888, true);
	}

}
