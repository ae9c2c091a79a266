/*
 * Runs the photo-effect screen. onCreateView builds a Model in one of two ways: from an image path
 * passed in the host intent, or from the bitmap, face vectors and gender that the host
 * NextImageActivityAkira already holds. It then picks the starting Effect by class and hands the
 * model to the GLView renderer. onActivityCreated fills the effect strips and registers this
 * fragment as their click listener, and onEffectClick passes taps to the model, gating six video
 * modes on stored preference ints. Save and share poll the model on worker threads until a
 * snapshot is ready, then return to the main thread through the shared Handler; save, delete and
 * back end by finishing the host activity, and share does so once the image is saved to the
 * gallery.
 */
package com.cyvidex.editface.changes.PhotoProcessing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvidex.editface.changes.ALAppController;
import com.cyvidex.editface.changes.AkiraActivities.PhotoSendingActivity;
import com.cyvidex.editface.changes.FilterSelection.EffectView;
import com.cyvidex.editface.changes.FilterSelection.EffectsHorizontalScrollView;
import com.cyvidex.editface.changes.GLView;
import com.cyvidex.editface.changes.GetterSetter.ArraysEffectFactory;
import com.cyvidex.editface.changes.GetterSetter.DetectEffectException;
import com.cyvidex.editface.changes.GetterSetter.Effect;
import com.cyvidex.editface.changes.GetterSetter.FullConstant;
import com.cyvidex.editface.changes.HandlingMemory.DataManager;
import com.cyvidex.editface.changes.HandlingMemory.MemoryHelper;
import com.cyvidex.editface.changes.MindWorking.FbInterAds;
import com.cyvidex.editface.changes.SizeChangers.AllOlderEffects;
import com.cyvidex.editface.changes.SizeChangers.MainModel;
import com.cyvidex.editface.changes.vectorings.Model;
import com.cyvidex.makeme.old.age.face.app.free.R;

import java.io.File;

public class FaceChangerFragment extends BigViewFragment implements EffectsHorizontalScrollView.OnEffectClickListener  {

    public static final String TAG = "FaceChangerFragment";
    /**
     * Handler() binds to the looper of the thread that constructs the fragment. Worker threads in
     * goBack, enableShowingIAP, buttonSaveClick and shareButtonClick post through it, so their UI
     * and activity calls run back on that thread.
     */
    Handler handler = new Handler();
    /**
     * Set true by purchaseEffect and reset to false by enableShowingIAP about 500 ms later, on the
     * handler's thread.
     */
    public boolean isShowingIAP = false;
    public boolean mShared = false;
    /**
     * Copied into the model only in the intent-path branch of onCreateView.
     */
    public boolean shouldLaunchShareMenu = false;
    /**
     * Non-null only when the intent carried EXTRA_KEY_IMAGE. Whether it is null decides which
     * MainModel constructor runs, where buttonSaveClick writes, and whether edited feature points
     * are saved.
     */
    public String mPathFromIntent;
    public Model mModel;
    /**
     * effectMode, effectViewtemp and effecttemp record the most recent tap seen by onEffectClick.
     */
    int effectMode;
    EffectView effectViewtemp;
    Effect effecttemp;
    Uri imgUri;
    AlertDialog shareDialog;
    ImageView back;
    ImageView lockimage;
    TextView effecttext;
    String shareSubject;
    String shareBody;
    Intent shareIntent;
    /**
     * Class of the effect to preselect. It comes from the loaded model's effect, or from the
     * default_effect string resource resolved with Class.forName.
     */
    Class effectClass;
    /**
     * Filled from ArraysEffectFactory.getEffects in onCreateView and shown in the main strip by
     * onActivityCreated.
     */
    private Effect[] mEffects;
    public Effect mSelectedEffect;
    @BindView(R.id.glTestView)
    GLView mGlView;

    @BindView(R.id.mix_scroll_view)
    EffectsHorizontalScrollView mMixHorizontalScrollView;

    @BindView(R.id.video_scroll_view)
    EffectsHorizontalScrollView mVideoHorizontalScrollView;

    @BindView(R.id.effects_scroll_view)
    EffectsHorizontalScrollView mEffectsHorizontalScrollView;

    @BindView(R.id.detail_scroll_view)
    EffectsHorizontalScrollView mDetailHorizontalScrollView;

    @BindView(R.id.effectRadioButton)
    RadioButton effectRadioButton;

    @BindView(R.id.crossEffectRadioButton)
    RadioButton crossEffectRadioButton;

    @BindView(R.id.videoEffectRadioButton)
    RadioButton videoEffectRadioButton;

    @BindView(R.id.buttonDelete)
    ImageButton buttonDelete;

    @BindView(R.id.edit_apply_button)
    Button editApplyButton;

    @BindView(R.id.buttonSave)
    Button buttonSave;

    @BindView(R.id.shareButton)
    ImageView shareButton;

    @BindView(R.id.infoImageView)
    ImageView infoImageView;

    @BindView(R.id.preview)
    public View mPlaceHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // Inflated with attachToRoot false; the framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.content_filters, container, false);
        Log.e(TAG, "onEffectClick70: " + NextImageActivityAkira.preferences.get_INT(FullConstant.is707, 0));
            // These three views are looked up directly instead of through ButterKnife, so they are
            // usable before bind runs.
            back = view.findViewById(R.id.back);
            lockimage = view.findViewById(R.id.lockimage);
            effecttext = view.findViewById(R.id.effect_text);

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });

        // bind must come before scaleBlazarView and the infoImageView access below, because those
        // fields are null until bound.
        ButterKnife.bind(this, view);

        scaleBlazarView(mGlView);
        // Stretches the info image to the display width in pixels; for example, a 1080 x 1920
        // display gives width 1080. The height keeps its layout value.
        ViewGroup.LayoutParams imageParam = infoImageView.getLayoutParams();
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        imageParam.width = size.x;

        if (getActivity().getIntent().getExtras() != null && getActivity().getIntent().getExtras().containsKey(NextImageActivityAkira.EXTRA_KEY_IMAGE)) {
            mPathFromIntent = this.getActivity().getIntent().getExtras().getString(NextImageActivityAkira.EXTRA_KEY_IMAGE);
            Log.e(TAG, "onCreateViewrrrr: "+mPathFromIntent );

            // The image is loaded first so that getWorkingImagePath points at it when MainModel
            // reads it on the next line.
            DataManager.loadWorkingImage(mPathFromIntent);
            try {
                mModel = new MainModel(getActivity(), DataManager.getWorkingImagePath());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // If the loaded model reports an effect, that effect's class becomes the target for
            // preselection.
            if (mModel.getEffect() != null) {
                effectClass = mModel.getEffect().getClass();
            }
            mModel.shouldLaunchShareMenu = shouldLaunchShareMenu;
        } else {
            // Without an intent path, the class name comes from a string resource. An empty
            // resource skips the lookup, and a name that does not resolve prints the exception and
            // leaves effectClass null.
            String effect_default = getResources().getString(R.string.default_effect);

            if (!effect_default.equals("")) {
                try {
                    effectClass = Class.forName(effect_default);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        // The match uses exact class equality, so a subclass does not match. The first match wins,
        // and with no match mSelectedEffect stays null.
        mEffects = ArraysEffectFactory.getEffects();
        mSelectedEffect = null;
        if (effectClass != null) {
            for (Effect effect : mEffects) {
                if (effect.getClass().equals(effectClass)) {
                    mSelectedEffect = effect;
                    break;
                }
            }
        }

        Log.i("iaminfg", ",path == " + mPathFromIntent);
        // No intent path: the model is built from the host's in-memory bitmap, face vectors and
        // gender plus the selected effect. The cast requires the host to be a
        // NextImageActivityAkira.
        if (mPathFromIntent == null) {
            NextImageActivityAkira nextImageActivity = (NextImageActivityAkira) getActivity();
            try {
                mModel = new MainModel(getActivity(), DataManager.getWorkingImagePath(), nextImageActivity.getCurrentBitmap(),
                        nextImageActivity.getCurrentFaceVectors(), mSelectedEffect, nextImageActivity.isMale());
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.i("iaminf", "GetModelObject.create model  error == " + ex);
            }
        }
        // The renderer receives whichever model was built above.
        mGlView.initRenderer(mModel);
        // Creates an FbInterAds and calls loadFbsavedInstertial with the host activity.
        FbInterAds fbinter = new FbInterAds();
        fbinter.loadFbsavedInstertial(getActivity());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Forwards onViewCreated only when a model exists. The listeners below call mModel without
        // a check.
        if (mModel != null) {
            mModel.onViewCreated();
        }
        ((NextImageActivityAkira) getActivity()).createProgressBar();
        // Each radio listener clears the other two buttons' backgrounds (resource 0 removes a
        // background) and tells the model which strip was chosen. Only the checked transition
        // acts; unchecking does nothing.
        effectRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    crossEffectRadioButton.setBackgroundResource(0);
                    videoEffectRadioButton.setBackgroundResource(0);
                    mModel.effectRadioButtonTapped();
                }
            }
        });
        crossEffectRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    effectRadioButton.setBackgroundResource(0);
                    videoEffectRadioButton.setBackgroundResource(0);
                    mModel.crossEffectRadioButtonTapped();
                }
            }
        });
        videoEffectRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    effectRadioButton.setBackgroundResource(0);
                    crossEffectRadioButton.setBackgroundResource(0);
                    mModel.videoEffectRadioButtonTapped();
                }
            }
        });

        // Returning false lets every touch still reach the radio button's own handling, so
        // checking works as usual.
        effectRadioButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        if (effectRadioButton.isChecked()) {
                        }
                    }
                }
                return false;
            }
        });
        crossEffectRadioButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        if (crossEffectRadioButton.isChecked()) {
                        }
                    }
                }
                return false;
            }
        });
        // Checking here, after the listeners are attached, fires effectRadioButtonTapped, so the
        // model starts on the effects strip. If the button is already checked, this call fires
        // nothing.
        if (!effectRadioButton.isChecked()) {
            effectRadioButton.setChecked(true);
        }
    }

    /**
     * Handles a back request in priority order. An open detail strip is closed. A visible edit
     * control view cancels the native edit and leaves edit mode. Otherwise the model is told to go
     * back, NextImageActivityAkira is relaunched and this activity finishes. Every path returns
     * true.
     */
    @SuppressLint("WrongConstant")
    public boolean goBack() {
        Activity activity = getActivity();
        if (mDetailHorizontalScrollView.getVisibility() == View.VISIBLE) {
            mModel.closeDetailView();
            return true;
        } else if (activity != null && activity.findViewById(R.id.edit_control_view) != null &&
                activity.findViewById(R.id.edit_control_view).getVisibility() == View.VISIBLE) {
            mModel.getNativeCHandling().getGl2jniLib().cancelEditResult();
            mModel.exitEditMode();
            return true;
        } else {
            mModel.didChangeEffect();
            mModel.prepareToGoBackToScrollView();
            // A detached fragment stops here, after the model has been told to go back.
            if (activity == null) {
                return true;
            }
            // The worker waits about 50 ms and then posts the relaunch. The finish below runs at
            // once on the current thread, so it happens before the relaunch.
            new Thread() {

                public void run() {
                    try {
                        Thread.sleep(50);
                    } catch (Exception ex) {
                    }

                    handler.post(new Runnable() {

                        public void run() {
                            // iscameraclick decides how the relaunched screen starts. Both
                            // branches launch the same activity but set shouldLaunchPhotoGallery
                            // and isImageCaptured to opposite values.
                            if (FullConstant.iscameraclick) {
                                ALAppController.shouldLaunchPhotoGallery = false;
                                ALAppController.isImageCaptured = true;
                                startActivity(new Intent(getActivity(), NextImageActivityAkira.class));
                            } else {
                                ALAppController.shouldLaunchPhotoGallery = true;
                                ALAppController.isImageCaptured = false;
                                startActivity(new Intent(getActivity(), NextImageActivityAkira.class));

                            }


                        }
                    });
                }
            }.start();
            activity.setResult(Activity.RESULT_OK, new Intent());
            activity.finish();
            activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
        return true;
    }

    /**
     * Runs after onCreateView, so mEffects and mModel have been set. All four strips get this
     * fragment as their listener, but only the main strip is filled here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        scaleBlazarView(mPlaceHolder);
        if (mEffects != null) {
            mEffectsHorizontalScrollView.addEffects(mEffects);
            mEffectsHorizontalScrollView.setOnEffectClickListener(this);
            mDetailHorizontalScrollView.setOnEffectClickListener(this);
            mMixHorizontalScrollView.setOnEffectClickListener(this);
            mVideoHorizontalScrollView.setOnEffectClickListener(this);
            // mSelectedEffect can be null here when no effect matched effectClass.
            if (mEffects.length > 0) {
                // set default effect on main view
                mEffectsHorizontalScrollView.setSelectedEffect(mSelectedEffect);
            }
            // A DetectEffectException is printed and ignored, and setSelectedEffect still runs
            // afterwards.
            try {
                mModel.updateEffectsHorizontalScrollView();
            } catch (DetectEffectException ex) {
                ex.printStackTrace();
            }
            mModel.setSelectedEffect();
        }
    }

    /**
     * Six video modes (VIDEO_YAWN, VIDEO_BURP, VIDEO_COUGH, VIDEO_FART, VIDEO_SIGH, VIDEO_SNEEZE)
     * each check their own preference int. When it is nonzero, the effect is applied and the
     * tile's lock icon hidden; when it is 0, the tap is consumed and nothing changes. Any other
     * mode is applied unconditionally and the video strip is refilled. The method always returns
     * true.
     */
    @SuppressLint("WrongConstant")
    @Override
    public boolean onEffectClick(final Effect effect, EffectView effectView) {
        effectViewtemp = effectView;
        effecttemp = effect;
        effectMode = effect.getEffectMode(true);

        Log.e(TAG, "onEffectClick: " + effectMode);
        // Locked effect modes are applied only once their preference flag is set
        if (effectMode == MainModel.VIDEO_YAWN) {
            Log.e(TAG, "onEffectClick70: " + NextImageActivityAkira.preferences.get_INT(FullConstant.is707, 0));
            if (NextImageActivityAkira.preferences.get_INT(FullConstant.is707, 0) != 0) {
                mSelectedEffect = effect;
                mModel.setEffect(effect);
                effectView.findViewById(R.id.lockimage).setVisibility(View.GONE);

            }


        } else {
            if (effectMode == MainModel.VIDEO_BURP) {
                Log.e(TAG, "onEffectClick705: " + NextImageActivityAkira.preferences.get_INT(FullConstant.is705, 0));
                if (NextImageActivityAkira.preferences.get_INT(FullConstant.is705, 0) != 0) {
                    mSelectedEffect = effect;
                    mModel.setEffect(effect);
                    effectView.findViewById(R.id.lockimage).setVisibility(View.GONE);

                }

            } else {
                if (effectMode == MainModel.VIDEO_COUGH) {
                    Log.e(TAG, "onEffectClick709: " + NextImageActivityAkira.preferences.get_INT(FullConstant.is709, 0));
                    if (NextImageActivityAkira.preferences.get_INT(FullConstant.is709, 0) != 0) {
                        mSelectedEffect = effect;
                        mModel.setEffect(effect);
                        effectView.findViewById(R.id.lockimage).setVisibility(View.GONE);

                    }

                } else {
                    if (effectMode == MainModel.VIDEO_FART) {
                        Log.e(TAG, "onEffectClick708: " + NextImageActivityAkira.preferences.get_INT(FullConstant.is708, 0));
                        if (NextImageActivityAkira.preferences.get_INT(FullConstant.is708, 0) != 0) {
                            mSelectedEffect = effect;
                            mModel.setEffect(effect);
                            effectView.findViewById(R.id.lockimage).setVisibility(View.GONE);

                        }

                    } else {
                        if (effectMode == MainModel.VIDEO_SIGH) {
                            Log.e(TAG, "onEffectClick706: " + NextImageActivityAkira.preferences.get_INT(FullConstant.is706, 0));
                            if (NextImageActivityAkira.preferences.get_INT(FullConstant.is706, 0) != 0) {
                                mSelectedEffect = effect;
                                mModel.setEffect(effect);
                                effectView.findViewById(R.id.lockimage).setVisibility(View.GONE);

                            }

                        } else {
                            if (effectMode == MainModel.VIDEO_SNEEZE) {
                                Log.e(TAG, "onEffectClick741: " + NextImageActivityAkira.preferences.get_INT(FullConstant.is741, 0));
                                if (NextImageActivityAkira.preferences.get_INT(FullConstant.is741, 0) != 0) {
                                    mSelectedEffect = effect;
                                    mModel.setEffect(effect);
                                    effectView.findViewById(R.id.lockimage).setVisibility(View.GONE);

                                }

                            } else {
                                // Unlocked path: the model switches effect, then the video strip
                                // is reloaded from AllOlderEffects.getVideoEffects. It is updated
                                // only when its container has children.
                                mSelectedEffect = effect;
                                mModel.setEffect(effect);

                                // Looked up through the activity by the same id that ButterKnife
                                // binds to mVideoHorizontalScrollView.
                                EffectsHorizontalScrollView videoEffects = getActivity().findViewById(R.id.video_scroll_view);
                                videoEffects.addEffects(AllOlderEffects.getVideoEffects());
                                LinearLayout linear = videoEffects.getContainer();
                                if (linear != null && linear.getChildCount() > 0) {
                                    videoEffects.update();
                                }
                                if (linear != null && linear.getChildCount() > 0) {
                                    int selection = 0;
                                    for (int i = 0; i < linear.getChildCount(); i++) {
                                        EffectView view = (EffectView) linear.getChildAt(i);
                                        if (view != null && view.getEffect().getEffectMode(true) == effectMode) {
                                            selection = i;
                                        }
                                    }
                                    Log.e(TAG, "selectVideoButtonAtIndex: " + selection);
                                    EffectView v = (EffectView) linear.getChildAt(selection);
                                }
                            }

                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Order matters: the demo is shown and the flag reset is scheduled before unlockEffect runs.
     * An unlock failure is only printed, and the flag still clears.
     */
    public void purchaseEffect(Effect effect) {
        isShowingIAP = true;
        mModel.showEffectDemo(effect);
        enableShowingIAP();
        try {
            mModel.unlockEffect(effect);
        } catch (DetectEffectException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The 500 ms wait happens on a worker thread, and the reset is posted back to the handler. An
     * interruption during the sleep skips the post and leaves the flag as it was.
     */
    public void enableShowingIAP() {
        new Thread(new Runnable() {

            public void run() {
                try {
                    Thread.sleep(500);
                    handler.post(new Runnable() {

                        public void run() {
                            isShowingIAP = false;
                        }
                    });

                } catch (Exception ex) {
                }
            }
        }).start();

    }

    @OnClick(R.id.buttonDelete)
    public void buttonDeleteClick() {
        // The dialog is shown through the fragment manager under a fixed tag, and ConfirmDialog
        // does the deleting.
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.show(getFragmentManager(), "confirm_delete_dialog");
    }

    @OnClick(R.id.edit_apply_button)
    public void editApplyButtonClick() {
        // When the model judges the edit sufficient, feature points are saved and the native edit
        // is applied. With an intent path they are also written beside that file and didEdit is
        // marked. The model then leaves edit mode through shouldExitEditMode.
        if (mModel.didEditEnough()) {
            mModel.showProgressBar();
            mModel.saveFeaturePoints();
            mModel.getNativeCHandling().getGl2jniLib().applyEditResult();
            if (mPathFromIntent != null) {
                DataManager.saveWorkingFeaturePoints(new File(mPathFromIntent));
                mModel.didEdit = true;
            }
            mModel.shouldExitEditMode = true;
            mModel.hideProgressBar();
        } else {
            // Not enough editing: the edit is abandoned. FLAG_NOT_TOUCHABLE is cleared so the
            // window accepts touches again.
            mModel.exitEditMode();
            mModel.getNativeCHandling().getGl2jniLib().cancelEditResult();
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @OnClick(R.id.buttonSave)
    public void buttonSaveClick() {
        // takeSnapshot only starts the capture. The worker polls hasTakenSnapshot every 50 ms with
        // no time limit before saving. onResume calls resetSnapshot on the model.
        mModel.takeSnapshot();
        new Thread() {
            public void run() {
                while (!mModel.hasTakenSnapshot()) {
                    try {
                        Thread.sleep(50);
                    } catch (Exception ex) {
                    }
                }
                // The image is written to the intent's path when there is one, otherwise to
                // DataManager's own location.
                if (mPathFromIntent != null) {
                    DataManager.saveWorkingImage(new File(mPathFromIntent));
                } else {
                    DataManager.saveWorkingImage();
                }
                mModel.getNativeCHandling().getGl2jniLib().stopWolfifyFullMoon();
                // Finishing is posted to the main thread and skipped if the fragment has detached
                // meanwhile.
                handler.post(new Runnable() {
                    public void run() {
                        if (getActivity() != null) {
                            getActivity().setResult(Activity.RESULT_OK, new Intent());
                            getActivity().finish();
                            getActivity().overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        }
                    }
                });
            }
        }.start();
    }

    @OnClick(R.id.shareButton)
    public void shareButtonClick() {
        // Same polling as save, but it uses the share snapshot. Once it is ready, the flags mark
        // the share as coming from an image and saveImage runs on the main thread.
        mModel.takeSnapshotForShare();
        new Thread() {
            public void run() {
                while (!mModel.hasTakenSnapshot()) {
                    try {
                        Thread.sleep(50);
                    } catch (Exception ex) {
                    }
                }
                handler.post(new Runnable() {
                    public void run() {
                        FullConstant.isfromimage = true;
                        FullConstant.isfromvideo = false;
                        saveImage();
                    }
                });
            }
        }.start();
    }

    /**
     * Static so the framework can recreate the dialog. Confirming deletes, recursively, whatever
     * the "load_image" extra names when the intent has one, then finishes with RESULT_OK.
     */
    public static class ConfirmDialog extends DialogFragment {
        /**
         * The positive button deletes only when the intent has the image extra.
         * get(...).toString() turns whatever is stored under that key into the path. The activity
         * is finished whether or not a file was deleted.
         */
        @SuppressLint("ResourceType")
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.delete_title);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setMessage(R.string.delete_message);
            builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (getActivity().getIntent().hasExtra(NextImageActivityAkira.EXTRA_KEY_IMAGE)) {
                        File file = new File(getActivity().getIntent().getExtras().get(NextImageActivityAkira.EXTRA_KEY_IMAGE).toString());
                        MemoryHelper.deleteRecursive(file);
                    }
                    if (getActivity() != null) {
                        getActivity().setResult(Activity.RESULT_OK, new Intent());
                        getActivity().finish();
                    }
                }
            });

            // An empty listener is enough, because AlertDialog dismisses itself when any button is
            // clicked.
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Nothing.
                }
            });

            return builder.create();
        }
    }

    /**
     * saveImage proceeds only if saveImageToGallery set mSaveImageToGallery. The shared path is
     * the export path plus "/Image/" plus the JPEG name; for example, "/x" and "a.jpg" give
     * "/x/Image/a.jpg". It goes to PhotoSendingActivity as the "shareimagepath" string, then this
     * activity finishes.
     */
    public void saveImage() {
        mModel.saveImageToGallery();
        if (mModel.mSaveImageToGallery) {
            Uri uri = Uri.parse(DataManager.getExportPath() + "/Image/" + mModel.currentJpegName);
            Intent posting_intent = new Intent(getActivity(),
                    PhotoSendingActivity.class);
            posting_intent.putExtra("shareimagepath", uri.toString());
            startActivity(posting_intent);
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The snapshot state is reset each time the screen resumes, so the next save or share
        // waits for a fresh capture flag.
        if (mModel != null) {
            mModel.resetSnapshot();
        }
    }

    /**
     * Returns the model built in onCreateView. It is null before then, or if neither construction
     * succeeded.
     */
    public Model getModel() {
        return mModel;
    }
}
