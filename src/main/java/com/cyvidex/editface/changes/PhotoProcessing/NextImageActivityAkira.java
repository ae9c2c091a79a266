/*
 * Runs the photo intake and effects screen. At creation it either shows the effects fragment for
 * an image passed in the intent, opens the in-app gallery, or launches the device camera once
 * permissions are checked. Camera results are read from a temp file, rotated by their EXIF
 * orientation and scaled, while gallery picks go through a UCrop crop first. Both paths end in
 * addNextFragment, which stores the decoded bitmap as the current bitmap and swaps in the
 * eyes-and-mouth fragment. Fragments reach back through the static activity reference and the
 * accessors for the current bitmap, face vectors and male flag, and mFaceChangerFragment receives
 * back-press, purchase and store actions.
 */
package com.cyvidex.editface.changes.PhotoProcessing;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.cyvidex.editface.changes.ALAppController;
import com.cyvidex.editface.changes.AkiraActivities.AkiraBaseActivity;
import com.cyvidex.editface.changes.FilterSelection.EffectView;
import com.cyvidex.editface.changes.GetterSetter.AkiraCustomPrefrence;
import com.cyvidex.editface.changes.GetterSetter.DetectEffectException;
import com.cyvidex.editface.changes.GetterSetter.Effect;
import com.cyvidex.editface.changes.GetterSetter.FullConstant;
import com.cyvidex.editface.changes.GetterSetter.ReshapeFaceVectors;
import com.cyvidex.editface.changes.HandlingMemory.DataManager;
import com.cyvidex.editface.changes.MindWorking.PhotoConvertByte;
import com.cyvidex.editface.changes.MyApplication;
import com.cyvidex.editface.changes.PhotoGalleryActivity;
import com.cyvidex.makeme.old.age.face.app.free.R;
import com.google.android.gms.common.util.IOUtils;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Implements the interstitial fragment's listener so that its status callbacks reach the effects
 * model through onFragmentInteraction.
 */
public class NextImageActivityAkira extends AkiraBaseActivity implements ProductInterstitialFragment.OnFragmentInteractionListener {
    private static final String TAG = "NextImageActivityAkira";

    /**
     * Static reference assigned to each new instance in onCreate, so any code reading it gets the
     * most recently created one.
     */
    public static Activity activity;

    /**
     * Rebuilt from the application context on every onCreate.
     */
    public static AkiraCustomPrefrence preferences;

    /**
     * Absolute path of the temp file the camera writes into. It is set by createImageFile, read by
     * sendToEyesAndMouthView, and nulled after a successful capture result.
     */
    String mCurrentPhotoPath;

    /**
     * Intent extra keys: load_image selects the effects fragment at startup, share_image sets that
     * fragment's share flag, and show_store makes the first window focus scroll to the store
     * instead of selecting an effect.
     */
    public static final String EXTRA_KEY_IMAGE = "load_image";
    public static final String EXTRA_KEY_STORE = "show_store";
    public static final String EXTRA_KEY_SHARE = "share_image";

    /**
     * Assigned only on the load_image path or through setEffectsFragment, and many methods below
     * dereference it, so they rely on one of those having run.
     */
    public FaceChangerFragment mFaceChangerFragment;

    private Bitmap mBitmap;
    private Effect mEffect;
    private EffectView mEffectView;

    /**
     * Stays true until the first focus gain after a fragment exists, so the store-or-effect choice
     * in onWindowFocusChanged runs once.
     */
    boolean didJustLoad = true;

    private boolean mIsMale;

    /**
     * Second bitmap built from the same bytes as the one handed to addNextFragment, using the
     * ARGB8888-named converter calls.
     */
    public Bitmap mBitmap_tmp;

    /**
     * Reset to false at the end of every onCreate.
     */
    public static boolean shouldGoHome;
    private ReshapeFaceVectors mFaceVectors;


    ProgressBar progressBar;
    @SuppressLint("ResourceType")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The window feature and the fullscreen flag are set before super.onCreate, because
        // requestWindowFeature must come before any content is added.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        activity = this;

        // Restores the bitmap and face vectors under the keys "bitmap" and "coordinates", but only
        // if the saved state contains them.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("bitmap")) {
                mBitmap = savedInstanceState.getParcelable("bitmap");
            }
            if (savedInstanceState.containsKey("coordinates")) {
                mFaceVectors = (ReshapeFaceVectors) savedInstanceState.getParcelable("coordinates");
            }
        }
        preferences = new AkiraCustomPrefrence(getApplicationContext());

        // Three startup paths: an image extra shows the effects fragment directly; otherwise, when
        // the controller asks for a device source, the gallery flag picks gallery or camera; in
        // every other case the camera is used.
        if (getIntent().hasExtra(EXTRA_KEY_IMAGE)) {
			mFaceChangerFragment = new FaceChangerFragment();
			if (getIntent().hasExtra(EXTRA_KEY_SHARE)) {
				mFaceChangerFragment.shouldLaunchShareMenu = true;
			}
			
			// Replacing android.R.id.content puts the fragment in place of the whole content area.
			getFragmentManager().beginTransaction().replace(android.R.id.content, mFaceChangerFragment).commit();
		} else if (ALAppController.shouldLaunchDeviceCamera()) {
            if(ALAppController.shouldLaunchPhotoGallery) {//Launch gallery
                galleryClicked();
            }
            else
            {
                // Below API 23 permissions are granted at install, so the capture intent goes out
                // at once. From 23 on, permission is checked first, and if it has to be asked the
                // capture starts from onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    dispatchTakePictureIntent();
                } else {
                    // Marshmallow+
                    // Do we need to request permission?
                    if (shouldAskCameraPermission()) {
                        askCameraPermission();
                    } else {
                        dispatchTakePictureIntent();
                    }
                }
            }

        } else
        {
            // Same camera-or-permission choice as above, for launches with neither an image extra
            // nor a device-source request.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                dispatchTakePictureIntent();
            }
            else {
                // Marshmallow+
                // Do we need to request permission?
                if (shouldAskCameraPermission())
                {
                    askCameraPermission();
                }
                else {
                    dispatchTakePictureIntent();
                }
            }
        }
		shouldGoHome = false;
	}

    @TargetApi(23)
    public boolean shouldAskCameraPermission() {
        // Returns true if any one of camera, write-storage or read-storage is missing, so a single
        // missing permission triggers the request for all three.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;

    }

    @TargetApi(23)
    public void askCameraPermission() {
        // Request code 99 is the one onRequestPermissionsResult checks for.
        ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE }, 99);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        // Only the first two results, camera and write storage in the order askCameraPermission
        // asked for them, must be granted; the read-storage result is not checked. With fewer than
        // two results, for example an empty array from a cancelled dialog, nothing happens.
        if (requestCode == 99 && grantResults.length > 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // User data folders are created once storage permission is known to be granted.
                DataManager.mkdirsForUserData();
                if (ALAppController.shouldLaunchDeviceCamera()) {
                    dispatchTakePictureIntent();
                } else {
                    dispatchTakePictureIntent();
                }
            }
        }
    }

    /**
     * Request code 2 ties the gallery result to the branch in onActivityResult that reads a file
     * path from the "result" extra and starts cropping.
     */
    public void galleryClicked()
    {
        // Open the in-app photo gallery and wait for the selected image
        startActivityForResult( new Intent(this, PhotoGalleryActivity.class), 2);
    }

	@SuppressLint("WrongConstant")
	private void dispatchTakePictureIntent() {
	    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

	    // resolveActivity returns null when no app handles image capture, and then no capture is
	    // started.
	    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
	        try {
	            // A failed file creation leaves photoFile as it was (null on first use), which
	            // skips the launch below.
	            photoFile = createImageFile();
	        } catch (IOException ex) {
	            ex.printStackTrace();
	        }
	        if (photoFile != null) {

				// The file is handed to the camera app as a content URI under this package's
				// fileprovider authority, not as a raw path.
				Uri photoURI = FileProvider.getUriForFile(this, MyApplication.context().getPackageName() + ".fileprovider", photoFile);
				Context context = MyApplication.context();

				// Every app that can answer the capture intent gets read and write grants on the
				// URI, so whichever one the user picks can write the photo.
				List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
				for (ResolveInfo resolveInfo : resInfoList) {
					context.grantUriPermission(resolveInfo.activityInfo.packageName, photoURI, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				}

				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
				// Request code 1 routes the result to the decode path in onActivityResult.
				startActivityForResult(takePictureIntent, 1);
	        }
	    }
	}
	File photoFile;
	private File createImageFile() throws IOException {
	    // Create an image file name
	    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	    // createTempFile inserts a unique number between this prefix and the .jpg suffix, so two
	    // captures in the same second still get different names.
	    String imageFileName = "JPEG_" + timeStamp + "_";
	    // App-specific external pictures folder.
	    File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
	    File image = File.createTempFile(
	        imageFileName,  /* prefix */
	        ".jpg",         /* suffix */
	        storageDir      /* directory */
	    );

	    // Remember the path so the captured photo can be decoded later
	    mCurrentPhotoPath = image.getAbsolutePath();
	    return image;
	}

	/**
	 * Decodes the camera photo in two passes: the first reads only the dimensions, and the second
	 * decodes with a sample size chosen from them. The result is EXIF-rotated, the temp file is
	 * deleted, and the pixels are re-encoded as PNG bytes that the PhotoConvertByte helpers turn
	 * into two bitmaps.
	 */
	private void sendToEyesAndMouthView() {
		BitmapFactory.Options bmConfig = new BitmapFactory.Options();
        bmConfig.inJustDecodeBounds = true;
        
        String picturePath = mCurrentPhotoPath;
        BitmapFactory.decodeFile(picturePath, bmConfig);

        // Each side is divided by 1024 with integer division and the smaller result is kept. A
        // 4032x3024 photo gives 3 and 2, so inSampleSize becomes 2. An image under 1024 on either
        // side gives 0, which BitmapFactory treats as 1.
        int scaleX = bmConfig.outWidth / 1024;
        int scaleY = bmConfig.outHeight / 1024;
        int scale = Math.min(scaleX, scaleY);
        bmConfig.inJustDecodeBounds = false;
        bmConfig.inSampleSize = scale;
	    try {
			Bitmap rotatedBitmap = rotateImageIfRequired(BitmapFactory.decodeFile(picturePath, bmConfig), picturePath);

	    	// A null decode returns without deleting the file. A good decode removes the temp
	    	// file, since the pixels are now held in memory.
	    	if (rotatedBitmap == null) {
	    		Log.d(TAG, "ERROR: bitmap is null");
	    		return;
	    	} else {
	    		File imageFile = new File(picturePath);
	    		imageFile.delete();
	    	}
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG ignores the quality argument, so these bytes are lossless.
            rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            byte[] bytes = bos.toByteArray();
	    	
	    	// Two bitmaps come from the same bytes: decoded goes to the next fragment and becomes
	    	// the current bitmap, while mBitmap_tmp is kept on the activity.
	    	Bitmap decoded = PhotoConvertByte.scaleCropAndRotateBytes(0,bytes);
            mBitmap_tmp = PhotoConvertByte.scaleCropAndRotateBytes_ARGB8888(0,bytes);

            addNextFragment(decoded);
		} catch (IOException e) {
			e.printStackTrace();
			showMessage("Failed to get image.");
		}
	}

	/**
	 * Stores the bitmap through setCurrentBitmap, which recycles any previous one, then swaps in
	 * the eyes-and-mouth fragment.
	 */
	private void addNextFragment(Bitmap decoded) {
		Log.i("iaming", " bitmap = "+decoded);
		setCurrentBitmap(decoded);

		// Post so the fragment is replaced after the current layout pass
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				// The new fragment replaces whatever fills the content area, including the effects
				// fragment if one is showing.
				getFragmentManager().beginTransaction().replace(android.R.id.content, new MouthEyesAndFragment()).commit();
			}
		});
	}

	// Rotates camera photos according to their EXIF orientation
	private static Bitmap rotateImageIfRequired(Bitmap bm, String picturePath) throws IOException {

		// Orientation is read from the file rather than the bitmap, because decoding drops EXIF
		// data; this must therefore run before the file is deleted.
		ExifInterface exifInterface = new ExifInterface(picturePath);
		Bitmap result;
		// A missing tag counts as normal, and mirrored or transposed orientations fall through to
		// default and come back unrotated.
		switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {

			case ExifInterface.ORIENTATION_ROTATE_90:
				result = rotateImage(bm, 90);
				break;

			case ExifInterface.ORIENTATION_ROTATE_180:
				result = rotateImage(bm, 180);
				break;

			case ExifInterface.ORIENTATION_ROTATE_270:
				result = rotateImage(bm, 270);
				break;

			case ExifInterface.ORIENTATION_NORMAL:
			default:
				result = bm;
		}
		return result;
	}

	/**
	 * createBitmap with the matrix builds a rotated copy, with width and height swapped for 90 and
	 * 270. The source is recycled, so the bitmap passed in must not be used after a rotated result
	 * is returned.
	 */
	private static Bitmap rotateImage(Bitmap source, int angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		Bitmap bmResult = Bitmap.createBitmap(source,0,0,source.getWidth(),source.getHeight(),matrix,true);
		source.recycle();
		return bmResult;
	}

	/**
	 * Sets the fragment that the back-press, purchase, store and size calls below are forwarded
	 * to.
	 */
	public void setEffectsFragment(FaceChangerFragment faceChangerFragment) {
		mFaceChangerFragment = faceChangerFragment;
	}

	@SuppressLint("WrongConstant")
	public void prepareWolfifyTransformation() {
		// Hides the effect list and its tab, and finishWolfifyTransformation shows both again.
		// Both views must be in the current layout, or findViewById returns null.
		findViewById(R.id.effects_scroll_view).setVisibility(View.INVISIBLE);
		findViewById(R.id.effect_tab).setVisibility(View.INVISIBLE);
	}

	@SuppressLint("WrongConstant")
	public void finishWolfifyTransformation() {
		findViewById(R.id.effects_scroll_view).setVisibility(View.VISIBLE);
		findViewById(R.id.effect_tab).setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Pre-ICS devices get an empty action item
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			menu.add("").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		// Returning true shows the menu even when nothing was added to it.
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Only a bitmap that is not recycled is written.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			savedInstanceState.putParcelable("bitmap", mBitmap);
			savedInstanceState.putSerializable("coordinates", mFaceVectors);
			savedInstanceState.clear();
		}
	}

	/**
	 * Path and content URI of the last gallery pick, kept for the crop step.
	 */
	String result;
	Uri uri;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 1 is camera capture, 2 is the in-app gallery, 10001 is the purchase flow,
		// and UCrop.REQUEST_CROP is the crop screen.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				// The path is nulled after use, so a repeated result for the same capture does
				// nothing.
				if (mCurrentPhotoPath != null) {
					sendToEyesAndMouthView();
					mCurrentPhotoPath = null;
				}
			} else {
				// Cancelling the camera closes this activity with RESULT_CANCELED.
				setResult(Activity.RESULT_CANCELED, new Intent());
				finish();
			}
		} else if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {
				if (resultCode == Activity.RESULT_OK) {
					// The gallery returns a file path string in the "result" extra, which is
					// turned into a content URI for the crop step.
					result = data.getStringExtra("result");
					uri = ContentUriProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".fileprovider", new File(result));
					Log.e(TAG, "onClick: " + uri);
				}
				ALAppController.isImageCaptured = false;

				// The URI is also stored in FullConstant.cropuri before cropping starts.
				FullConstant.cropuri = uri;
				cropImage(uri);
			} else {
				// A cancelled gallery finishes the activity only when both the device-source and
				// gallery flags are set; otherwise the activity stays open.
				if (ALAppController.shouldLaunchDeviceCamera() && ALAppController.shouldLaunchPhotoGallery) {
					setResult(Activity.RESULT_CANCELED, new Intent());
					finish();
				}
			}
		}
		else if (requestCode == 10001) {
			if (resultCode == Activity.RESULT_OK) {
				Log.e(TAG, "purchase success");
				// A successful purchase unlocks mEffect if one is set, and addCousumables runs on
				// every success; the IAP prompt is re-enabled whatever the result code.
				if (mEffect != null) {
					try {
						mFaceChangerFragment.getModel().unlockEffect(mEffect);
					} catch (DetectEffectException e) {
						e.printStackTrace();
					}
				} else {
					Log.e(TAG, "No item to unlock");
				}
				//to consume any purchases

                mFaceChangerFragment.getModel().addCousumables();
			}
			mFaceChangerFragment.enableShowingIAP();
		} else if (requestCode == UCrop.REQUEST_CROP) {
			if (resultCode == Activity.RESULT_OK) {
				handleUCropResult(data);
			} else {
				setResultCancelled();
			}
		}
	}

	/**
	 * A missing result intent counts as a cancel; otherwise the cropped file URI from UCrop moves
	 * on to decoding.
	 */
	private void handleUCropResult(Intent data) {
		if (data == null) {
			setResultCancelled();
		} else {
			final Uri resultUri = UCrop.getOutput(data);
			setResultOk(resultUri);
		}
	}


	private void setResultCancelled() {
		setResult(Activity.RESULT_CANCELED, new Intent());
		finish();
	}

	private void setResultOk(Uri resultUri) {
		// If reading fails, the user is told and no picture is passed on.
		byte[] bytes=null;
		try {
			// Errors of any kind are caught, so bytes stays null and the check below handles it.
			bytes = PhotoConvertByte.readBytesFromInputStream(getContentResolver().openInputStream(resultUri));
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		if (bytes == null) {
			showMessage("Failed to get image.");
			return;
		}
		// Unlike the camera path there is no EXIF step here; the cropped bytes go straight to the
		// two converter calls.
		Bitmap decoded = PhotoConvertByte.scaleAndCropBytes(bytes);
		mBitmap_tmp = PhotoConvertByte.scaleCropAndRotateBytes_SelectedImage_ARGB8888(bytes);

		addNextFragment(decoded);
	}


	/**
	 * Wraps FileProvider.getUriForFile with a fallback for devices whose manufacturer matches the
	 * constant, ignoring case; other devices get the plain call.
	 */
	public static class ContentUriProvider {

		private static final String HUAWEI_MANUFACTURER = "Huawei";

		public static Uri getUriForFile(@NonNull Context context, @NonNull String authority, @NonNull File file) {

			// Special case the Huawei file provider which throws IllegalArgumentExceptions
			if (HUAWEI_MANUFACTURER.equalsIgnoreCase(Build.MANUFACTURER)) {
				Log.w(ContentUriProvider.class.getSimpleName(), "Using a Huawei device Increased likelihood of failure...");
				try {
					return FileProvider.getUriForFile(context, authority, file);
				} catch (IllegalArgumentException e) {
					// For pre-N devices just create a Uri from the file
					if (Build.VERSION.SDK_INT < 24) {
						Log.w(ContentUriProvider.class.getSimpleName(), "Returning Uri.fromFile to avoid Huawei 'external-files-path' bug for pre-N devices", e);
						return Uri.fromFile(file);
					}

					// For N+ devices copy the file into the cache and serve the copy; on failure re-throw

					File externalCache = new File(context.getCacheDir(), HUAWEI_MANUFACTURER);
					// The copy keeps the original file name inside a cache subfolder named after
					// the constant.
					File cacheFile = new File(externalCache, file.getName());

					FileInputStream inputStream = null;
					FileOutputStream fileOutputStream = null;

					try {
						inputStream = new FileInputStream(file);
						fileOutputStream = new FileOutputStream(cacheFile);

						IOUtils.copyStream(inputStream, fileOutputStream);
						Log.i(ContentUriProvider.class.getSimpleName(), "Completed Android N+ Huawei file copy. Attempting to return the cached file");

						// The returned URI points at the cache copy, so later changes to the
						// original do not show through it.
						return FileProvider.getUriForFile(context, authority, cacheFile);

					} catch (IOException ioe) {
						Log.e(ContentUriProvider.class.getSimpleName(), "Failed to copy the Huawei file. Re-throwing exception", ioe);
						// A copy failure becomes an IllegalArgumentException, the same type
						// FileProvider throws, with the IOException as its cause.
						throw new IllegalArgumentException("Huawei devices are unsupported for Android N", ioe);
					} finally {
						// Both streams are closed whether the copy returned or threw.
						IOUtils.closeQuietly(inputStream);
						IOUtils.closeQuietly(fileOutputStream);
					}
				}
			} else {
				return FileProvider.getUriForFile(context, authority, file);
			}
		}
	}

	/**
	 * The crop output goes to the cache directory under the source's display name, replacing an
	 * earlier file of that name. Quality 80 and the theme colour set up the UCrop screen, whose
	 * result arrives with UCrop.REQUEST_CROP.
	 */
	private void cropImage(Uri result) {
		Uri destinationUri = Uri.fromFile(new File(getCacheDir(), queryName(this.getContentResolver(), result)));
		UCrop.Options options = new UCrop.Options();
		options.setCompressionQuality(80);
		options.setToolbarColor(ContextCompat.getColor(this,R.color.themecolor));
		options.setStatusBarColor(ContextCompat.getColor(this,R.color.themecolor));
		options.setActiveWidgetColor(ContextCompat.getColor(this,R.color.themecolor));
		UCrop.of(result, destinationUri)
			.withOptions(options)
			.start(this);
	}


	/**
	 * Reads the DISPLAY_NAME column of the first row, which is the name shown for the picked file,
	 * and closes the cursor before returning.
	 */
	private static String queryName(ContentResolver resolver, Uri uri) {

		Cursor returnCursor =
				resolver.query(uri, null, null, null, null);
		int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
		returnCursor.moveToFirst();
		String name = returnCursor.getString(nameIndex);
		returnCursor.close();
		return name;
	}

	@Override
	@SuppressLint("WrongConstant")
	public void onBackPressed() {
		// Back first closes an open detail view, then an open edit control with its pending result
		// cancelled; only when neither is showing does it leave the screen.
		if (mFaceChangerFragment != null) {
			if (mFaceChangerFragment.mDetailHorizontalScrollView.getVisibility() == View.VISIBLE) {
				mFaceChangerFragment.getModel().closeDetailView();
				return;
			} else if (findViewById(R.id.edit_control_view) != null && findViewById(R.id.edit_control_view).getVisibility() == View.VISIBLE ) {
				mFaceChangerFragment.getModel().getNativeCHandling().getGl2jniLib().cancelEditResult();
				mFaceChangerFragment.getModel().exitEditMode();
				return;
			}
		}

		ALAppController.shouldShowInterstitial = true;//ad show after close preview

		// Without an effects fragment the ad flag is cleared again and the activity just finishes
		// as cancelled.
		if (mFaceChangerFragment != null) {
			mFaceChangerFragment.goBack();
		} else {
			ALAppController.shouldShowInterstitial = false;
			setResult(Activity.RESULT_CANCELED, new Intent());
			finish();
		}
	}

	/**
	 * These lifecycle overrides only call through to the base class.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs once, on the first focus gain after the effects fragment exists, by which point its
		// views have been laid out.
		if (mFaceChangerFragment != null && didJustLoad && hasFocus) {
			didJustLoad = false;
			if (getIntent().hasExtra(EXTRA_KEY_STORE)) {
				mFaceChangerFragment.getModel().scrollToStore();
			} else {
				mFaceChangerFragment.getModel().setSelectedEffect();
			}
		}
	}


	public void setCurrentFaceVectors(ReshapeFaceVectors mCurrentFaceVectors) {
		mFaceVectors = mCurrentFaceVectors;
	}

	public ReshapeFaceVectors getCurrentFaceVectors() {
		return mFaceVectors;
	}

	/**
	 * Recycles the previous bitmap before storing the new one, so no other holder may keep drawing
	 * the old object.
	 */
	public void setCurrentBitmap(Bitmap bitmap) {
		if (mBitmap != null) {
			mBitmap.recycle();
		}
		mBitmap = bitmap;
	}

	public Bitmap getCurrentBitmap() {
		return mBitmap;
	}

	public void setIsMale(boolean isMale) {
		mIsMale = isMale;
	}

	public boolean isMale() {
		return mIsMale;
	}
    
	/**
	 * Must run after the layout holding progressbarLoadFace is in place; until then progressBar
	 * stays null and show or hide do nothing.
	 */
	public void createProgressBar() {
		progressBar=findViewById(R.id.progressbarLoadFace);
	}

	@SuppressLint("WrongConstant")
	public void showProgressBar() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("WrongConstant")
	public void hideProgressBar() {
		if (progressBar != null) {
			progressBar.setVisibility(View.INVISIBLE);
		}
	}


	/**
	 * Sizes come from the fragment's placeholder view and read 0 until that view has been laid
	 * out.
	 */
	public int getEffectViewWidth() {
		return mFaceChangerFragment.mPlaceHolder.getWidth();
	}

	public int getEffectViewHeight() {
		return mFaceChangerFragment.mPlaceHolder.getHeight();
	}

	@Override
	public void onFragmentInteraction(int status) {
		mFaceChangerFragment.getModel().onFragmentInteraction(status);
	}

	public void purchaseEffect(Effect effect) {
		mFaceChangerFragment.purchaseEffect(effect);
	}

	@SuppressLint("WrongConstant")
	public void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
}
