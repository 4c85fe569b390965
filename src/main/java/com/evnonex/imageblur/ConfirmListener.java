/*
 * Resets the blur screen to the picture it was opened with. It reloads the bitmap from the
 * intent's image path, scaled to the screen width, then redraws.
 */
package com.evnonex.imageblur;

import android.content.DialogInterface;

import com.bizosoftsolution.dSLRblurcameraautofocus.R;
import com.evnonex.imageblur.util.ImageLoader;

class ConfirmListener implements DialogInterface.OnClickListener {

	final BlurActivity activity;

	ConfirmListener(BlurActivity b) {
		this.activity = b;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		activity.resetImage.setBackgroundResource(R.drawable.reset);

		// The path is read again from the launching intent, so the reload starts from the file and
		// not from the current bitmap.
		activity.imagePath = activity.getIntent().getStringExtra(
				activity.getString(R.string.image));

		activity.sourceBitmap = new ImageLoader(activity.getApplicationContext())
				.loadBitmap(activity.imagePath, activity.screenWidth);

		// Must follow the reload so the paint setup works on the new sourceBitmap.
		activity.setupPaint();
	}

}
