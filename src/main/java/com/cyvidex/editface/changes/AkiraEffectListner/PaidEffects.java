/*
 * Abstract base for effects that carry a SKU and a purchase flag. The constructor caches getSKU()
 * into mSKU, and the flag stays false until setPurchased changes it.
 */
package com.cyvidex.editface.changes.AkiraEffectListner;

import com.cyvidex.editface.changes.GetterSetter.Effect;

public abstract class PaidEffects implements Effect {
    protected String mSKU = "";
    protected boolean mIsPurchased = false;

    protected PaidEffects() {
        mSKU = getSKU();
    }

    public boolean isPurchased() {
        return mIsPurchased;
    }

    public void setPurchased(boolean isPurchased) {
        mIsPurchased = isPurchased;
    }

    @Override
    public abstract String getSKU();
}
