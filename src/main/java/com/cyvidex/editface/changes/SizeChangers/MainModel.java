/*
 * Drives the face-aging editor on top of the base model. It maps numeric effect modes to native GL
 * calls, keeps the effect, mix and video scroll views in step with the chosen mode, and persists
 * the effect, old level and cross effects to a file on external storage. setEffect is the
 * dispatcher: mode ranges pick edit mode, a video preview, the beard or sweat toggles, a store
 * page, or else an old level equal to mode minus OFFSET. Each UI lookup casts the context to
 * NextImageActivityAkira, so those calls throw ClassCastException under any other context.
 */
package com.cyvidex.editface.changes.SizeChangers;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvidex.editface.changes.ALAppController;
import com.cyvidex.editface.changes.FilterSelection.EffectView;
import com.cyvidex.editface.changes.FilterSelection.EffectsHorizontalScrollView;
import com.cyvidex.editface.changes.GetterSetter.ArraysEffectFactory;
import com.cyvidex.editface.changes.GetterSetter.DetectEffectException;
import com.cyvidex.editface.changes.GetterSetter.Effect;
import com.cyvidex.editface.changes.GetterSetter.ReshapeFaceVectors;
import com.cyvidex.editface.changes.HandlingMemory.DataManager;
import com.cyvidex.editface.changes.PhotoProcessing.NextImageActivityAkira;
import com.cyvidex.editface.changes.PhotoProcessing.ProductInterstitialFragment;
import com.cyvidex.editface.changes.vectorings.Model;
import com.cyvidex.makeme.old.age.face.app.free.R;
import com.apptly.glJni.GL2JNILib;

import java.io.File;
import java.util.List;

public class MainModel extends Model {
    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that first
     * loads this class; selectButtonAtIndex posts its button scan through it.
     */
    private static final Handler handler = new Handler();
    /**
     * Year modes 300 to 304 become old levels 0 to 4 in setEffect by subtracting OFFSET, e.g.
     * YEAR_60 302 gives level 2.
     */
    public static final int YEAR_20 = 300;
    public static final int YEAR_40 = 301;
    public static final int YEAR_60 = 302;
    public static final int YEAR_80 = 303;
    public static final int YEAR_99 = 304;
    /**
     * Unlocking this mode writes IAP_key to shared preferences; updateEffectsHorizontalScrollView
     * keeps its effect in veryoldEffect and removes its button when it sits at child 4.
     */
    public static final int YEAR_80_99 = 100;
    /**
     * Selecting this mode opens a store page instead of changing the face.
     */
    public static final int YEAR_200 = 103;
    public static final int EDIT = 200;
    public static final int OFFSET = 300;
    /**
     * Current level, set from the saved file or from mode minus OFFSET; oldlevel_org keeps the
     * loaded value so didChangeEffect can tell whether it moved.
     */
    protected int oldlevel;
    protected int oldlevel_org;
    String IAP_key = "purchased_ultraold";
    public Bitmap bitmap;
    public static final int BEARD = 101;
    public static final int SWEAT = 102;
    public ReshapeFaceVectors face;
    Effect veryoldEffect;
    /**
     * Video modes run from VIDEO_BASE to VIDEO_BASE+99; previewVideo subtracts the base to get the
     * native action number that getVideoSoundPath and setCurrentVideoParameters take, e.g.
     * VIDEO_SNEEZE 741 gives action 41.
     */
    public static final int VIDEO_BASE = 700;
    public static final int VIDEO_SNEEZE = VIDEO_BASE+41;
    public static final int VIDEO_BURP = VIDEO_BASE+5;
    public static final int VIDEO_SIGH = VIDEO_BASE+6;
    public static final int VIDEO_YAWN = VIDEO_BASE+7;
    public static final int VIDEO_FART = VIDEO_BASE+8;
    public static final int VIDEO_COUGH = VIDEO_BASE+9;
    public static final int VIDEO_CLEARTHROAT = VIDEO_BASE+10;

    /**
     * Restores saved state: the effect file is read before setLoaded, then native effects are
     * initialized and makeFatReq is sent; currentVideoAction starts at 10, the clear-throat
     * action.
     */
    public MainModel(Context context, String name)
    {
        super(context, name);
        Log.e("BlazarModel", "OldifyModel1: " + name);
        shouldResetEvent = false;
        isSetUp = false;
        readEffectFile();
        setLoaded();
        currentVideoAction = 10;
        GL2JNILib gl2jniLib = nativeCHandling.getGl2jniLib();
        gl2jniLib.initEffects();
        gl2jniLib.makeFatReq();
    }

    /**
     * Starts from a new bitmap and face instead of the file; saveEffect writes the given effect at
     * once, with oldlevel and mCrossEffects as they stand after initializeCreate.
     */
    public MainModel(Context context, String name, Bitmap bitmap, ReshapeFaceVectors face, Effect effect, boolean isMale)
    {
        super(context, name);

        Log.i("iamin","MainModel  == "+ "MainModel: " + name);
        this.isMale = isMale;
        initializeCreate(bitmap);
        saveEffect(effect);
        shouldResetEvent = true;
        isSetUp = true;
        this.face = face;
        this.bitmap = bitmap;
        currentVideoAction = 10;
        nativeCHandling.getGl2jniLib().initEffects();
    }

    /**
     * Modes 0, 1, 3, 6 and 10000 fall through with no action. Modes 700 to 799 preview a video,
     * BEARD and SWEAT run native toggles, YEAR_200 opens a store page, and any other mode, such as
     * 302, becomes old level 2, goes to native code and is selected before the base class handles
     * the effect.
     */
    @Override
    public void setEffect(Effect effect)
    {
        GL2JNILib gl2jniLib = nativeCHandling.getGl2jniLib();
        int effectMode = effect.getEffectMode(true);
        // modes 0, 1, 3, 6 and 10000 are not handled here
        if ((effectMode != 6) && (effectMode != 0) && (effectMode != 1) && (effectMode != 3) && (effectMode != 10000))
        {
            if (effectMode == EDIT)
                prepareEditMode();
            else if ((VIDEO_BASE <= effectMode) && (effectMode <= VIDEO_BASE+99)){
                previewVideo(effectMode);
            }
            else if (effectMode == BEARD){
                // applyRipVanWinkle runs once, when the scan passes the last button, and not at
                // all when the container is missing or empty.
                EffectsHorizontalScrollView scrollView = ((NextImageActivityAkira)this.mContext).findViewById(R.id.effects_scroll_view);
                LinearLayout container = scrollView.getContainer();
                if ((container != null) && (container.getChildCount() > 0))
                {
                    for (int index = 0; ; index++)
                    {
                        if (index >= container.getChildCount())
                        {
                            gl2jniLib.applyRipVanWinkle();
                            break;
                        }
                        EffectView effectView = (EffectView)container.getChildAt(index);
                        if ((effectView == null) || (effectView.getEffect().getEffectMode(true) != BEARD))
                            continue;
                        if (gl2jniLib.isGrowingBeard())
                            effectView.setEffectButtonImage(R.drawable.ic_beard);
                        else
                            effectView.setEffectButtonImage(R.drawable.ic_beard);
                    }
                }

            }
            else if (effectMode == SWEAT){
                // As with BEARD, toggleSweat runs once after the scan, and is skipped when the
                // strip has no buttons.
                EffectsHorizontalScrollView scrollView = ((NextImageActivityAkira)this.mContext).findViewById(R.id.effects_scroll_view);
                LinearLayout container = scrollView.getContainer();
                if ((container != null) && (container.getChildCount() > 0))
                {
                    for (int index = 0; ; index++)
                    {
                        if (index >= container.getChildCount())
                        {
                            gl2jniLib.toggleSweat();
                            break;
                        }
                        EffectView effectView = (EffectView)container.getChildAt(index);
                        if ((effectView == null) || (effectView.getEffect().getEffectMode(true) != SWEAT))
                            continue;
                        GL2JNILib.isSweating();
                    }
                }

            }
            else if (effectMode == YEAR_200) {

                try
                {
                    // ACTION_VIEW on a market: URI; when no installed app can handle it,
                    // ActivityNotFoundException is caught and the call ends quietly.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mobile.makemeold.agepredictor.monsterfy")));

                }
                catch (ActivityNotFoundException e)
                {

                }

            }
            else
            {
                // Every remaining mode is read as a year mode, e.g. 304 gives old level 4; the
                // level reaches native code and makeFatReq before the button scan and the base
                // class call.
                oldlevel = (effectMode - OFFSET);
                showProgressBar();
                gl2jniLib.setOldMode(this.oldlevel);
                gl2jniLib.makeFatReq();
                selectButtonAtIndex(this.oldlevel);
                hideProgressBar();

                super.setEffect(effect);

            }
        }
    }

    /**
     * Defers the scan to handler, so it runs later on that looper rather than inside the caller.
     * The scan keeps the position of the last button whose mode minus OFFSET equals index, e.g.
     * level 2 matches mode 302, and keeps 0 when none matches.
     */
    public void selectButtonAtIndex(int index)
    {
        EffectsHorizontalScrollView scrollView = ((NextImageActivityAkira)this.mContext).findViewById(R.id.effects_scroll_view);
        final LinearLayout container = scrollView.getContainer();
        if ((container != null) && (container.getChildCount() > 0))
        {
            handler.post(new Runnable()
            {
                @Override
                @SuppressLint({"WrongConstant"})
                public void run()
                {
                    int i = 0;
                    for (int j = 0; ; j++)
                    {
                        if (j >= container.getChildCount())
                        {
                            EffectView selectedView = (EffectView)container.getChildAt(i);
                            return;
                        }
                        EffectView effectView = (EffectView)container.getChildAt(j);
                        if ((effectView == null) || (effectView.getEffect().getEffectMode(true) - OFFSET != index))
                            continue;
                        i = j;
                    }
                }
            });
        }
    }

    /**
     * Scans the video buttons on the calling thread for the last one whose mode equals effectMode,
     * e.g. 707, and logs its position, or 0 when none matches.
     */
    @SuppressLint({"WrongConstant"})
    public void selectVideoButtonAtIndex(int effectMode)
    {
        Log.e("BlazarModel", "selectVideoButtonAtIndex: " + effectMode);
        EffectsHorizontalScrollView scrollView = ((NextImageActivityAkira)this.mContext).findViewById(R.id.video_scroll_view);
        LinearLayout container = scrollView.getContainer();
        if ((container != null) && (container.getChildCount() > 0))
        {
            int i = 0;
            for (int j = 0; ; j++)
            {
                if (j >= container.getChildCount())
                {
                    Log.e("BlazarModel", "selectVideoButtonAtIndex: " + i);
                    EffectView selectedView = (EffectView)container.getChildAt(i);
                    return;
                }
                EffectView effectView = (EffectView)container.getChildAt(j);
                if ((effectView == null) || (effectView.getEffect().getEffectMode(true) != effectMode))
                    continue;
                i = j;
            }
        }
    }

    /**
     * Fills the effect strip from ArraysEffectFactory and stores the YEAR_80_99 effect in
     * veryoldEffect during the scan; after the scan it drops that button from slot 4, reselects
     * the current old level and refreshes the mix and video tabs.
     */
    @Override
    public void updateEffectsHorizontalScrollView()
            throws DetectEffectException
    {
        EffectsHorizontalScrollView scrollView = ((NextImageActivityAkira)this.mContext).findViewById(R.id.effects_scroll_view);
        Effect[] effects = ArraysEffectFactory.getEffects();
        scrollView.addEffects(effects);
        LinearLayout container = scrollView.getContainer();
        if ((container != null) && (container.getChildCount() > 0))
        {
            ALAppController.getSharedPreference().getBoolean(IAP_key, true);
            for (int k = 0; ; k++)
            {

                if (k >= container.getChildCount())
                {

                    // Expects at least five buttons here, since slot 4 is read with no size check
                    // and a missing child would fail on getEffect.
                    EffectView effectView = (EffectView)container.getChildAt(4);
                    if (effectView.getEffect().getEffectMode(true) == YEAR_80_99)
                        container.removeView(effectView);

                    selectButtonAtIndex(this.oldlevel);
                    scrollView.update();
                    updateMixTab();
                    updateVideoTab();
                    break;
                }
                EffectView childView = (EffectView)container.getChildAt(k);
                if (childView != null)
                {

                    Effect childEffect = childView.getEffect();
                    if (childEffect.getEffectMode(true) == YEAR_80_99)
                        this.veryoldEffect = childEffect;
                    else
                        childEffect.getEffectMode(true);
                }
            }
        }
    }

    /**
     * Loads the cross effects from AllOlderEffects into the mix strip and refreshes it before
     * badges are made visible.
     */
    @SuppressLint({"WrongConstant"})
    public void updateMixTab()
    {
        EffectsHorizontalScrollView scrollView = ((NextImageActivityAkira)this.mContext).findViewById(R.id.mix_scroll_view);
        // Mode 10000 items get their badge shown.
        Effect[] effects = AllOlderEffects.getCrossEffects();
        scrollView.addEffects(effects);
        LinearLayout container = scrollView.getContainer();
        if ((container != null) && (container.getChildCount() > 0))
        {
            scrollView.update();
            for (int i = 0; i < container.getChildCount(); i++)
            {
                EffectView effectView = (EffectView)container.getChildAt(i);
                if ((effectView != null) && (effectView.getEffect().getEffectMode(true) == 10000))
                    effectView.findViewById(R.id.effect_image_badge).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Static, so mContext must be a static field of the base class; it loads the video effects and
     * refreshes the strip only when it has buttons.
     */
    public static void updateVideoTab()
    {
        EffectsHorizontalScrollView scrollView = ((NextImageActivityAkira)mContext).findViewById(R.id.video_scroll_view);
        Effect[] effects = AllOlderEffects.getVideoEffects();
        scrollView.addEffects(effects);
        LinearLayout container = scrollView.getContainer();
        if ((container != null) && (container.getChildCount() > 0))
            scrollView.update();
    }

    /**
     * Restores state from OldMyFaceApp/effect on external storage, creating the folder when
     * absent. oldlevel and oldlevel_org both take the saved level, which is passed to native code
     * before the cross effects are applied.
     */
    @Override
    public void readEffectFile()
    {
        File file = new File(Environment.getExternalStorageDirectory(), "/OldMyFaceApp");
        if (!file.exists())
            file.mkdir();
        CompleteFiledEffects effects = CompleteFiledEffects.read(file.getAbsolutePath() + "/effect");
        this.effect = effects.effect;
        this.oldlevel_org = (this.oldlevel = effects.oldlevel);
        this.mCrossEffects = effects.crossEffects;
        GL2JNILib gl2jniLib = nativeCHandling.getGl2jniLib();
        gl2jniLib.setOldMode(this.oldlevel);
        // Each non-negative code sets its current and original flags and enables it natively: 0
        // the fat flags, 1 the bald flags, 3 the stache flags, 6 the beard flags; negative codes
        // and other values change nothing.
        for (int i : this.mCrossEffects.crossEffects)
        {
            if (i < 0)
                continue;
            if (i == 3)
            {
                this.bStacheOnOrg = true;
                this.bStacheOn = true;
                gl2jniLib.setCrossEffect(3, true);
                continue;
            }
            if (i == 6)
            {
                this.bBeardOnOrg = true;
                this.bBeardOn = true;
                gl2jniLib.setCrossEffect(6, true);
                continue;
            }
            switch (i)
            {
                case 0:
                    this.bFatOnOrg = true;
                    this.bFatOn = true;
                    gl2jniLib.setCrossEffect(0, true);
                    break;
                case 1:
                    this.bBaldOnOrg = true;
                    this.bBaldOn = true;
                    gl2jniLib.setCrossEffect(1, true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stores the effect and writes it, with the current old level and cross effects, to the same
     * file readEffectFile reads, creating the folder first when missing.
     */
    @Override
    public void saveEffect(Effect effect)
    {
        this.effect = effect;
        CompleteFiledEffects effects = new CompleteFiledEffects(this.effect, this.oldlevel, this.mCrossEffects);
        File file = new File(Environment.getExternalStorageDirectory(), "/OldMyFaceApp");
        if (!file.exists())
            file.mkdir();
        effects.writeFile(file.toString() + "/effect");
    }

    /**
     * Writes the same record as saveEffect but keeps the current effect and does not create the
     * folder first.
     */
    public void saveCurrentEffect()
    {
        CompleteFiledEffects effects = new CompleteFiledEffects(this.effect, this.oldlevel, this.mCrossEffects);
        File file = new File(Environment.getExternalStorageDirectory(), "/OldMyFaceApp");
        effects.writeFile(file.toString() + "/effect");
    }

    @Override
    public void writeFiles()
    {

        writeFiles(this.bitmap, this.face);
    }

    /**
     * True when the old level or any of the fat, bald, beard or stache flags differs from its _org
     * value, e.g. level 2 loaded and level 4 now.
     */
    @Override
    public boolean didChangeEffect()
    {
        return (this.oldlevel != this.oldlevel_org) || (this.bFatOn != this.bFatOnOrg) || (this.bBaldOn != this.bBaldOnOrg) || (this.bBeardOn != this.bBeardOnOrg) || (this.bStacheOn != this.bStacheOnOrg);
    }

    @Override
    public void handleActionUp()
    {
        nativeCHandling.getGl2jniLib().didEditEnough();
    }

    /**
     * A failing base unlock is printed, not rethrown, so the preference write and strip rebuild
     * still run; unlocking YEAR_80_99 commits IAP_key as true synchronously before the strip is
     * rebuilt.
     */
    @Override
    public void unlockEffect(Effect effect)
    {
        try
        {
            super.unlockEffect(effect);
        }
        catch (DetectEffectException e)
        {
            e.printStackTrace();
        }
        if (effect.getEffectMode(true) == YEAR_80_99)
        {
            SharedPreferences.Editor editor = ALAppController.getSharedPreference().edit();
            editor.putBoolean(this.IAP_key, true);
            editor.commit();
        }
        try
        {
            this.updateEffectsHorizontalScrollView();
            return;
        }
        catch (DetectEffectException e)
        {
            e.printStackTrace();
        }
    }

    @SuppressLint({"WrongConstant"})
    @Override
    public void closeDetailView()
    {
        ((NextImageActivityAkira)this.mContext).findViewById(R.id.detail_scroll_view).setVisibility(View.GONE);
    }

    /**
     * After the base handling, the beard and sweat calls that setEffect uses run only while each
     * effect is active, so neither stays on once the view returns.
     */
    @Override
    public void prepareToGoBackToScrollView()
    {
        super.prepareToGoBackToScrollView();
        GL2JNILib gl2jniLib = nativeCHandling.getGl2jniLib();
        if (gl2jniLib.isGrowingBeard())
            gl2jniLib.applyRipVanWinkle();
        if (GL2JNILib.isSweating())
            gl2jniLib.toggleSweat();
    }

    /**
     * Records the effect being bought, then adds the interstitial over android.R.id.content on the
     * back stack. A failing getSKU leaves sku null and the fragment is still shown; the method
     * returns true whenever it completes.
     */
    @SuppressLint({"ResourceType"})
    public boolean showProductInterstitial(Effect purchasingEffect)
    {
        this.isShowingProductInterstitial = true;
        this.purchasingEffect = purchasingEffect;
        String sku = null;
        try
        {
            sku = purchasingEffect.getSKU();
        }
        catch (DetectEffectException e)
        {
            e.printStackTrace();
        }
        this.productInterstitialFragment = ProductInterstitialFragment.newInstance("", "", new int[0], sku);
        ((NextImageActivityAkira)this.mContext).getFragmentManager().beginTransaction().add(android.R.id.content, this.productInterstitialFragment).addToBackStack(ProductInterstitialFragment.class.getName()).commit();
        return true;
    }

    /**
     * Every video gets length 6000 after SNAPSHOT_DELAY; only type 41, the sneeze, sets the audio
     * delay, to 1260 past the video delay, so other types keep whatever audio delay was set
     * before.
     */
    @Override
    public void setCurrentVideoParameters(int videoType){
        currentVideoLength = 6000;
        currentVideoDelay = SNAPSHOT_DELAY;
        if (videoType == 41){
            currentAudioDelay = currentVideoDelay + 1260;
        }
    }

    /**
     * Maps a native action number, such as 41 from previewVideo, to a sound file under
     * DataManager's path; types outside the listed cases get no sound name.
     */
    @Override
    public String getVideoSoundPath(int videoType){
        String sound = "";
        switch (videoType){
            case 5:
                sound = "geppu2";
                break;
            case 6:
                sound = "o2sigh22050m";
                break;
            case 41:
                sound = "sneeze22050m";
            break;
            case 7:
                sound = "yawnsm";
                break;
            case 8:
                sound = "onara";
                break;
            case 9:
                sound = "o2cough22050m";
                break;
            case 10:
                sound = "o2clear_throat22050m";
                break;
        }

        return DataManager.getBlazarPath() + "videosound/" + sound + ".mp4";
    }

    /**
     * Native events are stopped before the base class handles the tap, so a running animation does
     * not carry over.
     */
    @Override
    public void effectRadioButtonTapped(){
        GL2JNILib gl2jniLib = nativeCHandling.getGl2jniLib();
        gl2jniLib.stopAllEvents();
        super.effectRadioButtonTapped();
    }

    /**
     * Native events are stopped before the base class handles the tap, as for the effect button.
     */
    @Override
    public void crossEffectRadioButtonTapped(){
        GL2JNILib gl2jniLib = nativeCHandling.getGl2jniLib();
        gl2jniLib.stopAllEvents();
        super.crossEffectRadioButtonTapped();
    }

    /**
     * After the base handling, previews the clear-throat action, so opening the video choices
     * starts playing action 10.
     */
    @Override
    public void videoEffectRadioButtonTapped(){
        super.videoEffectRadioButtonTapped();
        previewVideo(VIDEO_CLEARTHROAT);
    }

    /**
     * Stops running events, then plays action effectMode - 700, e.g. 707 gives 7, and highlights its
     * button.
     */
    public void previewVideo(int effectMode){
        GL2JNILib gl2jniLib = nativeCHandling.getGl2jniLib();
        gl2jniLib.stopAllEvents();
        currentVideoAction = effectMode - VIDEO_BASE;
        gl2jniLib.makeAction(currentVideoAction);
        selectVideoButtonAtIndex(effectMode);
    }


}
