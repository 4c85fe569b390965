/*
 * Negative button of the delete-photo dialog: closes the dialog and leaves the file and the path
 * list untouched.
 */
package com.evnonex.imageblur;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	final SaveActivity activity;

	CancelDialogListener(SaveActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
