/*
 * Describes the cough video effect as a PaidEffects entry with mode MainModel.VIDEO_COUGH. It is
 * free, with no year label and a price of 0, and its title comes from a string resource.
 */
package com.cyvidex.editface.changes.filters;

import com.cyvidex.editface.changes.AkiraEffectListner.PaidEffects;
import com.cyvidex.editface.changes.GetterSetter.DetectEffectException;
import com.cyvidex.editface.changes.MyApplication;
import com.cyvidex.editface.changes.SizeChangers.MainModel;
import com.cyvidex.makeme.old.age.face.app.free.R;

public class VideoCough extends PaidEffects {
	@Override
	public int getImageResource() {
		return R.drawable.ic_edit_face_unselect;
	}

	@Override
	public String getTitle() {
		return MyApplication.context().getString(R.string.video_cough);
	}

	@Override
	public int getEffectMode(boolean called) {
		return MainModel.VIDEO_COUGH;
	}

	@Override
	public boolean isrewarded() {
		return false;
	}

	@Override
	public String getyeartext() {
		return null;
	}

	@Override
	public boolean isFree() {
		return true;
	}

	@Override
	public double getPrice() throws DetectEffectException {
		return 0;
	}

	@Override
	public String getSKU() {
		return "";
	}
}
