/*
 * Abstract base model for a face-effect editing screen that links an Android activity to the
 * native GL library exposed through NativeCHandling. The constructor builds NativeCHandling and
 * clears all cross effects. After that, render is called once per GL frame: it runs first-time
 * setup or a reset when needed, draws the face, then consumes one-shot flags that UI-side calls
 * set (snapshot, gallery save, video export, share menu, full moon, face loading). UI work is
 * posted back through the static handler. Working files live under /OldMyFaceApp on external
 * storage, and exports go under the DataManager export path. Many empty methods are hooks for
 * subclasses, and the static context must be a NextImageActivityAkira because most methods cast
 * it.
 */
package com.cyvidex.editface.changes.vectorings;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyvidex.editface.changes.ALAppController;
import com.cyvidex.editface.changes.GetterSetter.DetectEffectException;
import com.cyvidex.editface.changes.GetterSetter.Effect;
import com.cyvidex.editface.changes.GetterSetter.ReshapeFaceVectors;
import com.cyvidex.editface.changes.HandlingMemory.DataManager;
import com.cyvidex.editface.changes.MindWorking.GetSnapshotImage;
import com.cyvidex.editface.changes.MyApplication;
import com.cyvidex.editface.changes.PhotoProcessing.NextImageActivityAkira;
import com.cyvidex.editface.changes.PhotoProcessing.ProductInterstitialFragment;
import com.cyvidex.makeme.old.age.face.app.free.R;
import com.apptly.glJni.GL2JNILib;
import com.google.android.gms.common.util.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.microedition.khronos.opengles.GL10;

public abstract class Model {

	/**
	 * The no-argument constructor binds this handler to the Looper of the thread that first
	 * initializes the Model class, so every posted Runnable runs on that thread. It is shared by
	 * all instances.
	 */
	@SuppressLint("HandlerLeak")
	public static final Handler handler = new Handler() ;

	/**
	 * setUpRenderer joins these file stems with ".png" or ".tga". writeFiles spells the same names
	 * as literals, so a rename here must also be made there.
	 */
	static final String FACE_NAME = "/face";
	static final String FATB_NAME = "/fatb";
	static final String FATS_NAME = "/fats";
	static final String UFAT_NAME = "/Ufat";
	static final String WIG2_NAME = "/wig2";


	/**
	 * Delay in milliseconds, used as the default audio offset and video delay for exports; 2000
	 * becomes "-itsoffset 2.0" in the ffmpeg command.
	 */
	protected static final int SNAPSHOT_DELAY = 2000;
	protected static final String TAG = "iaminw";

	protected int currentAudioDelay = SNAPSHOT_DELAY;
	protected int currentVideoAction = 0;
	protected int currentVideoDelay = SNAPSHOT_DELAY;
	/**
	 * Video length in milliseconds (6000), passed to ffmpegPipe; setCurrentVideoParameters resets
	 * it to the same value.
	 */
	protected int currentVideoLength = 3000 * 2;
	public String currentVideoName = null;
	public boolean didEdit = false;
	
	protected boolean doFilesExist = false;

	protected boolean isLoadingFace = false;

	protected boolean isMale = true;

	public boolean isSavingVideo = false;
	protected boolean isSetUp = true;

	public boolean isShowingProductInterstitial = false;

	protected String imageDirPath;
	/**
	 * Static, so each new Model overwrites the context for all instances. Many methods cast it to
	 * NextImageActivityAkira, and any other Context type makes those casts throw.
	 */
	protected static Context mContext = null;

	protected NativeCHandling nativeCHandling;

	
	/*
	 * keep track of cross effects
	 * (-1 is unset)
	 */
	public static class CrossEffects implements Serializable {
		/**
		 * Ten slots; initializeCreate refills every slot with -1, while resetCrossEffects leaves
		 * this array untouched.
		 */
		public int[] crossEffects = new int[10];
	};
	protected CrossEffects mCrossEffects = new CrossEffects();

	
	protected Effect purchasingEffect;

	protected Effect effect ;
	
	protected boolean mHasTakenSnapshot = false;

	protected boolean mInitSnapshot = false;
	

	public boolean mSaveImageToGallery = false;

	protected boolean mSaveVideo = false;

	protected boolean mTakeSnapshot = false;
	
	protected boolean mTakeSnapshotForShare = false;

	public ProgressDialog progressDialog = null;

	protected ProductInterstitialFragment productInterstitialFragment;

	/**
	 * Frame counter that wraps at 100 in render; it gates the share-menu launch.
	 */
	int renderCount = 0;
	
	protected boolean shouldDoAction = false;

	public boolean shouldExitEditMode = false;
	
	public boolean shouldLaunchShareMenu = false;
	
	protected boolean shouldResetEvent = true;

	public boolean shouldStartFullmoon = false;
	
	public boolean shouldUpdateFace = true;
	
	boolean wasShowingMixTab = false;
	
	/**
	 * Two parallel flag sets, current and "Org"; resetCrossEffects clears both sets together.
	 */
	public boolean bWolfOnOrg, bZombieOnOrg, bVampireOnOrg, bSketchOnOrg, bRobotOnOrg, bSantaOnOrg;
	public boolean bWolfOn, bZombieOn, bVampireOn, bSketchOn, bRobotOn, bSantaOn;
	
	public boolean bFatOnOrg, bOldOnOrg, bBaldOnOrg, bStacheOnOrg, bBeardOnOrg, bBrowOnOrg;
	public boolean bFatOn, bOldOn, bBaldOn, bStacheOn, bBeardOn, bBrowOn;
	
	public String currentJpegName;

	/**
	 * Order matters here: nativeCHandling must exist before resetCrossEffects runs, because that
	 * call immediately uses its GL library.
	 */
	protected Model(Context context, String imageDirPath) {
		this.mContext = context;
		Log.e(TAG, "Model: " + imageDirPath);

		this.imageDirPath = imageDirPath;
		nativeCHandling = new NativeCHandling(DataManager.getBlazarPath());
		resetCrossEffects();
	}

	/**
	 * Prepares the native library for a newly created face: init calls in the same order
	 * initRenderer uses (without viewport, modify file or animation), then marks every
	 * cross-effect slot unset and restarts the frame counter.
	 */
	public void initializeCreate(Bitmap image){
		GL2JNILib gl2jniLib = nativeCHandling.getGl2jniLib();
		gl2jniLib.initJNI();
		gl2jniLib.setDeviceParam(0);
		gl2jniLib.initACP();
		gl2jniLib.setCurrFace(1);
		
		for (int i = 0; i < mCrossEffects.crossEffects.length; ++i) {
			mCrossEffects.crossEffects[i] = -1;
		}

		renderCount = 0;
	}
	
	public boolean hasTakenSnapshot() {
		return this.mHasTakenSnapshot;
	}
	
	public void showProgressDialog(final String message) {
		// The worker thread only hops back onto the handler thread, so the dialog is always
		// created there whatever thread calls this.
		new Thread(new Runnable() {
	        @Override
	        public void run() {
	            handler.post(new Runnable() {
	                @Override
	                public void run() {
	                	// Dismiss any dialog that is still showing before opening a new one.
	                    dismissProgressDialog();
	                    progressDialog = ProgressDialog.show(mContext, "", message,
	                            true, true);
	                    progressDialog.setCancelable(false);
	                    progressDialog.show();
	                }
	            });
	        }
	    }).start();
	}
	
	/**
	 * Safe to call repeatedly: the field is cleared after dismissal, so a second call does
	 * nothing. Exceptions from a detached window are printed rather than thrown.
	 */
	public void dismissProgressDialog() {
	    try {
	        if (progressDialog != null) {
	            progressDialog.dismiss();
	            progressDialog = null;
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	/**
	 * Only requests the save. The next render call sees mSaveImageToGallery, registers the file,
	 * then posts a toast and the dialog dismissal.
	 */
	public void saveImageToGallery() {
		showProgressDialog(MyApplication.context().getString(R.string.saving_image_to_gallery));
		mSaveImageToGallery = true;
	}
	
	/**
	 * Clearing mHasTakenSnapshot lets callers poll hasTakenSnapshot until render has exported the
	 * frame and set it back to true.
	 */
	public void takeSnapshot() {
		showProgressDialog(MyApplication.context().getResources().getString(R.string.please_wait));
		mHasTakenSnapshot = false;
		mTakeSnapshotForShare = false;
		mTakeSnapshot = true;
	}
	
	/**
	 * Same as takeSnapshot, but exportSnapshot sees mTakeSnapshotForShare and reads pixels through
	 * the overridable getPixels instead of GetSnapshotImage directly.
	 */
	public void takeSnapshotForShare() {
		showProgressDialog(MyApplication.context().getResources().getString(R.string.please_wait));
		mHasTakenSnapshot = false;
		mTakeSnapshotForShare = true;
		mTakeSnapshot = true;
	}
	
	/**
	 * The file at /OldMyFaceApp/effect holds both the effect and the gender flag; both fields are
	 * replaced from it.
	 */
	public void readEffectFile() {
		File dir = new File(Environment.getExternalStorageDirectory(), "/OldMyFaceApp");
		if (!dir.exists()) {
			dir.mkdir();
		}
		AllEffectsFilez allEffectsFilez = AllEffectsFilez.read(dir.toString() + "/effect");
		this.effect = allEffectsFilez.effect; 
		this.isMale = allEffectsFilez.isMale;
	}
	
	/**
	 * Stores the effect in memory first, then persists it with the current isMale, so
	 * readEffectFile restores the pair as written.
	 */
	public void saveEffect(Effect effect) {
		this.effect = effect;
		File dir = new File(Environment.getExternalStorageDirectory(), "/OldMyFaceApp");
		if (!dir.exists()) {
			dir.mkdir();
		}
		AllEffectsFilez allEffectsFilez = new AllEffectsFilez(effect, isMale);
		allEffectsFilez.writeFile(dir.toString() + "/effect");
	}
	
	/*
	 * Write the effects file then set snapshot to refresh image
	 */
	public void setEffect(Effect effect) {
		saveEffect(effect);
		mInitSnapshot = true;
		mTakeSnapshot = false;
		mHasTakenSnapshot = false;
	}

	/**
	 * Same flag reset as setEffect and resetSnapshot, without touching the stored effect or its
	 * file.
	 */
	public void setEffectNoSave() {
		mInitSnapshot = true;
		mTakeSnapshot = false;
		mHasTakenSnapshot = false;
	}

	public Effect getEffect() {
		return this.effect;
	}

	public boolean isMale() {
		return this.isMale;
	}
	
	public NativeCHandling getNativeCHandling() {
		return nativeCHandling;
	}

	public void resetSnapshot() {
		this.mInitSnapshot = true;
		this.mTakeSnapshot = false;
		this.mHasTakenSnapshot = false;
	}

	/**
	 * Builds a face from a captured bitmap. The native call reads the coordinates file written
	 * just before it, so the coordinates must be written first. With a null bitmap nothing is
	 * written and no face is built.
	 */
	public void writeFiles(Bitmap bitmap, ReshapeFaceVectors facefactors) {
		Log.i(TAG, " bitmap == " + bitmap + "  facefactors == " + facefactors);
		if (bitmap != null) {
			File dir = new File(Environment.getExternalStorageDirectory(), "/OldMyFaceApp");
			if (!dir.exists()) {
				dir.mkdir();
			}
			
			Log.e(TAG, "writeFiles: " + dir.toString());

			// Write the feature points to local file FaceCoordinates.txt
			FaceVectorsFile facepts = FaceVectorsFile.CreateFromFaceVectors(facefactors, bitmap.getHeight());
			// The coordinates are built with the bitmap height before being saved to the path that
			// faceInitializeRaw later reads.
			facepts.writeFile(dir.getAbsolutePath() + "/FaceCoordinates.txt");

			// ARGB pixels in row-major order with stride equal to the width; for a 640x480 bitmap
			// the array has 307200 entries.
			int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];

			bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());


			GL2JNILib gl2jniLib = nativeCHandling.getGl2jniLib();
			// Mesh and teeth paths come from NativeCHandling; the five texture paths and the
			// coordinates file are under /OldMyFaceApp, matching the names setUpRenderer loads
			// later.
			int re = gl2jniLib.faceInitializeRaw( nativeCHandling.getFace_meshpath()
					,nativeCHandling.getFatb_mesh_path()
					,nativeCHandling.getMrph_mesh_path()
					,nativeCHandling.getMrph_point_path()
					,nativeCHandling.getTeeth_texture_path()
					,dir.toString()+"/fatb.png"
					,dir.toString()+"/fats.png"
					,dir.toString()+"/Ufat.png"
					,dir.toString()+"/wig2.png"
					,dir.toString()+"/face.png"
					,nativeCHandling.getTeeth2_texture_path()
					,dir.toString()+"/FaceCoordinates.txt"
					,pixels
					,bitmap.getWidth()
					,bitmap.getHeight() );


			// A return of 0 is only logged; processing continues either way.
			if(re==0){  
				Log.i(TAG, "error creating face ");
			}else{
				Log.i(TAG, " face created");
			}

			// Runs whether or not face creation succeeded.
			gl2jniLib.makeFatReq();


		}
	}
	
	/**
	 * Writes the native library's current feature points to the same FaceCoordinates.txt that
	 * writeFiles and setUpRenderer use, so later loads pick up edited points.
	 */
	public void saveFeaturePoints() {
		File dir = new File(Environment.getExternalStorageDirectory(), "/OldMyFaceApp");
		if (!dir.exists()) {
			dir.mkdir();
		}

		GL2JNILib gl2jniLib = nativeCHandling.getGl2jniLib();
		gl2jniLib.saveFeaturePoints(dir.toString() + "/FaceCoordinates.txt");
	}
	
	/**
	 * Reset path from render: full native init for the given surface size, then setEffect, which
	 * also rewrites the effect file and clears the snapshot flags.
	 */
	public void initRenderer(int screenWidth, int screenHeight) {
		GL2JNILib gl2jniLib = nativeCHandling.getGl2jniLib();
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;

		gl2jniLib.setViewport(screenWidth, screenHeight);
		gl2jniLib.initJNI();
		gl2jniLib.loadmodify( nativeCHandling.getFaceModifyPath(), 0);
		gl2jniLib.setDeviceParam(0);
		gl2jniLib.initACP();
		gl2jniLib.setCurrFace(1);
		gl2jniLib.initAnimate(1);
		setEffect(this.effect);
	}

	/**
	 * Load path from render: same native init as initRenderer, then rebuilds the face from the
	 * texture files already on disk instead of from a bitmap.
	 */
	public void setUpRenderer(int screenWidth, int screenHeight) {
		GL2JNILib gl2jniLib = nativeCHandling.getGl2jniLib();
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;

		gl2jniLib.setViewport(screenWidth, screenHeight);
		gl2jniLib.initJNI();
		gl2jniLib.loadmodify( nativeCHandling.getFaceModifyPath(), 0);
		gl2jniLib.setDeviceParam(0);
		gl2jniLib.initACP();
		gl2jniLib.setCurrFace(1);
		gl2jniLib.initAnimate(1);

		
		// The suffix test looks at face.png under /OldMyFaceApp, while the face texture itself is
		// read from imageDirPath with the chosen suffix.
		String imgSuffix = ".png"; 
		
		File dir = new File(Environment.getExternalStorageDirectory(), "/OldMyFaceApp");
		if (!dir.exists()) {
			dir.mkdir();
		}
		String allPath = dir.toString();

		// Fall back to .tga textures when no .png face exists
		if(!new File(allPath+"/face.png").exists()){
			imgSuffix = ".tga"; 
		}

		// A return of 0 is only logged; render still draws and continues.
		int re = gl2jniLib.faceInitialize(nativeCHandling.getFace_meshpath(),
				nativeCHandling.getFatb_mesh_path(),
				nativeCHandling.getMrph_mesh_path(), 
				nativeCHandling.getMrph_point_path(),
				nativeCHandling.getTeeth_texture_path(), allPath + FATB_NAME + imgSuffix,
				allPath + FATS_NAME + imgSuffix,
				allPath + UFAT_NAME + imgSuffix,
				allPath + WIG2_NAME + imgSuffix,
				imageDirPath + FACE_NAME + imgSuffix,
				nativeCHandling.getTeeth2_texture_path(), allPath+"/FaceCoordinates.txt");

        if (re == 0) {
            Log.e(TAG,"Error in initializing existing face");
        }
	}

	/**
	 * Per-frame entry, given a GL10 and the surface size. At most one of the two setup branches
	 * runs, and never on the same frame as a snapshot read before drawing. After faceDraw the
	 * one-shot flags are consumed, and UI work is posted to the handler.
	 */
	public void render(Context context, GL10 gl, int surfaceWidth, int surfaceHeight) {
		this.handleRevealActions();
		// With the default field values (isSetUp true, shouldResetEvent true) the first frame
		// takes the reset branch; setLoaded clears shouldResetEvent so the reset branch is
		// skipped.
		if (!this.isSetUp) {
			Log.i(TAG, "if (!this.isSetUp)");
			this.isSetUp = true;
			this.shouldResetEvent = false;
			this.setUpRenderer(surfaceWidth, surfaceHeight);
			this.shouldDoAction = true;
		} else if (this.shouldResetEvent) {
			Log.i(TAG, " else if (this.shouldResetEvent) surfaceWidth == " + surfaceWidth + "  surfaceHeight == " + surfaceHeight);
			this.shouldResetEvent = false;
			this.isSetUp = true;
			this.initRenderer(surfaceWidth, surfaceHeight);
			// The subclass hook runs after the renderer is initialized, and touches are re-enabled
			// only after both finish.
			this.writeFiles();
			this.shouldDoAction = true;

			handler.post(new Runnable() {
				@Override
				public void run() {
					((NextImageActivityAkira)mContext).getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				}
			});
		}
		nativeCHandling.getGl2jniLib().faceDraw(surfaceWidth, surfaceHeight);
		if (this.isSetUp) {
			Log.i(TAG, " if (this.isSetUp)");
			WindowManager windowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(displayMetrics);
			int width = displayMetrics.widthPixels;
			// Export sizes come from the display width and the activity's effect view height; the
			// face itself is drawn with the surface size.
			int effectViewHeight = ((NextImageActivityAkira) mContext).getEffectViewHeight();

			// Only one of snapshot or video export is handled per frame, and a pending snapshot
			// wins. The snapshot and video sizes come from the display width and the effect view
			// height, not from the surface size.
			if (this.mTakeSnapshot) {
				Log.i(TAG, " if (this.mTakeSnapshot)");

				exportSnapshot(gl,width,effectViewHeight);
				this.mTakeSnapshot = false;
				this.mHasTakenSnapshot = true;

				handler.post(new Runnable() {
					@Override
					public void run() {
						// Dismissed on the handler's thread, where showProgressDialog creates the dialog.
						dismissProgressDialog();
						((NextImageActivityAkira)mContext).getWindow().clearFlags(
								WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					}
				});
			} else if (this.mSaveVideo) {
				this.mSaveVideo = false;
				this.isSavingVideo = true;
				this.exportVideo(width, effectViewHeight);

				handler.post(new Runnable() {
					@SuppressLint("WrongConstant")
					@Override
					public void run() {
						Toast.makeText(mContext, R.string.video_saved, Toast.LENGTH_LONG).show();
					}
				});
			}
			 
			// This check must stay after the snapshot step. exportSnapshot sets currentJpegName in
			// the same frame, and saveImageToGallery only registers that name. With no snapshot
			// taken yet it returns false, and only the dialog dismissal is posted.
			if (this.mSaveImageToGallery) {
				this.mSaveImageToGallery = false;
				final boolean saved = this.saveImageToGallery(gl,surfaceWidth,surfaceHeight);
				 handler.post(new Runnable() {
					@SuppressLint("WrongConstant")
					public void run() {
						if (saved) Toast.makeText(mContext, R.string.image_saved, Toast.LENGTH_LONG).show();
						dismissProgressDialog();
					}
				});
			}
			
			// renderCount cycles 0 to 99, so the share menu launches only on a frame where the
			// count is 31 to 99; a request made right after a wrap waits about 31 frames.
			if (shouldLaunchShareMenu && renderCount > 30 ) {
				shouldLaunchShareMenu = false;
				handler.post( new Runnable() {
					@Override
					public void run() {
						((NextImageActivityAkira)mContext).mFaceChangerFragment.shouldLaunchShareMenu = false;
						((NextImageActivityAkira)mContext).mFaceChangerFragment.shareButtonClick();
					}
				});
				
			}
			
			// Incremented only while isSetUp is true, then wrapped: 99 becomes 100, then 0.
			++ renderCount;
			renderCount %= 100;

		}
		this.handlePostRenderingActions();
	}

	/**
	 * Sets the output name, builds an ffmpeg argument list, and hands it to the native pipe. The
	 * gallery registration, dialog dismissal and isSavingVideo reset run later on the handler
	 * thread.
	 */
	public void exportVideo(int screenWidth, int screenHeight) {
		// Scale to a width of 512 with an even height
		int vidWidth = 512;
		// Keeps the aspect ratio at a width of 512, and yuv420p needs an even height. Example:
		// width 1080, height 1500 gives 711.1, then 711, then 710.
		int vidHeight = (int)((float)vidWidth / screenWidth * screenHeight);
		if (vidHeight % 2 != 0) --vidHeight;

		// The name has one-second resolution, so two exports in the same second share a file name;
		// ffmpeg's -y overwrites the older file.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		Date now = new Date();
		String current_date_time = formatter.format(now);
		currentVideoName = current_date_time + ".mp4";
		
		final String videoDir = DataManager.getExportPath() + "/" + "Video";
		final String videoFile = videoDir + "/" + currentVideoName;
		
		(new File(videoDir)).mkdirs();
		// Resets currentVideoLength and currentVideoDelay before they are passed to ffmpegPipe
		// below.
		setCurrentVideoParameters(currentVideoAction);

		String vidSize = vidWidth + "x" + vidHeight;

		// One argument per line. The first input is the sound file, offset by currentAudioDelay in
		// seconds. The second input is raw RGBA frames at 20 fps and vidSize read from standard
		// input ("-i -"). The vflip filter turns the frames upright for the bottom-up rows that GL
		// reads.
		String ffmpegAltCmd = "ffmpeg\n" + "-y\n" + "-itsoffset\n" + (currentAudioDelay / 1000.f) + "\n" + "-i\n"
				+ getVideoSoundPath(currentVideoAction) + "\n" + "-r\n" + 20 + "\n-f\nrawvideo\n-pix_fmt\nrgba\n"
				+ "-s\n" + vidSize + "\n" + "-i\n-\n" + "-preset\nultrafast\n" + "-vf\nvflip\n" + "-pix_fmt\nyuv420p\n"
				+ "-c:a\naac\n" + "-strict\nexperimental\n" + "-async\n1\n" + videoFile;


		GL2JNILib gl2jniLib = nativeCHandling.getGl2jniLib();
		// The width, height and rate of 20 given here must match the -s and -r values in the
		// command, or the raw frames are misread.
		gl2jniLib.ffmpegPipe(ffmpegAltCmd, vidWidth, vidHeight, currentVideoAction, currentVideoLength, currentVideoDelay, 20);

		// Posted only after ffmpegPipe returns.
		handler.post(new Runnable() {
			@Override
			public void run() {
				exportToGallery(videoFile);
				dismissProgressDialog();
				isSavingVideo = false;
			}
		});
	}

    /**
     * Registers a finished video in MediaStore and asks the media scanner to index it. Every path,
     * including read failures, inserts the same row, differing only in duration. It returns the
     * inserted URI, or null when the application context is missing.
     */
    @SuppressLint("WrongConstant")
    public Uri exportToGallery(String videoFilePath) {
	    final Context appContext = MyApplication.context();
	    
	    // app context may be null
	    if(appContext == null) {
	    	Toast.makeText(mContext, "Failed to export video.", Toast.LENGTH_LONG).show();
	    	return null;
	    }
	    
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        File videoFile = new File(videoFilePath);
        try {
            FileInputStream inputStream = new FileInputStream(videoFile.getAbsolutePath());
            try {
                mmr.setDataSource(inputStream.getFD());
                inputStream.close();
                String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // Fallback duration of 6000 ms, equal to the default currentVideoLength; it
                // applies when the metadata lacks a duration.
                long durationLong = 6000L;
                if (duration != null) {
                    durationLong = Long.parseLong(duration);
                }
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                values.put(MediaStore.Video.Media.DATA, videoFilePath);
                values.put(MediaStore.Video.Media.SIZE, videoFile.length());
                values.put(MediaStore.Video.Media.DURATION, durationLong);
                values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
                Uri uri = appContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+ videoFilePath)));
                return uri;
            } catch (Exception e) {
                e.printStackTrace();
                IOUtils.closeQuietly(inputStream);

                mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                values.put(MediaStore.Video.Media.DATA, videoFilePath);
                values.put(MediaStore.Video.Media.SIZE, videoFile.length());
                values.put(MediaStore.Video.Media.DURATION, 6000L);
                values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
                Uri uri = appContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+ videoFilePath)));
                return uri;
            }
        } catch (Exception e) {
            e.printStackTrace();

            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.Media.DATA, videoFilePath);
            values.put(MediaStore.Video.Media.SIZE, videoFile.length());
            values.put(MediaStore.Video.Media.DURATION, 6000L);
            values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
            Uri uri = appContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+ videoFilePath)));
            return uri;
        } finally {
            try {
                mmr.release();
            } catch (IOException ignored) {
            }
        }
    }

	/**
	 * Gives the same 6000 ms length and 2000 ms delay whatever videoType is passed.
	 */
	public void setCurrentVideoParameters(int videoType) {
		currentVideoLength = 3000 * 2;
		currentVideoDelay = SNAPSHOT_DELAY;
	}
	
	/**
	 * Called at the end of each render frame. It consumes two one-shot flags, each cleared before
	 * its work starts so it fires once.
	 */
	public void handlePostRenderingActions() {
		if (this.shouldStartFullmoon) {
			this.shouldStartFullmoon = false;
			
			try {
				// The worker only posts to the handler, so the toast and
				// prepareWolfifyTransformation run on the handler thread.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						Model.handler.post(new Runnable() {

							@Override
							public void run() {
								Toast toastMessage = Toast.makeText(mContext, "Tap!", Toast.LENGTH_LONG);
								toastMessage.setGravity(Gravity.CENTER, 0, 0);
								toastMessage.show();
								
								((NextImageActivityAkira)Model.mContext).prepareWolfifyTransformation();
								
								// Poll until the full moon transformation has finished
								new Thread() {
									public void run () {
										// Polls every 500 ms until the native library reports the
										// transformation finished, then posts
										// finishWolfifyTransformation once and exits.
										while (true) {
											if (nativeCHandling.getGl2jniLib().checkWolfifyFullMoonFinished()) {
												handler.post(new Runnable() {
													@Override
													public void run() {
														if (mContext != null) {
															((NextImageActivityAkira)mContext).finishWolfifyTransformation();
														}
													}
												});
												break;
											} else {
												try {
													Thread.sleep(500);
													Log.e(TAG, "Waiting to finish transformation");
												} catch (Exception e) {
													
												}
											}
										}
									}
								}.start();
							}
							
						});
			}}).start();
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Starts the native transformation on the render thread right away, while the UI
			// preparation and the polling thread start later on the handler thread.
			nativeCHandling.getGl2jniLib().startWolfifyFullMoon();
		}
		// Set by hideProgressBar. The UI work here therefore happens only after the next rendered
		// frame, not at the moment hideProgressBar is called.
		if (this.isLoadingFace) {
			this.isLoadingFace = false;
			try {
				new Thread(new Runnable() {

					@Override
					public void run() {
						Model.handler.post(new Runnable() {

							@Override
							public void run() {
								((NextImageActivityAkira)Model.mContext).hideProgressBar();
								if (Model.this.shouldExitEditMode) {
									Model.this.shouldExitEditMode = false;
									Model.this.exitEditMode();
								}
								((NextImageActivityAkira) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
							}
							
						});}
				}).start();
					
				} catch (Exception e) { }
		}
	}
	
	public void onViewCreated() { 
		// override me!
	}
	
	/**
	 * The worker thread only forwards the call to the activity on the handler thread.
	 */
	public void showProgressBar() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Model.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((NextImageActivityAkira)Model.mContext).showProgressBar();
                        }
                    });
                }
            }).start();
	}
	
	/**
	 * Does not hide anything directly. After a 100 ms pause it sets isLoadingFace on the handler
	 * thread, and the next render frame performs the hiding in handlePostRenderingActions.
	 */
	public void hideProgressBar() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try { Thread.sleep(100); } catch (Exception e) { }
                Model.handler.post(new Runnable() { 
                    @Override
                    public void run() {
                    	isLoadingFace = true;
                    }
                });
            }
        }).start();
	}
	
    public void postAmazonBuy(String sku) {
    	// override me!
    }

    public void handleRevealActions() {
    	// override me!
    }
	
	/**
	 * Hides the share and effect lists, shows the edit controls and enters native edit mode. It
	 * records whether the mix tab was visible so exitEditMode can bring it back.
	 */
	@SuppressLint("WrongConstant")
	public void prepareEditMode() {
		((NextImageActivityAkira)this.mContext).findViewById(R.id.shareButton).setVisibility(View.INVISIBLE);
		((NextImageActivityAkira)this.mContext).findViewById(R.id.edit_control_view).setVisibility(View.VISIBLE);
		((NextImageActivityAkira)this.mContext).findViewById(R.id.effects_scroll_view).setVisibility(View.GONE);
		((NextImageActivityAkira)this.mContext).findViewById(R.id.effect_tab).setVisibility(View.INVISIBLE);
		if (((NextImageActivityAkira)this.mContext).findViewById(R.id.mix_scrolls).getVisibility() == View.VISIBLE) {
			wasShowingMixTab = true;
			((NextImageActivityAkira)this.mContext).findViewById(R.id.effect_scrolls).setVisibility(View.GONE);
			((NextImageActivityAkira)this.mContext).findViewById(R.id.mix_scrolls).setVisibility(View.GONE);
		}
		nativeCHandling.getGl2jniLib().enterToEditMode();
	}
	
	public void closeDetailView() {
		// override me!
	}
	
	public boolean didChangeEffect() {
		// override me!
		return false;
	}
	
	/**
	 * Reverses prepareEditMode. Each lookup except the effects scroll view is null-checked, so a
	 * layout without some of these views is tolerated.
	 */
	@SuppressLint("WrongConstant")
	public void exitEditMode() {
		ImageView view = ((NextImageActivityAkira)this.mContext).findViewById(R.id.shareButton);
		((NextImageActivityAkira)this.mContext).findViewById(R.id.effects_scroll_view).setVisibility(View.VISIBLE);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		View editControls = ((NextImageActivityAkira)this.mContext).findViewById(R.id.edit_control_view);
		if (editControls != null) {
			editControls.setVisibility(View.INVISIBLE);
		}
		View tab = ((NextImageActivityAkira)this.mContext).findViewById(R.id.effect_tab);
		if (tab != null) {
			tab.setVisibility(View.VISIBLE);
		}
		// When the mix tab was showing before editing, it is restored in place of the plain effect
		// list, and the record is cleared.
		if (wasShowingMixTab) {
			wasShowingMixTab = false;
			View scrolls = ((NextImageActivityAkira)this.mContext).findViewById(R.id.effect_scrolls);
			if (scrolls != null) {
				scrolls.setVisibility(View.GONE);
			}
			View mixScrolls = ((NextImageActivityAkira)this.mContext).findViewById(R.id.mix_scrolls);
			if (mixScrolls != null) {
				mixScrolls.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/*
	 * Sets done loading now that locally have files for snapshot
	 */
	public void setLoaded() {
		// Marks the files on disk as ready and the snapshot as taken, and turns off the reset
		// branch so render won't reinitialize or call writeFiles.
		doFilesExist = true;
		mInitSnapshot = false;
		mTakeSnapshot = false;
		mHasTakenSnapshot = true;
		shouldResetEvent = false;
	}

	private int screenWidth;


	private int screenHeight;

	public void handleActionDown() {
		// override me!
	}
	
	public void handleActionUp() {
		// override me!
	}
	
	/**
	 * Maps touch coordinates to 0..1 with y growing upward before forwarding them. Example: on a
	 * 1000x800 view, a touch at (250, 200) becomes x 0.25, y 0.75. Only down events and up events
	 * also call the subclass hooks.
	 */
	@SuppressLint("WrongConstant")
	public void handleAction(final Context context, MotionEvent event, float width, float height) {
		float x = event.getX() / width;
		float y = 1.0f - event.getY() / height;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			nativeCHandling.getGl2jniLib().handleActionDown(x, y);
			handleActionDown();
			break;
		case MotionEvent.ACTION_UP:
			nativeCHandling.getGl2jniLib().handleActionUp(x, y);
			handleActionUp();
			break;
		case MotionEvent.ACTION_MOVE:
				nativeCHandling.getGl2jniLib().handleActionMove(x, y);
			break;
		default:
			break;
		}	
	}
	
	/**
	 * Registers the JPEG that exportSnapshot last wrote; it neither reads pixels nor writes a
	 * file. It returns false when no snapshot name exists yet or when the insert throws.
	 */
	public boolean saveImageToGallery(GL10 gl, int width, int height) {
		String finalPath = DataManager.getExportPath();
		if (currentJpegName == null) {
			Log.e(TAG, "error: currentJpegName is null");
			return false;
		}
		ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        // The path must match where exportSnapshot writes: export path, "/Image/", then the same
        // currentJpegName.
        values.put(MediaStore.Images.ImageColumns.DATA, finalPath + "/Image/" + currentJpegName);
        try {
        	MyApplication.context().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
        	Log.e(TAG, "error: failed to insert URI");
        	return false;
        }
        return true;
	}
	
	public void setSelectedEffect() {
		// override me
	}

	/**
	 * Reads the frame, writes it as a JPEG and records its name in currentJpegName. It returns the
	 * full path, or null if writing fails.
	 */
	public String exportSnapshot(GL10 gl,
										int screenWidth,
										int screenHeight) {	
		Log.e(TAG, "exportSnapshot == " + screenWidth);
		// Half the amount by which the height exceeds the width, passed as the x start of the
		// read; for 1080 wide by 1300 high it is 110.
		int offset = (screenHeight - screenWidth) / 2;
		Bitmap bitmap;
		// The share flag is cleared as it is read, so the next plain snapshot goes back to
		// GetSnapshotImage.
		if (mTakeSnapshotForShare) {
			mTakeSnapshotForShare = false;
			bitmap = getPixels(offset,0,screenWidth,screenHeight, gl);
		} else {
			bitmap = GetSnapshotImage.savePixels(offset,0,screenWidth,screenHeight, gl);
		}
		
		String folderpath = DataManager.getExportPath() + "/Image/";
		Log.e(TAG,"exportSnapshot: " + folderpath);

		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd_HH-mm-ss");
		Date now = new Date();

		String current_date_time = formatter.format(now);

		currentJpegName = current_date_time + ".jpg";
		String jpegName = currentJpegName;
		File folder = new File(folderpath);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File file = new File(folder, jpegName);
		// Names have one-second resolution, so a second export in the same second replaces the
		// earlier file.
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream fout = new FileOutputStream(file);
			// JPEG at quality 50.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fout);

			fout.close();

			Log.e(TAG,"exportSnapshot == " + folderpath + jpegName);
			return folderpath + jpegName;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			return null;
		}  

	}

	/**
	 * Overridable read used only for share snapshots; the base version matches the plain snapshot
	 * read.
	 */
	public Bitmap getPixels(int x, int y, int width, int height, GL10 gl) {
		return GetSnapshotImage.savePixels(x, y, width, height, gl);
	}
	
	public void updateEffectsHorizontalScrollView() throws DetectEffectException {
		
	}
	
	public void writeFiles() {
		// override me
	}
	
	/**
	 * Records the unlock in shared preferences under the effect's SKU, then refreshes the effect
	 * list. A DetectEffectException from getSKU is printed rather than thrown, and the refresh may
	 * still throw it.
	 */
	public void unlockEffect(Effect effect) throws DetectEffectException {
		String sku = "";
		try {
			sku = effect.getSKU();
		} catch (DetectEffectException e) {
			e.printStackTrace();
		}
        if (sku.equals("")) {
            Log.e("Model", "sku is null!");
        }
        // commit() writes synchronously, so the value is stored before the list refresh below
        // runs.
        SharedPreferences.Editor edit = ALAppController.getSharedPreference().edit();
        edit.putBoolean(sku, true);
        edit.commit();
        updateEffectsHorizontalScrollView();
	}
	
	public void addCousumables() {}

	/**
	 * Clears both sets of flag fields and switches off twelve native cross effects. The
	 * constructor calls it, so nativeCHandling must already exist.
	 */
	public void resetCrossEffects() {
	    GL2JNILib gl2jniLib = nativeCHandling.getGl2jniLib();
		
		bWolfOn = bZombieOn = bVampireOn = bSketchOn = bRobotOn = bSantaOn = false;
		bFatOn = bOldOn = bBaldOn = bStacheOn = bBeardOn = bBrowOn = false;
		bWolfOnOrg = bZombieOnOrg = bVampireOnOrg = bSketchOnOrg = bRobotOnOrg = bSantaOnOrg = false;
		bFatOnOrg = bOldOnOrg = bBaldOnOrg = bStacheOnOrg = bBeardOnOrg = bBrowOnOrg = false;
		

        gl2jniLib.setCrossEffect(2, false);
        gl2jniLib.setCrossEffect(0, false);
        gl2jniLib.setCrossEffect(1, false);
        gl2jniLib.setCrossEffect(6, false);
        gl2jniLib.setCrossEffect(4, false);
        gl2jniLib.setCrossEffect(13, false);
        gl2jniLib.setCrossEffect(10, false);
        gl2jniLib.setCrossEffect(5, false);
        gl2jniLib.setCrossEffect(15, false);
        gl2jniLib.setCrossEffect(8, false);
        gl2jniLib.setCrossEffect(3, false);
        gl2jniLib.setCrossEffect(14, false);

    }
	
	/**
	 * Leaves edit mode, discards the native edit result and sets the shared flag that asks for an
	 * interstitial.
	 */
	public void prepareToGoBackToScrollView() {
		exitEditMode();
		getNativeCHandling().getGl2jniLib().cancelEditResult();
		ALAppController.shouldShowInterstitial = true;
	}
	
	/**
	 * The interstitial fragment is always removed; a purchase of purchasingEffect starts only when
	 * the yes button's id is passed.
	 */
	public void onFragmentInteraction(int flag) {		
		((NextImageActivityAkira)mContext).getFragmentManager().beginTransaction().remove(productInterstitialFragment).commit();
		isShowingProductInterstitial = false;
        if (flag == R.id.yesbutton) {
        	((NextImageActivityAkira)mContext).purchaseEffect(purchasingEffect);
        }
	}
	
	public void scrollToStore() {
		// Override me!
	}
	
	/**
	 * Each of the three tab handlers shows exactly one of the effect, mix and video lists, then
	 * refreshes. Refresh failures are printed, not propagated.
	 */
	@SuppressLint("WrongConstant")
	public void effectRadioButtonTapped() {
		((NextImageActivityAkira)mContext).findViewById(R.id.effect_scrolls).setVisibility(View.VISIBLE);
		((NextImageActivityAkira)mContext).findViewById(R.id.mix_scrolls).setVisibility(View.GONE);
		((NextImageActivityAkira)mContext).findViewById(R.id.video_scrolls).setVisibility(View.GONE);
		try {
			updateEffectsHorizontalScrollView();
		} catch (DetectEffectException e) {
			e.printStackTrace();
		} 
	}
	
	@SuppressLint("WrongConstant")
	public void crossEffectRadioButtonTapped() {
		((NextImageActivityAkira)mContext).findViewById(R.id.effect_scrolls).setVisibility(View.GONE);
		((NextImageActivityAkira)mContext).findViewById(R.id.mix_scrolls).setVisibility(View.VISIBLE);
		((NextImageActivityAkira)mContext).findViewById(R.id.video_scrolls).setVisibility(View.GONE);
		try {
			updateEffectsHorizontalScrollView();
		} catch (DetectEffectException e) {
			e.printStackTrace();
		} 
	}
	
	@SuppressLint("WrongConstant")
	public void videoEffectRadioButtonTapped() {
		((NextImageActivityAkira)mContext).findViewById(R.id.effect_scrolls).setVisibility(View.GONE);
		((NextImageActivityAkira)mContext).findViewById(R.id.mix_scrolls).setVisibility(View.GONE);
		((NextImageActivityAkira)mContext).findViewById(R.id.video_scrolls).setVisibility(View.VISIBLE);
		try {
			updateEffectsHorizontalScrollView();
		} catch (DetectEffectException e) {
			e.printStackTrace();
		} 
	}
	
	public void updateEffectViews(int crossEffectToRemove) {
		// Override me
	}
	
	public void showEffectDemo(Effect effect) {
		// Override me
	}
	
	/**
	 * Delegates to the native library's judgement of whether the current edit is enough.
	 */
	public boolean didEditEnough() {
		return nativeCHandling.getGl2jniLib().didEditEnough();
	}
	
	public String getVideoSoundPath(int videoType) {
		return "";
	}
	
}
