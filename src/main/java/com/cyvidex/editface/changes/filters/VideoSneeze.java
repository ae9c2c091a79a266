/*
 * Describes the sneeze video effect as a PaidEffects entry with mode MainModel.VIDEO_SNEEZE. It is
 * free and rewarded, with no year label and a price of 0, and it reads its title from a string
 * resource.
 */
package com.cyvidex.editface.changes.filters;

import com.cyvidex.editface.changes.AkiraEffectListner.PaidEffects;
import com.cyvidex.editface.changes.GetterSetter.DetectEffectException;
import com.cyvidex.editface.changes.MyApplication;
import com.cyvidex.editface.changes.SizeChangers.MainModel;
import com.cyvidex.makeme.old.age.face.app.free.R;

public class VideoSneeze extends PaidEffects {
	@Override
	public int getImageResource() {
		return R.drawable.ic_edit_face_unselect;
	}

	@Override
	public String getTitle() {
		return MyApplication.context().getString(R.string.video_sneeze);
	}

	@Override
	public int getEffectMode(boolean called) {
		return MainModel.VIDEO_SNEEZE;
	}

	@Override
	public boolean isrewarded() {
		return true;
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
