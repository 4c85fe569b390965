/*
 * Shows saved images full screen in a ViewPager. The intent supplies the path list under filearray
 * and the start index under pos; a missing list becomes empty. currentPosition follows the
 * selected page and is the index that share and delete use. DeleteConfirmListener edits filePaths
 * and currentPosition directly, then rebuilds the pager.
 */
package com.evnonex.imageblur;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.bizosoftsolution.dSLRblurcameraautofocus.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.util.ArrayList;

/**
 * Activity for loading full size image.
 */
public class SaveActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

	ViewPager viewPager;

	/**
	 * Page index used by share and delete. It starts at the intent's pos extra (default 0) and is
	 * updated by onPageSelected on each page change.
	 */
	int currentPosition = 0;

	/**
	 * Counts and builds pages straight from filePaths, so any change to that list needs
	 * notifyDataSetChanged.
	 */
	PhotoPagerAdapter pagerAdapter;

	/**
	 * The intent's list, read by the adapter and fragments; DeleteConfirmListener removes entries
	 * from it in place.
	 */
	ArrayList<String> filePaths;

	private void bindViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
	}

	/**
	 * The listener is added after the jump to the start page, so that jump is not reported through
	 * onPageSelected; currentPosition already holds it.
	 */
	private void setupPager() {
		pagerAdapter = new PhotoPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentPosition, false);
		viewPager.addOnPageChangeListener(this);
	}

	private void setupBanner() {
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
		AdView adView = new AdView(getApplicationContext(),
				getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
		adContainer.addView(adView);

		adView.loadAd();
	}

	/**
	 * Yes deletes through DeleteConfirmListener; No only closes the dialog.
	 */
	private void confirmDelete() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.delete_photo);
		builder.setMessage(R.string.are_you_sure_want_to_delete_photo_);

		builder.setPositiveButton(R.string.yes, new DeleteConfirmListener(this));
		builder.setNegativeButton(R.string.no, new CancelDialogListener(this));
		builder.create().show();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}
 
	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Shared click handler for the back, share and delete icons; any other id does nothing.
	 */
	public void clickPerformance(View view) {
		switch (view.getId()) {
		case R.id.ivBack:
			onBackPressed();
			break;
		case R.id.ivShare:
			shareImage();
			break;
		case R.id.ivDelete:
			confirmDelete();
			break;
		}
	}

	public void shareImage() {
		File file = new File(filePaths.get(currentPosition)); 
				
		Uri bmpUri;
				
		if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT){
			 bmpUri = Uri.fromFile(file);
		}
		else{
			 bmpUri =FileProvider.getUriForFile(this, getPackageName()+".provider", file);
		}
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_STREAM, bmpUri);
		share.setType("image/*");
		startActivity(Intent.createChooser(share, "Share Image"));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		// Defaults to page 0 when the intent carries no pos.
		currentPosition = intent.getIntExtra(getString(R.string.pos), 0);

		filePaths = intent.getStringArrayListExtra(getString(R.string.filearray));

		// A missing list is treated as empty, so the adapter reports zero pages instead of
		// failing.
		if (filePaths == null) {
			filePaths = new ArrayList<String>();
		}

		setContentView(R.layout.save_activity);

		setupBanner();

		bindViewPager();

		setupPager();

	}
}
