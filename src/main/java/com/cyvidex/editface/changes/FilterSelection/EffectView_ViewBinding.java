/*
 * ButterKnife binding for EffectView. The constructor looks up each child by id under source and
 * assigns it to the matching field, and unbind clears those same fields. The one-argument
 * constructor uses the view itself as the lookup root, which is what EffectView.init relies on
 * when it binds to itself.
 */
package com.cyvidex.editface.changes.FilterSelection;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvidex.makeme.old.age.face.app.free.R;

public class EffectView_ViewBinding implements Unbinder {
  private EffectView target;

  @UiThread
  public EffectView_ViewBinding(EffectView target) {
    this(target, target);
  }

  @UiThread
  public EffectView_ViewBinding(EffectView target, View source) {
    this.target = target;

    // These are required lookups: each throws IllegalStateException naming the field when the id
    // is absent or, for the typed ones, when the view is not an ImageView.
    target.effect_imageselected = Utils.findRequiredViewAsType(source, R.id.effect_imageselected, "field 'effect_imageselected'", ImageView.class);
    target.lockimage = Utils.findRequiredViewAsType(source, R.id.lockimage, "field 'lockimage'", ImageView.class);
    target.mEffectImage = Utils.findRequiredViewAsType(source, R.id.effect_image, "field 'mEffectImage'", ImageView.class);
    target.mEffectImageBadge = Utils.findRequiredView(source, R.id.effect_image_badge, "field 'mEffectImageBadge'");
    target.mEffectImageBadge1 = Utils.findRequiredView(source, R.id.effect_image_badge1, "field 'mEffectImageBadge1'");

    target.mEffectImageBadgeTopLeft = Utils.findRequiredView(source, R.id.effect_image_badge_topleft, "field 'mEffectImageBadgeTopLeft'");
    target.mOverlay = Utils.findRequiredView(source, R.id.overlay, "field 'mOverlay'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EffectView target = this.target;
    // Bindings can be cleared only once; target is nulled first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.effect_imageselected = null;
    target.lockimage = null;
    target.mEffectImage = null;
    target.mEffectImageBadge = null;
    target.mEffectImageBadge1 = null;
    target.mEffectImageBadgeTopLeft= null;
    target.mOverlay = null;
  }
}
