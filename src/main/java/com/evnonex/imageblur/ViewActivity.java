/*
 * Shows a grid of saved images found in the SaveNames directory. refreshGrid rebuilds the path
 * list and adapter, and when there are none it shows the empty layout and a toast. A tap stores
 * the index, then either shows a loaded interstitial, whose listener opens SaveActivity, or opens
 * it at once. SaveActivity receives that index and the whole path list, and returning from it
 * reloads the grid. Back always goes to LaunchActivity with CLEAR_TOP.
 */
package com.evnonex.imageblur;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bizosoftsolution.dSLRblurcameraautofocus.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.evnonex.imageblur.util.SaveNames;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ViewActivity extends Activity implements AdapterView.OnItemClickListener {

	GridView gridView;

	/**
	 * Index of the tapped cell, kept until openSaveScreen runs, which may be after the ad closes.
	 */
	private int selectedPosition;

	HorizontalImageAdapter adapter;

	private InterstitialAd interstitialAd;

	LinearLayout emptyLayout;

	/**
	 * The same list the adapter shows, so grid positions match the indices SaveActivity receives.
	 */
	ArrayList<String> savedPaths;

	private void findViews() {
		gridView = (GridView) findViewById(R.id.gvHorizontalList);
		emptyLayout = (LinearLayout) findViewById(R.id.llNocreation);
	}

	private void setupAds() {
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
		AdView adView = new AdView(getApplicationContext(),
				getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
		adContainer.addView(adView);

		adView.loadAd();

		interstitialAd = new InterstitialAd(getApplicationContext(),
				getString(R.string.fb_interstitial));
		interstitialAd.loadAd();
		interstitialAd.setAdListener(new ViewAdListener(this));
	}

	/**
	 * Runs in onCreate and again after SaveActivity returns, each time with a fresh adapter; a
	 * count of zero shows the empty layout and a toast.
	 */
	private void refreshGrid() {

		savedPaths = loadSavedPaths();

		adapter = new HorizontalImageAdapter(getApplicationContext(),
				savedPaths);
		gridView.setAdapter(adapter);

		if (adapter.getCount() <= 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			Toast.makeText(getApplicationContext(),
					R.string.there_are_no_saved_pictures, Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void setupGridClick() {
		gridView.setOnItemClickListener(this);
	}

	/**
	 * Request code 101 brings control back to onActivityResult, which reloads the grid whatever
	 * the result.
	 */
	final void openSaveScreen() {
		Intent intent = new Intent(this, SaveActivity.class);
		intent.putExtra(getString(R.string.pos), selectedPosition);
		intent.putStringArrayListExtra(getString(R.string.filearray), savedPaths);
		startActivityForResult(intent, 101);
	}

	/**
	 * Keeps only absolute paths ending in the _jpg or _png strings, then reverses them. listFiles
	 * has no fixed order, so the result follows whatever order the file system returns.
	 */
	public ArrayList<String> loadSavedPaths() {

		ArrayList<String> files = new ArrayList<String>();

		File directory = new File(SaveNames.directory);

		// A missing path or a plain file yields an empty list.
		if (directory == null || !directory.isDirectory())
			return files;

		File[] savedImages = directory.listFiles();

		// So does a folder that cannot be listed.
		if (savedImages == null)
			return files;

		for (File savedImage : savedImages) {
			if (savedImage.getAbsolutePath().endsWith(getString(R.string._jpg))
					|| savedImage.getAbsolutePath().endsWith(
							getString(R.string._png))) {
				files.add(savedImage.getAbsolutePath());
			}
		}

		// A listing of a, b, c comes out as c, b, a.
		Collections.reverse(files);

		return files;
	}

	/**
	 * Any view bound to this handler acts as back.
	 */
	public void clickPerformance(View view) {
		onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		refreshGrid();
	}

	/**
	 * CLEAR_TOP reuses a LaunchActivity already in the task and drops the screens above it, and
	 * finish closes this one too.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, LaunchActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_activity);
		findViews();
		// Runs after findViews, since it fills gridView and may show emptyLayout.
		refreshGrid();
		setupGridClick();
		setupAds();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {

		selectedPosition = position;

		// With an ad ready, ViewAdListener opens SaveActivity once the ad is dismissed; otherwise
		// it opens at once.
		if (interstitialAd != null && interstitialAd.isAdLoaded()) {
			interstitialAd.show();
		} else {
			openSaveScreen();
		}

	}
}
