/*
 * Describes the beard effect as a PaidEffects entry with a fixed icon, a hard-coded title and mode
 * MainModel.BEARD, and no year label. It is marked not free and rewarded, carries the SKU
 * "ripvanwinkle", and reports a price of 0.
 */
package com.cyvidex.editface.changes.filters;

import com.cyvidex.editface.changes.AkiraEffectListner.PaidEffects;
import com.cyvidex.editface.changes.GetterSetter.DetectEffectException;
import com.cyvidex.editface.changes.SizeChangers.MainModel;
import com.cyvidex.makeme.old.age.face.app.free.R;

public class Beard extends PaidEffects {
	@Override
	public int getImageResource() {
		return R.drawable.ic_beard;
	}

	@Override
	public String getTitle() {
		return "Aging Beard";
	}

	@Override
	public boolean isrewarded() {
		return true;
	}

	@Override
	public int getEffectMode(boolean called) {
		return MainModel.BEARD;
	}

	@Override
	public String getyeartext() {
		return null;
	}

	@Override
	public boolean isFree() {
		return false;
	}

	@Override
	public double getPrice() throws DetectEffectException {
		return 0;
	}

	@Override
	public String getSKU() {
		return "ripvanwinkle";
	}
}
