/*
 * Describes the +20 years aging effect as a PaidEffects entry that maps to MainModel.YEAR_20. It
 * is free and rewarded, reports a price of 0, and unlike the non-aging entries it supplies the
 * short year label "+20".
 */
package com.cyvidex.editface.changes.filters;

import com.cyvidex.editface.changes.AkiraEffectListner.PaidEffects;
import com.cyvidex.editface.changes.GetterSetter.DetectEffectException;
import com.cyvidex.editface.changes.SizeChangers.MainModel;
import com.cyvidex.makeme.old.age.face.app.free.R;

public class IstFilter extends PaidEffects {
	@Override
	public int getImageResource() {
		return R.drawable.ic_yrs20;
	}

	@Override
	public String getTitle() {
		return "+20 Years";
	}

	@Override
	public boolean isrewarded() {
		return true;
	}
	@Override
	public int getEffectMode(boolean calling) {
		return MainModel.YEAR_20;
	}

	@Override
	public String getyeartext() {
		return "+20";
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
