/*
 * Checked exception thrown by Effect price and SKU lookups, with a fixed message.
 */
package com.cyvidex.editface.changes.GetterSetter;

public class DetectEffectException extends Exception {
    public DetectEffectException() {
        super("This function is not available for a free effect");
    }
}
