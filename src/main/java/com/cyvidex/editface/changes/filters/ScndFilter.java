/*
 * Describes the +40 years aging effect as a PaidEffects entry that maps to MainModel.YEAR_40. It
 * is free and rewarded, reports a price of 0, and supplies the short year label "+40" next to its
 * longer title.
 */
package com.cyvidex.editface.changes.filters;

import com.cyvidex.editface.changes.AkiraEffectListner.PaidEffects;
import com.cyvidex.editface.changes.GetterSetter.DetectEffectException;
import com.cyvidex.editface.changes.SizeChangers.MainModel;
import com.cyvidex.makeme.old.age.face.app.free.R;

public class ScndFilter extends PaidEffects {
	@Override
	public int getImageResource() {
		return R.drawable.ic_yrs40;
	}

	@Override
	public String getTitle() {
		return "+40 Years";
	}

	@Override
	public boolean isrewarded() {
		return true;
	}

	@Override
	public int getEffectMode(boolean called) {
		return MainModel.YEAR_40;
	}

	@Override
	public String getyeartext() {
		return "+40";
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
