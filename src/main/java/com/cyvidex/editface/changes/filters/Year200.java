/*
 * Describes the +200 years aging effect as a PaidEffects entry that maps to MainModel.YEAR_200. It
 * uses the generic face icon and not a year-specific one. It is free and rewarded, with a price of
 * 0 and the year label "+200".
 */
package com.cyvidex.editface.changes.filters;

import com.cyvidex.editface.changes.AkiraEffectListner.PaidEffects;
import com.cyvidex.editface.changes.GetterSetter.DetectEffectException;
import com.cyvidex.editface.changes.SizeChangers.MainModel;
import com.cyvidex.makeme.old.age.face.app.free.R;

public class Year200 extends PaidEffects  {
	@Override
	public int getImageResource() {
		return R.drawable.ic_edit_face_unselect;
	}

	@Override
	public String getTitle() {
		return "+200 Years";
	}

	@Override
	public boolean isrewarded() {
		return true;
	}

	@Override
	public int getEffectMode(boolean calling) {
		return MainModel.YEAR_200;
	}

	@Override
	public String getyeartext() {
		return "+200";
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
