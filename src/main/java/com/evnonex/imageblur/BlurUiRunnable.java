/*
 * Runs on the UI thread after LoadImageTask's blur, redrawing through setupPaint and then closing
 * the progress dialog.
 */
package com.evnonex.imageblur;

class BlurUiRunnable implements Runnable {

	final LoadImageTask blurThread;

	BlurUiRunnable(LoadImageTask blurThread) {
		this.blurThread = blurThread;
	}

	@Override
	public void run() {
		blurThread.activity.setupPaint();
		blurThread.activity.dismissProgressDialog();
	}

}
