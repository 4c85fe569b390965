/*
 * Dialog button handler that only restores the reset button's normal drawable, leaving the current
 * image as it is.
 */
package com.evnonex.imageblur;

import android.content.DialogInterface;

import com.bizosoftsolution.dSLRblurcameraautofocus.R;

class DismissListener implements DialogInterface.OnClickListener {

	final BlurActivity activity;

	DismissListener(BlurActivity b) {
		this.activity = b;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.resetImage.setBackgroundResource(R.drawable.reset);
	}

}
