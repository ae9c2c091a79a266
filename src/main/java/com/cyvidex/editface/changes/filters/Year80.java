/*
 * Describes the +80 years aging effect as a PaidEffects entry that maps to MainModel.YEAR_80. It
 * is free and rewarded, reports a price of 0, and supplies the short year label "+80" next to its
 * longer title.
 */
package com.cyvidex.editface.changes.filters;

import com.cyvidex.editface.changes.AkiraEffectListner.PaidEffects;
import com.cyvidex.editface.changes.GetterSetter.DetectEffectException;
import com.cyvidex.editface.changes.SizeChangers.MainModel;
import com.cyvidex.makeme.old.age.face.app.free.R;

public class Year80 extends PaidEffects {
	@Override
	public int getImageResource() {
		return R.drawable.ic_yrs80;
	}

	@Override
	public String getTitle() {
		return "+80 Years";
	}

	@Override
	public boolean isrewarded() {
		return true;
	}

	@Override
	public int getEffectMode(boolean called) {
		return MainModel.YEAR_80;
	}


	@Override
	public String getyeartext() {
		return "+80";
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
