/*
 * Generic callback passing a sender or type and three further values.
 */
package com.cyvidex.editface.changes.SizeChangers;

public interface OnClickCallback<T, P, A ,V> {
    void onClickCallBack(T senderOrType, P object, A secondParameter,V v);
}
