/*
 * Runs the home screen's four tiles. The camera tile writes a fixed photo.jpg, the gallery tile
 * uses the multipicker library, the grid tile opens saved work behind an interstitial, and the
 * last tile searches the store. Both image routes end in openBlurScreen, which hands BlurActivity
 * the file path under the image string key. onActivityResult shows a progress dialog first, and
 * openBlurScreen or onError closes it. clickLocked debounces the gallery and grid tiles for one
 * second, and pendingAction 101 tells LaunchAdListener to open the grid once the ad closes.
 */
package com.evnonex.imageblur;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bizosoftsolution.dSLRblurcameraautofocus.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.util.List;

/**
 * Home screen: camera, gallery picker, saved-work viewer and store links. Messages and chosen
 * images come back through the onError and onImagesChosen overrides.
 */
public class LaunchActivity extends AppCompatActivity implements View.OnClickListener, ImagePickerCallback {

	/**
	 * Set to 101 before the grid tile's interstitial; LaunchAdListener reads it on dismissal to
	 * decide whether to open ViewActivity.
	 */
	int pendingAction = 0;
	int padding;

	/**
	 * Shared by the gallery and grid tiles. A tap sets it, and a reset runnable clears it one
	 * second later, so repeat taps within that window are ignored.
	 */
	boolean clickLocked = false;
	/**
	 * Absolute path of the camera output file, set when a camera result arrives.
	 */
	private String photoPath;
	private ProgressDialog progressDialog;
	protected Uri photoUri = null;

	/**
	 * Receives gallery results through submit and reports back through onImagesChosen or onError.
	 */
	private ImagePicker imagePicker;

	private int screenWidth;

	private int screenHeight;

	private InterstitialAd interstitialAd;

	/**
	 * Set to this in onCreate and used as the ProgressDialog context.
	 */
	private Context context;

	/**
	 * Uses the system display density: 50 dp at density 2.0 gives 100 px, and since the cast
	 * truncates, 1 dp at 1.5 gives 1.
	 */
	public static int dpToPx(int dp) {
		DisplayMetrics displayMetrics = Resources.getSystem()
				.getDisplayMetrics();
		int px = (int) (dp * displayMetrics.density);
		return px;
	}

	/**
	 * Routes the four tile clicks to onClick.
	 */
	private void initDefaults() {
		findViewById(R.id.llFirstIner).setOnClickListener(this);
		findViewById(R.id.llSecound).setOnClickListener(this);
		findViewById(R.id.llThrd).setOnClickListener(this);
		findViewById(R.id.llForth).setOnClickListener(this);
	}

	/**
	 * Asks a camera app to write a full-size picture to photo.jpg at the external storage root,
	 * the same file onActivityResult reads back.
	 */
	@SuppressWarnings("deprecation")
	private void openCamera() {
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File photo = new File(Environment.getExternalStorageDirectory()
				.getPath(), "photo.jpg");

		try {
			Uri uri;

			// Up to KitKat a plain file URI is passed; later versions get a FileProvider URI under
			// the package name plus .provider, which must match the provider declared for this
			// app.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
				uri = Uri.fromFile(photo);
			} else {
				uri = FileProvider.getUriForFile(this,
						getApplicationContext().getPackageName() + ".provider",
						photo);
			}

			i.putExtra(MediaStore.EXTRA_OUTPUT, uri);

			i.putExtra("return-data", true);

			// onActivityResult checks this request code for camera results.
			startActivityForResult(i, Picker.PICK_IMAGE_CAMERA);
		} catch (ActivityNotFoundException e) {
			// With no camera app installed, the tap only logs the trace.
			e.printStackTrace();
		}
	}

	/**
	 * Errors are swallowed, such as a null dialog when showProgress never ran.
	 */
	private void dismissProgress() {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {

		}
	}

	private void initPlaceholder() {
	}

	/**
	 * Each call replaces the field with a new non-cancelable dialog, so dismissProgress can only
	 * close the latest one.
	 */
	private void showProgress() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(getString(R.string.downloading_file));
		progressDialog.setMessage(getString(R.string.please_wait_));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * Called directly by the grid tile when no ad is ready, and by LaunchAdListener after the ad
	 * closes.
	 */
	final void openViewScreen() {
		Intent intent = new Intent(this, ViewActivity.class);
		startActivity(intent);
	}

	private void openMarketPage() {	
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Searches the store for apps by the publisher in AppInfo.publisherName.
		intent.setData(Uri.parse("market://search?q=pub:" + AppInfo.publisherName));
		startActivity(intent);
	} 

	/**
	 * Picker failure: closes the progress dialog shown in onActivityResult, then shows the
	 * message.
	 */
	@Override
	public void onError(String message) {
		dismissProgress();
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Only the first chosen image is used, by its original file path.
	 */
	@Override
	public void onImagesChosen(List<ChosenImage> images) {
		openBlurScreen(images.get(0).getOriginalPath());
	}

	/**
	 * The progress dialog is closed only after the BlurActivity start is requested.
	 */
	public void openBlurScreen(String path) {
		Intent intent = new Intent(this, BlurActivity.class);
		intent.putExtra(getString(R.string.image), path);
		startActivity(intent);
		dismissProgress();
	}

	/**
	 * With 50 dp at density 2.0 and a 1920 px tall screen: 100 + 50 + 640 + 15 = 805.
	 */
	void computeLayoutSizes() {

		int mainTextContainerHeight = dpToPx(50);
		int adHeight = mainTextContainerHeight / 2;
		int imageWidth = screenHeight / 3;
		int totalHeight = mainTextContainerHeight + imageWidth + adHeight + 15;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored, and no progress dialog is shown for them.
		if (resultCode == RESULT_OK) {

			showProgress();
			if (requestCode == Picker.PICK_IMAGE_DEVICE) {
				// Recreated with its callback if missing, since submit reports through that
				// callback.
				if (imagePicker == null) {
					imagePicker = new ImagePicker(this);
					imagePicker.setImagePickerCallback(this);
				}
				imagePicker.submit(data);
			} else if (requestCode == Picker.PICK_IMAGE_CAMERA) {
				try {
					File photo = new File(Environment
							.getExternalStorageDirectory().getPath(),
							"photo.jpg");

					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
						Uri.fromFile(photo);
					} else {
						FileProvider
								.getUriForFile(this,
										getPackageName() + ".provider",
										photo);
					}

					// The camera wrote to the fixed photo.jpg given in openCamera, so the path is
					// rebuilt here rather than read from data.
					photoPath = photo.getAbsolutePath();

					openBlurScreen(photoPath);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The four tiles and the get-more image all arrive here; the fourth tile and get-more do
		// the same thing.
		switch (v.getId()) {
		case R.id.llFirstIner:
			openCamera();
			break;
		case R.id.llSecound:
			// The lock is set before the reset is queued, so a second tap within 1000 ms is
			// dropped.
			if (!clickLocked) {
				clickLocked = true;
				v.postDelayed(new SecondOptionResetRunnable(this), 1000);
				imagePicker.pickImage();
			}
			break;
		case R.id.llThrd:
			if (!clickLocked) {
				clickLocked = true;
				v.postDelayed(new ThirdOptionResetRunnable(this), 1000);
				// Records the grid request so LaunchAdListener can open the grid after the ad;
				// without a loaded ad the grid opens at once.
				pendingAction = 101;

				if (interstitialAd != null && interstitialAd.isAdLoaded()) {
					interstitialAd.show();
				} else {
					openViewScreen();
				}
			}
			break;
		case R.id.llForth:
			openMarketPage();
			break;
		case R.id.imgGetMore:
			openMarketPage();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setupAds and initDefaults look up their views.
		setContentView(R.layout.second_screen);

		setupAds();

		initDefaults();
		setupGetMoreButton();

		// Screen size in pixels, used by the layout sizing below.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;

		padding = (int) (screenWidth - (screenWidth / 1.045f));
		padding = 0;

		context = this;

		computeLayoutSizes();
		initPlaceholder();

		// Ready before any gallery tap, since llSecound calls pickImage on it directly.
		imagePicker = new ImagePicker(this);
		imagePicker.setImagePickerCallback(this);

	}

	private void setupGetMoreButton() {
		findViewById(R.id.imgGetMore).setOnClickListener(this);
	}

	/**
	 * The banner loads into banner_container right away. The interstitial also starts loading now,
	 * so it may be ready by the time the grid tile is tapped.
	 */
	private void setupAds() {
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
		AdView adView = new AdView(getApplicationContext(),
				getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
		adContainer.addView(adView);
		adView.loadAd();

		interstitialAd = new InterstitialAd(getApplicationContext(),
				getString(R.string.fb_interstitial));
		interstitialAd.loadAd();
		interstitialAd.setAdListener(new LaunchAdListener(this));
	}
}
