/*
 * Dialog button handler that finishes BlurActivity, returning to the screen beneath it.
 */
package com.evnonex.imageblur;

import android.content.DialogInterface;

class LeaveConfirmListener implements DialogInterface.OnClickListener {

	final BlurActivity activity;

	LeaveConfirmListener(BlurActivity b) {
		this.activity = b;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
			activity.finish();
	}

}
