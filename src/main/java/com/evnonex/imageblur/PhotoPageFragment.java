package com.evnonex.imageblur;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.a.a.f_2;
import com.bizosoftsolution.dSLRblurcameraautofocus.R;

class PhotoPageFragment extends Fragment {

	final SaveActivity saveActivity;

	/**
	 * Fixed at creation; after a delete the adapter rebuilds pages so no stale index is shown.
	 */
	int position = 0;

	public PhotoPageFragment(SaveActivity a, int position) {
		this.saveActivity = a;
		this.position = position;
	}

	ImageView imageView;

	/**
	 * Inflates viewpager_item without attaching it; the container adds it.
	 */
	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.a(inflater, container, savedInstanceState);

		View rootView = inflater
				.inflate(R.layout.viewpager_item, container, false);

		return rootView;

	}

	/**
	 * Loads the image for this page's position once the view exists.
	 */
	@Override
	public void a(View view, Bundle arg1) {
		super.a(view, arg1);

		imageView = (ImageView) h().findViewById(R.id.iv1);

		f_2.a(saveActivity)
				.a((String) saveActivity.filePaths
						.get(position)).a(imageView);
	}
}
