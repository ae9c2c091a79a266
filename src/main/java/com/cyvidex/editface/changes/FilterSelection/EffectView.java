/*
 * Square tile that shows one effect's thumbnail, a lock icon and a badge, and passes clicks on its
 * overlay to an outside listener with the tile as the source. Child views are bound lazily through
 * ButterKnife the first time setEffect or setOnClickListener needs them. setEffect must run before
 * update or updateEffectImageBadge, because those read the effect it stores. The same effect is
 * also kept as the view tag, which getEffect returns.
 */
package com.cyvidex.editface.changes.FilterSelection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvidex.editface.changes.GetterSetter.Effect;
import com.cyvidex.editface.changes.GetterSetter.FullConstant;
import com.cyvidex.editface.changes.PhotoProcessing.NextImageActivityAkira;
import com.cyvidex.editface.changes.SizeChangers.MainModel;
import com.cyvidex.makeme.old.age.face.app.free.R;
import com.nineoldandroids.view.ViewHelper;

public class EffectView extends RelativeLayout {

    private static final String TAG = "EffectView";
    @BindView(R.id.effect_image)
    ImageView mEffectImage;

    @BindView(R.id.effect_imageselected)
    ImageView effect_imageselected;

    @BindView(R.id.effect_image_badge)
    View mEffectImageBadge;

    @BindView(R.id.effect_image_badge1)
    View mEffectImageBadge1;

    @BindView(R.id.effect_image_badge_topleft)
    View mEffectImageBadgeTopLeft;

    @BindView(R.id.overlay)
    View mOverlay;

    @BindView(R.id.lockimage)
    ImageView lockimage;
    /**
     * Effect last given to setEffect; it is null until then, and update and the badge methods
     * dereference it.
     */
    private Effect mEffect;
    private boolean mSelected = false;

    private static final float DEFAULT_SCALE = 1f;

    public EffectView(Context context) {
        super(context);
    }

    public EffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EffectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Resets the scale to 1 on both axes once the children are inflated.
        ViewHelper.setScaleX(this, DEFAULT_SCALE);
        ViewHelper.setScaleY(this, DEFAULT_SCALE);
    }

    private void init() {
        // Binds only while a required child is still null, so repeated calls do not bind again;
        // after unbind clears the fields, the next call binds again.
        if (mEffectImage == null || mOverlay == null) {
            ButterKnife.bind(this, this);
        }
    }

    public Effect getEffect() {
        // Reads the view tag, which setEffect sets to the same effect as mEffect.
        return (Effect)getTag();
    }

    @Override
    public void setOnClickListener(final OnClickListener onClickListener) {
        // A null listener is ignored and leaves any earlier overlay listener in place. The wrapper
        // reports EffectView.this rather than the overlay, so callers can cast the clicked view
        // back to EffectView.
        if (onClickListener != null) {
            init();
            mOverlay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClick(EffectView.this);
                }
            });
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is used for both dimensions, keeping the view square
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }

    public void setEffect(Effect effect) {
        // A null effect returns early and leaves the previous image, lock state and tag untouched.
        if (effect == null) {
            return;
        }

        init();

        mEffect = effect;
        mEffectImage.setImageResource(effect.getImageResource());
        effect_imageselected.setImageResource(effect.getImageResource());

        // Clear-throat never shows the lock. Each of the other six listed modes shows it while its
        // own preference integer is 0, which is also the default when unset, and hides it for any
        // other value. Unlisted modes keep the current lock visibility.
        if (mEffect.getEffectMode(true) == MainModel.VIDEO_CLEARTHROAT) {
            lockimage.setVisibility(GONE);
        } else if (mEffect.getEffectMode(true) == MainModel.VIDEO_YAWN) {
                if (NextImageActivityAkira.preferences.get_INT(FullConstant.is707, 0) == 0) {
                    lockimage.setVisibility(VISIBLE);
                } else {
                    lockimage.setVisibility(GONE);
                }
        } else if (mEffect.getEffectMode(true) == MainModel.VIDEO_BURP) {
            if (NextImageActivityAkira.preferences.get_INT(FullConstant.is705, 0) == 0) {
                lockimage.setVisibility(VISIBLE);
            } else {
                lockimage.setVisibility(GONE);
            }
        } else if (mEffect.getEffectMode(true) == MainModel.VIDEO_COUGH) {
            if (NextImageActivityAkira.preferences.get_INT(FullConstant.is709, 0) == 0) {
                lockimage.setVisibility(VISIBLE);
            } else {
                lockimage.setVisibility(GONE);
            }
        } else if (mEffect.getEffectMode(true) == MainModel.VIDEO_FART) {
            if (NextImageActivityAkira.preferences.get_INT(FullConstant.is708, 0) == 0) {
                lockimage.setVisibility(VISIBLE);
            } else {
                lockimage.setVisibility(GONE);
            }
        } else if (mEffect.getEffectMode(true) == MainModel.VIDEO_SIGH) {
            if (NextImageActivityAkira.preferences.get_INT(FullConstant.is706, 0) == 0) {
                 lockimage.setVisibility(VISIBLE);
            } else {
                lockimage.setVisibility(GONE);
            }
        }  else if (mEffect.getEffectMode(true) == MainModel.VIDEO_SNEEZE) {
            if (NextImageActivityAkira.preferences.get_INT(FullConstant.is741, 0) == 0) {
                lockimage.setVisibility(VISIBLE);
            } else {
                lockimage.setVisibility(GONE);
            }
        }

        // The tag is set last, so getEffect reflects the new effect only after this method
        // completes.
        updateEffectImageBadge();
        setTag(effect);
    }

    public void update() {
        // Requires an earlier setEffect, since mEffect is dereferenced. It reapplies the stored
        // effect's image, undoing any setEffectButtonImage override.
        Effect effect = mEffect;

        mEffectImage.setImageResource(effect.getImageResource());
        effect_imageselected.setImageResource(effect.getImageResource());

        updateEffectImageBadge();
    }

    @SuppressLint("WrongConstant")
    public void updateEffectImageBadge() {
        // Cross-effect titles are checked first, so they get the badge whatever isFree returns.
        // Free or purchased effects hide both badges, and the last case shows only the main badge.
        Effect effect = mEffect;
        if (isCrossEffect()) {
            updateCrossEffectImageBadge();
        } else if (mEffect.isFree() || isPurchased(effect)) {

            mEffectImageBadge.setVisibility(GONE);
            mEffectImageBadgeTopLeft.setVisibility(GONE);

        } else {

            mEffectImageBadge.setVisibility(VISIBLE);

        }
    }

    @SuppressLint("WrongConstant")
    public void updateCrossEffectImageBadge() {
        // The net result is that the top-left badge is hidden and the main badge is visible.
        mEffectImageBadge.setVisibility(GONE);
        mEffectImageBadgeTopLeft.setVisibility(GONE);
        mEffectImageBadge.setVisibility(VISIBLE);

    }

    private boolean isCrossEffect() {
        // Exact, case-sensitive match against eleven fixed titles; a null title throws here.
        String title = mEffect.getTitle();

        return title.equals("Baldify")
                || title.equals("Oldify")
                || title.equals("Fatify")
                || title.equals("Beardify")
                || title.equals("Stacheify")
                || title.equals("Sketchify")
                || title.equals("Browify")
                || title.equals("Robotify")
                || title.equals("Zombify")
                || title.equals("Vampify")
                || title.equals("Wolfify");
    }

    public void setEffectSelected(boolean isSelected) {
        if (mSelected != isSelected) {
            mSelected = isSelected;
        }
    }

    public void setEffectButtonImage(int resID) {
        // Swaps both images without changing mEffect, so a later update() restores the effect's
        // own image.
        mEffectImage.setImageResource(resID);
        effect_imageselected.setImageResource(resID);
    }

    // Every effect is treated as purchased
    private static final boolean isPurchased(Effect effect) {
        return true;
    }
}
