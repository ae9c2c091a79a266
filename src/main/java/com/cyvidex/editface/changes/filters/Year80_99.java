/*
 * Describes the combined +80 and +99 aging effect as a PaidEffects entry that maps to
 * MainModel.YEAR_80_99. It shares its icon with Year99. It is marked not free and rewarded, is
 * tied to the SKU "ultraold", and reports a price of 0.
 */
package com.cyvidex.editface.changes.filters;

import com.cyvidex.editface.changes.AkiraEffectListner.PaidEffects;
import com.cyvidex.editface.changes.GetterSetter.DetectEffectException;
import com.cyvidex.editface.changes.SizeChangers.MainModel;
import com.cyvidex.makeme.old.age.face.app.free.R;

public class Year80_99 extends PaidEffects {
	@Override
	public int getImageResource() {
		return R.drawable.ic_yrs90 ;
	}

	@Override
	public String getTitle() {
		return "+80 & +99 yrs";
	}

	@Override
	public boolean isrewarded() {
		return true;
	}

	@Override
	public int getEffectMode(boolean called) {
		return MainModel.YEAR_80_99;
	}

	@Override
	public String getyeartext() {
		return "+80&+99";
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
		return "ultraold";
	}
}
