/*
 * Horizontal strip of EffectView tiles, one per effect, held in the LinearLayout that is this
 * view's first child. addEffects fills that container and routes every tile's clicks to one shared
 * listener. A click consults the optional OnEffectClickListener, and selection follows when there
 * is none or when it returns true. Selecting an effect marks the tiles and smoothly scrolls the
 * matching tile to the centre.
 */
package com.cyvidex.editface.changes.FilterSelection;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.cyvidex.editface.changes.GetterSetter.Effect;
import com.cyvidex.makeme.old.age.face.app.free.R;

public class EffectsHorizontalScrollView extends HorizontalScrollView {

    private static final String TAG = "EffectsHorizontalScrollView";

    public interface OnEffectClickListener {
        /**
         * Return true to let the strip select and centre the clicked effect; false leaves the
         * selection unchanged.
         */
        boolean onEffectClick(Effect effect, EffectView effectView);
    }

    private Effect[] mEffects;
    private LinearLayout mContainer;
    public OnEffectClickListener mOnEffectClickListener;

    public EffectsHorizontalScrollView(Context context) {
        super(context);
    }

    public EffectsHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EffectsHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnEffectClickListener(OnEffectClickListener listener) {
        mOnEffectClickListener = listener;
    }

    public Effect[] getEffects() {
        return mEffects;
    }

    public LinearLayout getContainer() {
        return mContainer;
    }

    public void addEffects(Effect[] effects) {
        mEffects = effects;
        // The first call adopts child 0 as the container, so the layout must supply a LinearLayout
        // there; later calls clear it before refilling.
        if (mContainer == null) {
            mContainer = (LinearLayout) getChildAt(0);

        } else {
            mContainer.removeAllViews();
        }

        for (Effect effect : effects) {
            // Inflated without attaching so it picks up the container's layout params, then added
            // explicitly; the layout's root must be an EffectView.
            EffectView effectView = (EffectView) LayoutInflater.from(getContext()).inflate(R.layout.content_rowitems, mContainer, false);
            effectView.setEffect(effect);
            effectView.setOnClickListener(mOnClickListener);
            mContainer.addView(effectView);

        }
    }

    EffectView effectView = null;

    public void setSelectedEffect(Effect effect) {
        if (mContainer != null && effect != null && mContainer.getChildCount() > 0) {
            this.effectView = null;
            for (int i = 0; i < mContainer.getChildCount(); i++) {
                EffectView effectView = (EffectView) mContainer.getChildAt(i);
                if (effectView != null) {
                    // Selection uses reference identity, while the scroll target matches by effect
                    // mode, so the last child with an equal mode wins.
                    effectView.setEffectSelected(effect == effectView.getEffect());
                    if (effect.getEffectMode(true) == effectView.getEffect().getEffectMode(true)) {
                        this.effectView = effectView;
                    }
                }

            }

            if (this.effectView != null) {

                // The Handler binds to the calling thread's looper. Posting defers the scroll
                // until pending layout has set the child bounds.
                Handler handler = new Handler();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Centres the tile: for left 300, right 500 and width 400, x = 400 - 200 =
                        // 200. The effectView field is read when this runs, not when it is posted.
                        EffectsHorizontalScrollView.this.smoothScrollTo((effectView.getLeft() + effectView.getRight()) / 2 - getWidth() / 2, 0);
                    }
                });
            }
        }
    }

    public void setSelectedEffect(Effect effect, View view) {
        // The view argument is ignored.
        setSelectedEffect(effect);
    }

    public void update() {
        // Requires an earlier addEffects, since mContainer is null until then.
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            EffectView effectView = (EffectView)mContainer.getChildAt(i);
            if (effectView != null) {
                effectView.update();
            }
        }
    }

    private final OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.i("iaminc"," effect clicked = " );
            EffectView effectView = (EffectView) v;
            if (mOnEffectClickListener == null) {
                Log.i("iaminc","mOnEffectClickListener == null effect clicked = " );
                setSelectedEffect(effectView.getEffect(), v);
            } else if (mOnEffectClickListener.onEffectClick(effectView.getEffect(), effectView)) {
                Log.i("iaminc"," mOnEffectClickListener.onEffectClick effect clicked = " );
                setSelectedEffect(effectView.getEffect(), v);
            }
        }
    };
}
