/*
 * Callback interface passing one object and an accompanying second value.
 */
package com.cyvidex.editface.changes.AkiraEffectListner;

public interface JustCallback<T, P> {
    void onSingleCallback(T object, P leftText);
}
