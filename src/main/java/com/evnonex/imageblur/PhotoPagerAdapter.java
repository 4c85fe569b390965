/*
 * Pages over SaveActivity.filePaths with a fresh PhotoPageFragment per index. Every page reports
 * as changed, so notifyDataSetChanged rebuilds them all.
 */
package com.evnonex.imageblur;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class PhotoPagerAdapter extends FragmentStatePagerAdapter {

	final SaveActivity activity;

	public PhotoPagerAdapter(SaveActivity a, FragmentManager fm) {
		super(fm);
		this.activity = a;
	}

	@Override
	public Fragment getItem(int i) {
		return new PhotoPageFragment(activity, i);
	}

	@Override
	public int getCount() {
		// Read live from the activity's list, so a removal takes effect at the next
		// notifyDataSetChanged.
		return activity.filePaths.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Pages are rebuilt after the data changes
		return POSITION_NONE;
	}
}
