/*
 * Serializable contract for an effect that ArraysEffectFactory creates by class name; price and
 * SKU lookups may throw DetectEffectException.
 */
package com.cyvidex.editface.changes.GetterSetter;

import java.io.Serializable;

public interface Effect extends Serializable {
    String getTitle();

    int getImageResource();

    int getEffectMode(boolean mirrored);

    boolean isFree();
    boolean isrewarded();

    String getyeartext();

    double getPrice() throws DetectEffectException;
    String getSKU() throws DetectEffectException;
}
