/*
 * Lets the user erase parts of an editable mask layer with a finger to reveal the picture
 * underneath, then save or share the flattened result. Two stacked zoomable views are used: the
 * lower one shows originalBitmap (mode 1) or the loaded sourceBitmap (mode 2), and the upper one
 * shows maskBitmap, which starts as a copy of sourceBitmap. Outside zoom mode, touches on the
 * upper view are mapped into bitmap pixels and stroked into the mask with a clearing paint; in
 * zoom mode they pan and zoom both views together. Switching modes first flattens both layers into
 * a new mask so earlier edits persist. setupPaint must run after sourceBitmap and the image size
 * are set and before any brushing, because it creates the paint, path and mask canvas that touch
 * handling draws with.
 */
package com.evnonex.imageblur;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bizosoftsolution.dSLRblurcameraautofocus.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.glowlabels.android.DrawMode;
import com.glowlabels.android.ImageViewTouchAndDraw;
import com.glowlabels.android.ZoomableImageView;
import com.evnonex.imageblur.util.ImageLoader;
import com.evnonex.imageblur.util.ImageSaver;
import com.evnonex.imageblur.util.SaveNames;

import java.io.File;

/**
 * Serves as its own click, seek bar and touch listener: the tab layouts, the save button, the blur
 * seek bar and the upper image view all report back here.
 */
@SuppressLint("ClickableViewAccessibility")
public class BlurActivity extends AppCompatActivity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		View.OnTouchListener {

	private LinearLayout blurOptionsLayout, brushSizeLayout,
			zoomLayout, blurLayout, undoLayout, shareLayout,
			resetLayout, brushLayout;
	private ImageView zoomImage, undoImage, blurImage,
			shareImage, brushImage;
	ImageView resetImage;
	private TextView zoomText, undoText, blurText, resetText,
			shareText, brushText;
	// Context
	private Context context;
	private int activeColor, inactiveColor;
	private SeekBar blurSeekBar, brushSizeSeekBar;
	private ProgressDialog progressDialog;

	// Facebook Ads variables
	private InterstitialAd interstitialAd;
	/**
	 * Set to 101 by saveAndShowAd just before an interstitial may be shown; this class never reads
	 * it.
	 */
	int pendingRequest;

	// Image variables
	String imagePath;

	// Progress for blur
	int progress = 0;


	// paint variables
	private Paint paint;
	private Path path;

	// mode variables
	private boolean brushMode = false, zoomMode = false;


	/**
	 * A displayState of 0 makes setDisplayMode skip flattening. displayMode 1 puts originalBitmap
	 * under the mask and 2 puts sourceBitmap there; any other value leaves both views unchanged.
	 */
	int displayState, displayMode;
	/**
	 * Mode that setupPaint applies for the first display.
	 */
	private int defaultMode = 1;


	// bitmap variables
	private Bitmap tempBitmap = null, resultBitmap = null;

	/**
	 * sourceBitmap is the image loaded in onCreate against the screen width; its size becomes
	 * imageWidth and imageHeight, which every mask, temp and result bitmap copies.
	 */
	Bitmap originalBitmap = null, sourceBitmap = null;

	private Canvas tempCanvas = null;

	/**
	 * Set only in onCreate; they must be non-zero before setupPaint or composeLayers, since
	 * Bitmap.createBitmap rejects a zero width or height.
	 */
	private int imageHeight = 0, imageWidth = 0;

	// view variables
	private ZoomableImageView blurImageView, overlayImageView;

	int screenWidth;
	private int screenHeight;

	// mask bitmap variables
	private Bitmap maskBitmap = null;
	/**
	 * composeLayers replaces this canvas each time it rebuilds the mask, so keep no other
	 * reference to it; onTouch sets its matrix again before every stroke.
	 */
	private Canvas maskCanvas;

	private ImageSaver imageSaver;
	/**
	 * Static, so the value is shared by every instance. touchDown copies it into the paint, so a
	 * new value only affects the next stroke.
	 */
	static int brushSize = 30;
	/**
	 * Previous finger position in view coordinates; touchMove uses it as the curve's control
	 * point.
	 */
	private float lastX, lastY;
	/**
	 * Set only by setupPaint. The next setDisplayMode call then shows the bitmaps without
	 * flattening and clears the flag.
	 */
	private boolean pendingRestore = false;

	/**
	 * Starts a stroke by clearing any leftover segment, anchoring the path at the finger and
	 * refreshing the stroke width from brushSize; nothing is drawn until the first move.
	 */
	private void touchDown(float x, float y) {
		path.reset();
		path.moveTo(x, y);

		lastX = x;
		lastY = y;

		paint.setStrokeWidth(brushSize);
	}

	/**
	 * Ignores moves shorter than one pixel on both axes, so tiny jitters add no segments.
	 */
	private void touchMove(float x, float y) {
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);

		if (dx >= 1 || dy >= 1) {
			// The previous point is the control and the midpoint is the end. For example, with
			// last (10,10) and new (20,14), the curve bends toward (10,10) and ends at (15,12),
			// where the next segment starts.
			path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
			// draw canvas
			maskCanvas.drawPath(path, paint);
			// The path holds only the newest segment; resetting it keeps drawPath from stroking
			// earlier pieces again on every move.
			path.reset();
			path.moveTo((x + lastX) / 2, (y + lastY) / 2);
			lastX = x;
			lastY = y;
		}
	}

	/**
	 * Only discards the path; everything was already drawn into the mask during touchMove.
	 */
	private void touchUp() {
		path.reset();
	}

	/**
	 * Skips null or already recycled bitmaps, so it can be called on fields that were never
	 * created, as onDestroy does after a failed load.
	 */
	private void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			System.gc();
		}
	}

	/**
	 * Saves the bitmap through imageSaver, passing 100, then shares the saved file through a
	 * chooser. Up to KitKat a plain file URI is used; newer versions get a FileProvider URI whose
	 * authority is the package name plus ".provider", which must match the provider the app
	 * declares.
	 */
	private void shareImage(String saveName, Bitmap bitmap) {
		File file = new File(imageSaver.saveImage(context, saveName, 100, bitmap));
		Uri uri = null;
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
			uri = Uri.fromFile(file);
		else
			uri = FileProvider.getUriForFile(BlurActivity.this, getPackageName()
					+ ".provider", file);

		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		shareIntent.setType("image/*");
		startActivity(Intent.createChooser(shareIntent, "Share Image"));
	}

	/**
	 * Returns the nine matrix entries in row-major order; index them with the Matrix.MSCALE_X,
	 * MTRANS_X and similar constants.
	 */
	public static float[] getMatrixValues(Matrix matrix) {
		float[] values = new float[9];
		matrix.getValues(values);
		return values;
	}

	/**
	 * Saves first, then shows the interstitial if it has loaded, otherwise opens ViewActivity at
	 * once; when the ad is shown, this method does not open ViewActivity itself.
	 */
	private void saveAndShowAd(String saveName, Bitmap bitmap) {
		imageSaver.saveImage(context, saveName, 100, bitmap);

		pendingRequest = 101;
		if (interstitialAd != null && interstitialAd.isAdLoaded())
			interstitialAd.show();
		else
			openViewActivity();
	}

	/**
	 * Each highlight method recolors all six tab icons and labels so that exactly one tab shows
	 * activeColor; adding a tab means changing every one of these methods.
	 */
	private void highlightBlurTab() {
		undoImage.setColorFilter(inactiveColor);
		blurImage.setColorFilter(activeColor);
		zoomImage.setColorFilter(inactiveColor);
		brushImage.setColorFilter(inactiveColor);
		shareImage.setColorFilter(inactiveColor);
		resetImage.setColorFilter(inactiveColor);

		zoomText.setTextColor(inactiveColor);
		shareText.setTextColor(inactiveColor);
		brushText.setTextColor(inactiveColor);
		undoText.setTextColor(inactiveColor);
		blurText.setTextColor(activeColor);
		resetText.setTextColor(inactiveColor);
	}

	private void highlightBrushTab() {
		brushImage.setColorFilter(activeColor);
		blurImage.setColorFilter(inactiveColor);
		undoImage.setColorFilter(inactiveColor);
		shareImage.setColorFilter(inactiveColor);
		zoomImage.setColorFilter(inactiveColor);
		resetImage.setColorFilter(inactiveColor);

		zoomText.setTextColor(inactiveColor);
		shareText.setTextColor(inactiveColor);
		brushText.setTextColor(activeColor);
		undoText.setTextColor(inactiveColor);
		blurText.setTextColor(inactiveColor);
		resetText.setTextColor(inactiveColor);
	}

	private void highlightResetTab() {
		zoomImage.setColorFilter(inactiveColor);
		shareImage.setColorFilter(inactiveColor);
		brushImage.setColorFilter(inactiveColor);
		undoImage.setColorFilter(inactiveColor);
		blurImage.setColorFilter(inactiveColor);
		resetImage.setColorFilter(activeColor);

		zoomText.setTextColor(inactiveColor);
		shareText.setTextColor(inactiveColor);
		brushText.setTextColor(inactiveColor);
		undoText.setTextColor(inactiveColor);
		blurText.setTextColor(inactiveColor);
		resetText.setTextColor(activeColor);
	}

	private void highlightShareTab() {
		zoomImage.setColorFilter(inactiveColor);
		shareImage.setColorFilter(activeColor);
		brushImage.setColorFilter(inactiveColor);
		undoImage.setColorFilter(inactiveColor);
		blurImage.setColorFilter(inactiveColor);
		resetImage.setColorFilter(inactiveColor);

		zoomText.setTextColor(inactiveColor);
		shareText.setTextColor(activeColor);
		brushText.setTextColor(inactiveColor);
		undoText.setTextColor(inactiveColor);
		blurText.setTextColor(inactiveColor);
		resetText.setTextColor(inactiveColor);
	}

	private void highlightUndoTab() {
		zoomImage.setColorFilter(inactiveColor);
		undoImage.setColorFilter(activeColor);
		blurImage.setColorFilter(inactiveColor);
		shareImage.setColorFilter(inactiveColor);
		brushImage.setColorFilter(inactiveColor);
		resetImage.setColorFilter(inactiveColor);

		zoomText.setTextColor(inactiveColor);
		shareText.setTextColor(inactiveColor);
		brushText.setTextColor(inactiveColor);
		undoText.setTextColor(activeColor);
		blurText.setTextColor(inactiveColor);
		resetText.setTextColor(inactiveColor);
	}

	private void highlightZoomTab() {
		zoomImage.setColorFilter(activeColor);
		shareImage.setColorFilter(inactiveColor);
		blurImage.setColorFilter(inactiveColor);
		undoImage.setColorFilter(inactiveColor);
		brushImage.setColorFilter(inactiveColor);
		resetImage.setColorFilter(inactiveColor);

		zoomText.setTextColor(activeColor);
		shareText.setTextColor(inactiveColor);
		brushText.setTextColor(inactiveColor);
		undoText.setTextColor(inactiveColor);
		blurText.setTextColor(inactiveColor);
		resetText.setTextColor(inactiveColor);
	}

	/**
	 * Registers only the six bottom tabs; the rvSave button gets its listener separately in
	 * onCreate.
	 */
	private void setClickListeners() {
		zoomLayout.setOnClickListener(this);
		blurLayout.setOnClickListener(this);
		undoLayout.setOnClickListener(this);
		brushLayout.setOnClickListener(this);
		resetLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
	}

	/**
	 * Does not finish this activity, so going back from ViewActivity returns to the editor.
	 */
	final void openViewActivity() {
		Intent intent = new Intent(BlurActivity.this,
				ViewActivity.class);
		startActivity(intent);
		System.gc();
	}

	/**
	 * The banner is added to banner_container; the interstitial starts loading before its listener
	 * is attached.
	 */
	private void initAds() {
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

		AdView bannerAd = new AdView(getApplicationContext(),
				getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
		adContainer.addView(bannerAd);
		bannerAd.loadAd();

		interstitialAd = new InterstitialAd(getApplicationContext(),
				getString(R.string.fb_interstitial));
		interstitialAd.loadAd();
		interstitialAd.setAdListener(new BlurAdListener(this));
	}

	/**
	 * The dialog cannot be cancelled by the user, so it stays until dismissProgressDialog is
	 * called.
	 */
	private void showProgressDialog() {

		progressDialog = new ProgressDialog(context);
		progressDialog
				.setTitle(getString(R.string.downloading_file));
		progressDialog.setMessage(getString(R.string.please_wait_));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * Swallows any exception, including the case where no dialog was ever created.
	 */
	final void dismissProgressDialog() {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
	}

	/**
	 * Swaps the lower view's bitmap for the given mode and records the state and mode that onTouch
	 * passes back on every event.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public void setDisplayMode(int displayState, int displayMode) {

		this.displayState = displayState;
		this.displayMode = displayMode;

		// Right after setupPaint the views hold nothing worth merging, so the bitmaps are only
		// displayed.
		if (pendingRestore) {
			pendingRestore = false;

			switch (displayMode) {
				case 1:
					blurImageView.displayBitmap(originalBitmap, true);
					overlayImageView.displayBitmap(maskBitmap, true);

					break;
				case 2:
					blurImageView.displayBitmap(sourceBitmap, true);
					overlayImageView.displayBitmap(maskBitmap, true);
					break;
				default:
					break;
			}
		} else {
			// merge the current layers into the mask before switching images
			if (displayState != 0) {
				// Flattens the current lower and upper bitmaps into a new mask before the lower
				// image changes. For example, areas erased in mode 2 show source pixels; after
				// flattening they stay in the mask when mode 1 is shown.
				composeLayers(
						((BitmapDrawable) blurImageView.getDrawable())
								.getBitmap(),
						((BitmapDrawable) overlayImageView.getDrawable())
								.getBitmap());
			}

			switch (displayMode) {
				case 1:
					blurImageView.setImageBitmap(originalBitmap);
					overlayImageView.setImageBitmap(maskBitmap);
					// Re-attaches this activity as the upper view's touch listener each time the
					// images are set.
					overlayImageView.setOnTouchListener(BlurActivity.this);
					break;

				case 2:
					blurImageView.setImageBitmap(sourceBitmap);
					overlayImageView.setImageBitmap(maskBitmap);
					overlayImageView.setOnTouchListener(BlurActivity.this);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Draws the background and then the foreground into a new temp bitmap and copies that into a
	 * new mask with a new canvas. The foreground is usually maskBitmap itself, so it must be drawn
	 * into tempBitmap before the mask is recycled.
	 */
	protected void composeLayers(Bitmap background, Bitmap foreground) {

		if (tempBitmap != null) {
			tempBitmap.recycle();
			tempBitmap = null;
		}

		tempBitmap = Bitmap.createBitmap(imageWidth, imageHeight,
				Bitmap.Config.ARGB_8888);
		tempCanvas = new Canvas();
		tempCanvas.setBitmap(tempBitmap);
		tempCanvas.drawBitmap(background, 0, 0, null);
		tempCanvas.drawBitmap(foreground, 0, 0, null);

		// The old mask is replaced only when one exists; its pixels are already in tempBitmap, so
		// recycling it loses nothing.
		if (maskBitmap != null) {
			maskBitmap.recycle();
			maskBitmap = null;
			maskBitmap = Bitmap.createBitmap(imageWidth, imageHeight,
					Bitmap.Config.ARGB_8888);
		}
		maskCanvas = new Canvas();
		maskCanvas.setBitmap(maskBitmap);
		maskCanvas.drawBitmap(tempBitmap, 0, 0, null);
	}

	public void showConfirmDialog(String msg) {
		new AlertDialog.Builder(this)
				.setTitle(R.string.confirm)
				.setMessage(msg)
				.setPositiveButton(R.string.yes,
						new ConfirmListener(this))
				.setNegativeButton(R.string.no,
						new DismissListener(this))
				.show();
	}

	/**
	 * Recycles the previous result, then draws the lower view's bitmap and the mask into a new
	 * bitmap the size of sourceBitmap. The field keeps ownership, so the next call or onDestroy
	 * recycles whatever a caller received.
	 */
	public Bitmap buildResultBitmap() {
		if (resultBitmap != null && !resultBitmap.isRecycled()) {
			resultBitmap.recycle();
			resultBitmap = null;
			System.gc();
		}
		resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
				sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);

		Bitmap backgroundBitmap = ((BitmapDrawable) blurImageView.getDrawable())
				.getBitmap();

		Canvas resultCanvas = new Canvas();
		resultCanvas.setBitmap(resultBitmap);

		// draw all images
		resultCanvas.drawBitmap(backgroundBitmap, 0, 0, null);
		resultCanvas.drawBitmap(maskBitmap, 0, 0, null);

		return resultBitmap;
	}

	/**
	 * Builds the erasing paint, the stroke path and a mask that starts as a full copy of
	 * sourceBitmap, then shows the default mode without flattening.
	 */
	public void setupPaint() {
		// create and config the paint
		paint = new Paint();
		// DST_IN keeps the destination scaled by the source alpha; with alpha 0, every pixel under
		// the stroke becomes transparent and the lower image shows through.
		paint.setAlpha(0);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(brushSize);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// Blurs the stroke edge with a radius of 15, so erased areas fade out instead of ending at
		// a hard line.
		BlurMaskFilter bf = new BlurMaskFilter(15f, BlurMaskFilter.Blur.NORMAL);
		paint.setMaskFilter(bf);
		paint.setFilterBitmap(false);

		// create path for drawing
		path = new Path();

		// create bitmap for masking
		maskBitmap = Bitmap.createBitmap(imageWidth, imageHeight,
				Bitmap.Config.ARGB_8888);
		maskCanvas = new Canvas();
		maskCanvas.setBitmap(maskBitmap);

		// Because the mask starts as an exact copy of the source, nothing visible changes until
		// the user erases.
		maskCanvas.drawBitmap(sourceBitmap, 0, 0, null);

		pendingRestore = true;
		setDisplayMode(0, defaultMode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Resets the share icon's background whenever any started activity returns.
		shareImage.setBackgroundResource(R.drawable.share);
	}

	@Override
	public void onBackPressed() {
		// Asks before leaving; "yes" goes to LeaveConfirmListener, and "no" has no listener, so it
		// only closes the dialog.
		new AlertDialog.Builder(this)
				.setTitle(R.string.confirm)
				.setMessage(R.string.do_you_really_want_to_leave_this_page_)
				.setPositiveButton(R.string.yes,
						new LeaveConfirmListener(this))
				.setNegativeButton(R.string.no, null).show();
	}

	@Override
	public void onClick(View v) {

		// Each tab recolors the tabs, shows or hides the brush and blur panels, and sets the brush
		// and zoom flags; blur, undo, brush and reset also flatten and switch the display mode.
		switch (v.getId()) {

			// Builds the flattened result, saves it and shows the ad or ViewActivity, following
			// the same steps as the share tab.
			case R.id.rvSave:
				highlightShareTab();
				blurOptionsLayout.setVisibility(View.GONE);

				Bitmap finalResultBitmap = buildResultBitmap();
				brushSizeLayout.setVisibility(View.GONE);
				saveAndShowAd(SaveNames.fileName, finalResultBitmap);
				break;

			case R.id.zoomLayout:
				highlightZoomTab();
				brushMode = false;
				brushSizeLayout.setVisibility(View.INVISIBLE);
				blurOptionsLayout.setVisibility(View.GONE);

				// Zoom mode only changes how onTouch routes events; the display mode stays as it
				// was.
				if (!zoomMode) {
					zoomMode = true;
				}

				break;

			case R.id.blurLayout:
				highlightBlurTab();
				brushSizeLayout.setVisibility(View.GONE);
				zoomMode = false;
				blurOptionsLayout.setVisibility(View.VISIBLE);

				// With a state of 1, the current layers are flattened before originalBitmap goes
				// under the mask.
				setDisplayMode(1, 1);

				break;

			case R.id.undoLayout:
				Toast.makeText(
						getApplicationContext(),
						R.string.drag_your_finger_on_image_to_do_undo_,
						Toast.LENGTH_SHORT).show();
				highlightUndoTab();
				brushMode = false;
				zoomMode = false;
				// Mode 2 puts the unedited source under the mask, so erasing reveals the source
				// again.
				setDisplayMode(1, 2);

				brushSizeLayout.setVisibility(View.INVISIBLE);
				blurOptionsLayout.setVisibility(View.GONE);

				break;

			case R.id.brushLayout:
				highlightBrushTab();
				brushSizeLayout.setVisibility(View.VISIBLE);
				blurOptionsLayout.setVisibility(View.INVISIBLE);
				brushMode = true;
				zoomMode = false;
				setDisplayMode(1, 1);
				break;

			case R.id.resetLayout:
				highlightResetTab();
				brushSizeLayout.setVisibility(View.INVISIBLE);
				blurOptionsLayout.setVisibility(View.INVISIBLE);
				// The dialog does not block, so the mode switch below runs at once, before the
				// user answers.
				showConfirmDialog(getString(R.string.you_are_loosing_your_edited_image_do_you_want_to_reset_));
				setDisplayMode(1, 1);
				break;

			case R.id.shareLayout:
				highlightShareTab();
				blurOptionsLayout.setVisibility(View.GONE);

				Bitmap finalResultBitmap1 = buildResultBitmap();
				brushSizeLayout.setVisibility(View.GONE);
				shareImage(SaveNames.fileName, finalResultBitmap1);
				break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Loads the image named in the intent extra, sets up views and seek bars, shows the
		// progress dialog and starts LoadImageTask.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		initAds();

		context = BlurActivity.this;

		// Screen details
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		imagePath = getIntent().getStringExtra(
				getString(R.string.image));

		sourceBitmap = new ImageLoader(getApplicationContext()).loadBitmap(
				imagePath, screenWidth);
		// If the image cannot be loaded, the activity finishes before any view field is bound.
		if (sourceBitmap == null) {
			Toast.makeText(context, R.string.image_not_supported,
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			imageWidth = sourceBitmap.getWidth();
			imageHeight = sourceBitmap.getHeight();

			blurOptionsLayout = (LinearLayout) findViewById(R.id.blur_linearlayout);
			brushSizeLayout = (LinearLayout) findViewById(R.id.brushsize_linearlayout);
			zoomLayout = (LinearLayout) findViewById(R.id.zoomLayout);
			blurLayout = (LinearLayout) findViewById(R.id.blurLayout);
			undoLayout = (LinearLayout) findViewById(R.id.undoLayout);
			shareLayout = (LinearLayout) findViewById(R.id.shareLayout);
			resetLayout = (LinearLayout) findViewById(R.id.resetLayout);
			brushLayout = (LinearLayout) findViewById(R.id.brushLayout);

			blurImageView = (ImageViewTouchAndDraw) findViewById(R.id.blur_image);
			overlayImageView = (ImageViewTouchAndDraw) findViewById(R.id.blur_image1);

			blurOptionsLayout.setVisibility(View.INVISIBLE);
			brushSizeLayout.setVisibility(View.INVISIBLE);

			// Only the upper view receives touches; onTouch forwards zoom gestures to the lower
			// view itself.
			overlayImageView.setOnTouchListener(this);

			activeColor = getResources().getColor(R.color.activeColor);
			inactiveColor = getResources().getColor(R.color.deactiveColor);

			zoomImage = (ImageView) findViewById(R.id.zoomimage);
			blurImage = (ImageView) findViewById(R.id.blurimage);
			undoImage = (ImageView) findViewById(R.id.undoimage);
			brushImage = (ImageView) findViewById(R.id.brushimage);
			resetImage = (ImageView) findViewById(R.id.resetimage);
			shareImage = (ImageView) findViewById(R.id.shareimage);

			zoomText = (TextView) findViewById(R.id.zoomtext);
			blurText = (TextView) findViewById(R.id.blurtext);
			undoText = (TextView) findViewById(R.id.undotext);
			brushText = (TextView) findViewById(R.id.brushtext);
			resetText = (TextView) findViewById(R.id.resettext);
			shareText = (TextView) findViewById(R.id.sharetext);

			// The image area is made square at the screen width, and the bottom bar takes a tenth
			// of the screen height.
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.view);
			layout.getLayoutParams().width = screenWidth;
			layout.getLayoutParams().height = screenWidth;

			LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.bottomlayout);
			bottomLayout.getLayoutParams().height = screenHeight / 10;

			imageSaver = new ImageSaver();
			setClickListeners();

			/**
			 * Brush Seek bar
			 */
			brushSizeSeekBar = (SeekBar) findViewById(R.id.brushsize_seekbar);
			// The progress is set while the default maximum of 100 is still in force, and before a
			// listener exists, so no callback fires.
			brushSizeSeekBar.setProgress(30);
			brushSizeSeekBar.setMax(70);
			brushSizeLayout.setVisibility(View.INVISIBLE);
			brushSizeSeekBar
					.setOnSeekBarChangeListener(new BrushSizeListener(this));

			/**
			 * Blur Seek bar
			 */
			blurSeekBar = (SeekBar) findViewById(R.id.blur_seekbar);
			// Here the listener is attached first, so setProgress(30) calls onProgressChanged and
			// sets progress to 30.
			blurSeekBar.setOnSeekBarChangeListener(this);
			blurSeekBar.setProgress(30);
			blurSeekBar.setMax(70);

			findViewById(R.id.rvSave).setOnClickListener(this);
			showProgressDialog();
			new LoadImageTask(
					BlurActivity.this).start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Frees all five bitmaps; recycleBitmap skips any that are null or already recycled.
		recycleBitmap(resultBitmap);
		recycleBitmap(maskBitmap);

		recycleBitmap(tempBitmap);
		recycleBitmap(originalBitmap);
		recycleBitmap(sourceBitmap);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
		// Both seek bar handlers lock the activity, so progress is changed and clamped under the
		// same monitor.
		synchronized (this) {
			if (brushMode) {
				// Only in brush mode does the blur bar resize the brush: a range of 0 to 70 gives
				// a brush size of 10 to 80.
				brushSize = value + 10;
			}
			progress = value;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		synchronized (this) {
			// Zero is raised to 1 before RenderTask starts, so the task never receives a progress
			// of zero.
			if (progress == 0) {
				progress = 1;
			}
			new RenderTask(BlurActivity.this)
					.start();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Assumes the touched view is an ImageViewTouchAndDraw; the only view using this listener
		// is overlayImageView.
		ImageViewTouchAndDraw imageViewTouchAndDraw = (ImageViewTouchAndDraw) v;
		imageViewTouchAndDraw.setScaleType(ImageView.ScaleType.MATRIX);

		blurImageView.setScaleType(ImageView.ScaleType.MATRIX);

		if (zoomMode) {
			try {
				((ImageViewTouchAndDraw) blurImageView)
						.setDrawMode(DrawMode.IMAGE);
				((ImageViewTouchAndDraw) overlayImageView)
						.setDrawMode(DrawMode.IMAGE);

				// Both views receive the same event so they pan and zoom together and stay
				// aligned.
				blurImageView.onTouchEvent(event);
				return imageViewTouchAndDraw.onTouchEvent(event);
			} catch (IllegalArgumentException e) {
			}
		} else {
			// Maps view touch coordinates into mask bitmap pixels. It undoes the view translation,
			// then applies the inverted scale: the X and Y translation from values, and the
			// inverted X and Y scale from ivalues. For
			// example, with scale 2 and X translation 100, a touch at x=300 lands on bitmap
			// x=(300-100)*0.5=100. Only translation and scale are taken into account.
			Matrix invertMatrix = new Matrix();
			Matrix srcMatrix = new Matrix(imageViewTouchAndDraw.getImageMatrix());

			invertMatrix.reset();

			// matrix values before invertation
			float[] values = getMatrixValues(srcMatrix);
			// matrix inversion
			srcMatrix.invert(srcMatrix);
			// matrix values after invertation
			float[] ivalues = getMatrixValues(srcMatrix);

			invertMatrix.postTranslate(-values[Matrix.MTRANS_X], -values[Matrix.MTRANS_Y]);
			invertMatrix.postScale(ivalues[Matrix.MSCALE_X], ivalues[Matrix.MSCALE_Y]);

			// The canvas matrix also scales stroke widths: at zoom 2, a brush of 30 covers 15
			// bitmap pixels, so it looks the same size on screen at any zoom.
			maskCanvas.setMatrix(invertMatrix);

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDown(event.getX(), event.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					touchMove(event.getX(), event.getY());
					break;
				case MotionEvent.ACTION_UP:
					touchUp();
					break;
			}

			// Runs on every touch event; while displayState is non-zero, this flattens into a new
			// mask and canvas each time.
			setDisplayMode(displayState, displayMode);

			// Points the upper view at the current maskBitmap, since flattening may have replaced
			// it.
			imageViewTouchAndDraw.setImageBitmap(maskBitmap);

			return true;
		}
		// Reached only when the zoom gesture handling throws IllegalArgumentException.
		return false;
	}

}
