/*
 * Positive button of the delete-photo dialog. It deletes the file on the current page and removes
 * that path from the shared list. If nothing is left it closes SaveActivity; otherwise it moves
 * back a page and rebuilds the pager.
 */
package com.evnonex.imageblur;

import android.content.DialogInterface;

import java.io.File;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final SaveActivity activity;

	DeleteConfirmListener(SaveActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With a null or empty list there is no file to delete, so nothing else runs.
		if (activity.filePaths == null || !(activity.filePaths.size() > 0))
			return;

		File imageFile = new File(
				activity.filePaths.get(activity.currentPosition));
		imageFile.delete();

		dialog.dismiss();

		activity.filePaths.remove(activity.currentPosition);

		if (activity.filePaths.size() == 0) {
			activity.finish();
		} else {
			// Steps back one page; deleting page 0 gives -1, which the next check turns back into
			// 0.
			activity.currentPosition = activity.currentPosition
					- 1;

			if (activity.currentPosition == -1 && activity.filePaths.size() > 0) {
				activity.currentPosition = 0;
			}

			// Pages rebuild because the adapter reports POSITION_NONE; the pager then shows the
			// page that share and delete act on.
			activity.pagerAdapter.notifyDataSetChanged();
			activity.viewPager.setCurrentItem(activity.currentPosition, false);
		}
	}

}
