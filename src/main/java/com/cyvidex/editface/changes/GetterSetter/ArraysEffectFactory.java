/*
 * Builds the Effect objects named in the effects string array resource once per process, by
 * reflection through each class's public no-argument constructor, and caches them in a static
 * field. Classes that fail to load or construct are logged and skipped.
 */
package com.cyvidex.editface.changes.GetterSetter;

import android.util.Log;

import com.cyvidex.editface.changes.MyApplication;
import com.cyvidex.makeme.old.age.face.app.free.R;

import java.util.ArrayList;
import java.util.List;

public class ArraysEffectFactory {

    /**
     * Null until the first getEffects call; later calls return this same array.
     */
    private static Effect[] effects;


    public static Effect[] getEffects() {
        if(effects != null)
            return effects;

        String[] classnameEffects = MyApplication.context().getResources().getStringArray(R.array.effects);
        List<Effect> myEffects = new ArrayList<>(10);

        for(String classnameEffect : classnameEffects) {
            try {
                myEffects.add((Effect) Class.forName(classnameEffect).getConstructor().newInstance());
            } catch (Exception e) {
                Log.w("ArraysEffectFactory", "Implementation for Effect " + classnameEffect + " not found or is not correct", e);
            }
        }

        effects = new Effect[classnameEffects.length];
        myEffects.toArray(effects);
        return effects;
    }
}
