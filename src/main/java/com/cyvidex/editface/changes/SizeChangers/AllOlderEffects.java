/*
 * Builds effect arrays from class names stored in two string array resources, creating each one by
 * reflection through its public no-argument constructor. Any name that fails to load or construct
 * is logged and skipped, so a returned array can be shorter than its resource array, or empty.
 * Every call rebuilds the array from scratch, stores it in the matching static field and returns
 * it. Resource order is kept, e.g. names [A, B, C] where B fails give [A, C].
 */
package com.cyvidex.editface.changes.SizeChangers;

import android.util.Log;

import com.cyvidex.editface.changes.GetterSetter.Effect;
import com.cyvidex.editface.changes.MyApplication;
import com.cyvidex.makeme.old.age.face.app.free.R;

import java.util.ArrayList;

public class AllOlderEffects {

    private static Effect[] cross_effects;
    private static Effect[] video_effects;

    public static Effect[] getCrossEffects() {
        String[] classNames = MyApplication.context().getResources()
                .getStringArray(R.array.cross_effects);

        // The capacity of 10 is only a starting size; the list grows to fit however many classes
        // load.
        ArrayList<Effect> impls = new ArrayList<>(10);
        for (String className : classNames) {
            try {
                Class<? extends Effect> clazz = (Class<? extends Effect>) Class
                        .forName(className);
                // getConstructor finds only a public no-argument constructor; a class without one
                // throws NoSuchMethodException, which the catch below logs and skips.
                impls.add(clazz.getConstructor().newInstance());
            } catch (Exception e) {
                Log.w("BaldEffectFactory", "Implementation for CrossEffect "
                        + className + " not found or is not correct", e);
            }
        }
        // Because the array is sized exactly to the list, toArray fills it in place in load order.
        cross_effects = new Effect[impls.size()];
        impls.toArray(cross_effects);
        return cross_effects;
    }

    /**
     * Uses the same reflection loop as getCrossEffects, but reads the video_effects resource and
     * fills the video_effects field.
     */
    public static Effect[] getVideoEffects() {
        String[] classNames = MyApplication.context().getResources()
                .getStringArray(R.array.video_effects);

        ArrayList<Effect> impls = new ArrayList<>(10);
        for (String className : classNames) {
            try {
                Class<? extends Effect> clazz = (Class<? extends Effect>) Class
                        .forName(className);
                impls.add(clazz.getConstructor().newInstance());
            } catch (Exception e) {
                Log.w("AllOlderEffects", "Implementation for VideoEffect "
                        + className + " not found or is not correct", e);
            }
        }
        video_effects = new Effect[impls.size()];
        impls.toArray(video_effects);
        return video_effects;

    }

}
