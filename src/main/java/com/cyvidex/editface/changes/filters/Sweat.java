/*
 * Describes the sweat effect as a PaidEffects entry with the shared selection icon and mode
 * MainModel.SWEAT. It is marked not free and rewarded, is tied to the SKU "oldsweat", reports a
 * price of 0, and has no year label.
 */
package com.cyvidex.editface.changes.filters;

import com.cyvidex.editface.changes.AkiraEffectListner.PaidEffects;
import com.cyvidex.editface.changes.GetterSetter.DetectEffectException;
import com.cyvidex.editface.changes.SizeChangers.MainModel;
import com.cyvidex.makeme.old.age.face.app.free.R;

public class Sweat extends PaidEffects {
	@Override
	public int getImageResource() {
		return R.drawable.ic_select ;
	}

	@Override
	public String getTitle() {
		return "Sweat";
	}

	@Override
	public boolean isrewarded() {
		return true;
	}

	@Override
	public int getEffectMode(boolean called) {
		return MainModel.SWEAT;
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
		return "oldsweat";
	}
}
