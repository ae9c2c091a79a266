/*
 * Saves a chosen Effect and a male flag to one serialized file and loads them back. writeFile
 * writes the Effect object and then the boolean, and read expects them in that order. When the
 * file is missing or cannot be decoded, read builds a default from the effect list, writes it over
 * the path and returns it, so callers get an instance instead of an exception.
 */
package com.cyvidex.editface.changes.vectorings;

import android.util.Log;

import com.cyvidex.editface.changes.GetterSetter.ArraysEffectFactory;
import com.cyvidex.editface.changes.GetterSetter.Effect;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * In this file we record the selected effect and the gender flag and write them to the given path. On reading, an exception handler
 * writes the effect at index 2 of the effect list (or the last one, if there are fewer) as default effect selected
 */

public class AllEffectsFilez {
    public Effect effect;
    protected boolean isMale;
    public AllEffectsFilez(Effect effect, boolean isMale)
    {
        this.effect=effect;
        this.isMale=isMale;
    }
    public Effect getEffect(){return effect;}
    public boolean isMale(){return isMale;}
    /**
     * Any existing file is deleted first. Failures are only logged, so the caller cannot tell
     * whether the write succeeded.
     */
    public void writeFile(String fullPath)
    {
        File file = new File(fullPath);
        if(file.exists())
        {
            file.delete();
        }

        try
        {
            ObjectOutputStream outStream = new ObjectOutputStream(new FileOutputStream(file));

            try{
                outStream.writeObject(effect);
                outStream.writeBoolean(isMale);
                outStream.flush();
                outStream.close();
            }catch(Exception e){
                Log.e("AllEffectsFilez","Could not record effect",e);
                outStream.close();}
        } catch (Exception e) {
            Log.e("AllEffectsFilez", "Could not record effect", e);
        }

    }
    /**
     * Set by read only when an existing file fails to decode; the missing-file branch leaves it
     * unchanged.
     */
    static AllEffectsFilez lastDefault;

    private static AllEffectsFilez createDefaultEffectFile(String path) {
        Effect[] effects = ArraysEffectFactory.getEffects();
        // Picks the effect at index 2 when there are at least two entries, and otherwise the last
        // one. For example, five effects give index 2 and one effect gives index 0.
        int effectNumber = effects.length < 2 ? effects.length -1 : 2;
        Effect effect = effects[effectNumber];
        AllEffectsFilez rval = new AllEffectsFilez(effect,true);
        // Writing the default back means the next read finds a readable file at this path.
        rval.writeFile(path);
        return rval;
    }

    public static AllEffectsFilez read(String fullPath) {
        File file = new File(fullPath);
        if (file.exists()) {
            ObjectInputStream inStream = null;
            try{
                inStream  = new ObjectInputStream(new FileInputStream(file));
                AllEffectsFilez aef;
                // A decoding failure, such as a truncated file or a class mismatch, goes to the
                // handler below, which overwrites the file with the default.
                try {
                    Effect effect = (Effect) inStream.readObject();
                    boolean isMale = inStream.readBoolean();
                    aef = new AllEffectsFilez(effect,isMale);
                    inStream.close();
                    return aef;
                } catch (Exception e) {
                    Log.e("AllEffectsFilez", "Could not read effect file", e);
                    inStream.close();
                    lastDefault = createDefaultEffectFile(fullPath);
                    return lastDefault;
                }

            } catch(Exception e){
                // Reached when opening the object stream fails, for example on a bad stream
                // header. The file is replaced with the default before the close is attempted.
                Log.e("AllEffectsFilez", "Could not read effect file", e);
                lastDefault = createDefaultEffectFile(fullPath);
                try {
                    inStream.close();
                } catch (Exception e2) {
                    Log.e("AllEffectsFilez", "Could not close ObjectInputStream", e2);
                }
                return lastDefault;
            }

        }

        Log.i("AllEffectsFilez", "Could not find an effect file. Setting defaults from Wolfify V1");
        return createDefaultEffectFile(fullPath);
    }

}
