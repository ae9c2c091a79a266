/*
 * Describes the Baldify cross effect as a PaidEffects entry with the shared selection icon, a
 * literal title and the literal mode number 1 instead of a MainModel constant. It is free and
 * rewarded, with no year label and a price of 0.
 */
package com.cyvidex.editface.changes.filters;

import com.cyvidex.editface.changes.AkiraEffectListner.PaidEffects;
import com.cyvidex.editface.changes.GetterSetter.DetectEffectException;
import com.cyvidex.makeme.old.age.face.app.free.R;

public class CrossEffectsBaldify extends PaidEffects {
	@Override
	public int getImageResource() {
		return R.drawable.ic_select;
	}

	@Override
	public String getTitle() {
		return "Baldify";
	}

	@Override
	public boolean isrewarded() {
		return true;
	}

	@Override
	public int getEffectMode(boolean called) {
		return 1;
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
