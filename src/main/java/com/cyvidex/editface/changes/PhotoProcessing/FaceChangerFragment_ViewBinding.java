/*
 * Wires FaceChangerFragment to its layout. The constructor finds each view by id, casts it to the
 * field's type and stores it in the fragment, then attaches click listeners that call four of the
 * fragment's methods. unbind reverses this by nulling the fragment's fields and detaching those
 * listeners, and it works only once per binding. The four clickable views are also kept here,
 * because once unbind has nulled the fragment's fields these copies are the only way left to reach
 * them.
 */
package com.cyvidex.editface.changes.PhotoProcessing;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvidex.editface.changes.FilterSelection.EffectsHorizontalScrollView;
import com.cyvidex.editface.changes.GLView;
import com.cyvidex.makeme.old.age.face.app.free.R;

/**
 * Binds FaceChangerFragment's fields and click methods by view id. findRequiredView throws if the
 * source lacks one of these ids or a view has the wrong type.
 */
public class FaceChangerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null as its marker that the bindings were
   * already cleared.
   */
  private FaceChangerFragment target;

  /**
   * Kept only for unbind, which must remove the listeners from these exact views.
   */
  private View viewButtonDelete;
  private View viewEditApplyButton;
  private View viewButtonSave;
  private View viewShareButton;

  @UiThread
  public FaceChangerFragment_ViewBinding(final FaceChangerFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text only goes into the exception message that names the missing or mistyped
    // view.
    target.mGlView = Utils.findRequiredViewAsType(source, R.id.glTestView, "field 'mGlView'", GLView.class);
    target.mMixHorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.mix_scroll_view, "field 'mMixHorizontalScrollView'", EffectsHorizontalScrollView.class);
    target.mVideoHorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.video_scroll_view, "field 'mVideoHorizontalScrollView'", EffectsHorizontalScrollView.class);
    target.mEffectsHorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.effects_scroll_view, "field 'mEffectsHorizontalScrollView'", EffectsHorizontalScrollView.class);
    target.mDetailHorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.detail_scroll_view, "field 'mDetailHorizontalScrollView'", EffectsHorizontalScrollView.class);
    target.effectRadioButton = Utils.findRequiredViewAsType(source, R.id.effectRadioButton, "field 'effectRadioButton'", RadioButton.class);
    target.crossEffectRadioButton = Utils.findRequiredViewAsType(source, R.id.crossEffectRadioButton, "field 'crossEffectRadioButton'", RadioButton.class);
    target.videoEffectRadioButton = Utils.findRequiredViewAsType(source, R.id.videoEffectRadioButton, "field 'videoEffectRadioButton'", RadioButton.class);
    target.infoImageView = Utils.findRequiredViewAsType(source, R.id.infoImageView, "field 'infoImageView'", ImageView.class);
    // Bound as a plain View, so a view of any type under this id is accepted.
    target.mPlaceHolder = Utils.findRequiredView(source, R.id.preview, "field 'mPlaceHolder'");

    // One lookup serves both the field and the listener, so its message names both; either would
    // fail if the view were absent.
    view = Utils.findRequiredView(source, R.id.buttonDelete, "field 'buttonDelete' and method 'buttonDeleteClick'");
    target.buttonDelete = Utils.castView(view, R.id.buttonDelete, "field 'buttonDelete'", ImageButton.class);
    viewButtonDelete = view;
    // DebouncingOnClickListener drops any click that follows another before the main thread runs
    // again, so a fast double tap calls buttonDeleteClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonDeleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_apply_button, "field 'editApplyButton' and method 'editApplyButtonClick'");
    // castView throws if the view under edit_apply_button is not a Button.
    target.editApplyButton = Utils.castView(view, R.id.edit_apply_button, "field 'editApplyButton'", Button.class);
    viewEditApplyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editApplyButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSave, "field 'buttonSave' and method 'buttonSaveClick'");
    target.buttonSave = Utils.castView(view, R.id.buttonSave, "field 'buttonSave'", Button.class);
    viewButtonSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.shareButton, "field 'shareButton' and method 'shareButtonClick'");
    // shareButton is bound as an ImageView, unlike the save and apply fields, which are typed as
    // Button.
    target.shareButton = Utils.castView(view, R.id.shareButton, "field 'shareButton'", ImageView.class);
    viewShareButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareButtonClick();
      }
    });
  }

  /**
   * Clears every bound field and click listener and drops the target. A second call throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies the field to a local and clears it first, so a second call hits the null check and
    // throws.
    FaceChangerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGlView = null;
    target.mMixHorizontalScrollView = null;
    target.mVideoHorizontalScrollView = null;
    target.mEffectsHorizontalScrollView = null;
    target.mDetailHorizontalScrollView = null;
    target.effectRadioButton = null;
    target.crossEffectRadioButton = null;
    target.videoEffectRadioButton = null;
    target.buttonDelete = null;
    target.editApplyButton = null;
    target.buttonSave = null;
    target.shareButton = null;
    target.infoImageView = null;
    target.mPlaceHolder = null;

    // The listeners are removed through the kept views, because the fragment's matching fields
    // were nulled above.
    viewButtonDelete.setOnClickListener(null);
    viewButtonDelete = null;
    viewEditApplyButton.setOnClickListener(null);
    viewEditApplyButton = null;
    viewButtonSave.setOnClickListener(null);
    viewButtonSave = null;
    viewShareButton.setOnClickListener(null);
    viewShareButton = null;
  }
}
