/*
 * One pager page that shows a single saved image. The page index travels in the fragment arguments
 * under the pos string key. onViewCreated takes the host SaveActivity from getActivity and the
 * index from the arguments. It then loads filePaths at that index into iv1 with Glide.
 */
package com.evnonex.imageblur;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bizosoftsolution.dSLRblurcameraautofocus.R;

public class PhotoPageFragment extends Fragment {

	/**
	 * Replaced in onViewCreated by the hosting activity, so later code does not depend on the
	 * value from the constructor.
	 */
	SaveActivity saveActivity;

	int position = 0;

	/**
	 * Used when the system recreates the page; onViewCreated takes the rest from the activity
	 * and the arguments.
	 */
	public PhotoPageFragment() {
	}

	public PhotoPageFragment(SaveActivity a, int position) {
		this.saveActivity = a;
		this.position = position;
		Bundle arguments = new Bundle();
		arguments.putInt(a.getString(R.string.pos), position);
		setArguments(arguments);
	}

	ImageView imageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View rootView = inflater
				.inflate(R.layout.viewpager_item, container, false);

		return rootView;

	}

	@Override
	public void onViewCreated(View view, Bundle arg1) {
		super.onViewCreated(view, arg1);

		saveActivity = (SaveActivity) getActivity();
		// The index must be below filePaths.size() here, or the get call throws.
		position = getArguments().getInt(getString(R.string.pos));

		imageView = (ImageView) getView().findViewById(R.id.iv1);

		Glide.with(saveActivity)
				.load(saveActivity.filePaths
						.get(position)).into(imageView);
	}
}
