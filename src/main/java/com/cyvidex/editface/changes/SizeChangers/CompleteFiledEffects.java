/*
 * Saves an effect together with an int age level and cross-effect settings to a file using Java
 * serialization, and restores them. writeFile writes object, int, object in that order, and read
 * consumes them in the same order. Whenever the file is missing or can't be parsed, read writes a
 * default (the first effect from ArraysEffectFactory, MainModel.YEAR_60 and a new CrossEffects) to
 * the same path and returns it.
 */
package com.cyvidex.editface.changes.SizeChangers;

import android.util.Log;

import com.cyvidex.editface.changes.GetterSetter.ArraysEffectFactory;
import com.cyvidex.editface.changes.GetterSetter.Effect;
import com.cyvidex.editface.changes.vectorings.AllEffectsFilez;
import com.cyvidex.editface.changes.vectorings.Model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

class CompleteFiledEffects extends AllEffectsFilez {

    protected int oldlevel;
    protected Model.CrossEffects crossEffects;

    public int getOldlevel() {
        return oldlevel;
    }

    static CompleteFiledEffects lastDefault;

    /**
     * Keeps the last stream used by writeFile; by the time it is assigned here, the stream has
     * already been closed.
     */
    ObjectOutputStream lastStream;


    CompleteFiledEffects(Effect effect, int oldlevel, Model.CrossEffects crossEffects) {
        super(effect, true);
        this.oldlevel = oldlevel;
        this.crossEffects = crossEffects;
    }

    @Override
    public void writeFile(String fileName) {

        Log.e("checkpath2", "writeFile: " + fileName);

        File effectFile = new File(fileName);
        // The return value of delete is ignored; FileOutputStream truncates an existing file
        // anyway.
        if (effectFile.exists())
            effectFile.delete();
        try {
            ObjectOutputStream stream = new ObjectOutputStream(new FileOutputStream(
                    effectFile));
            try {
                // This order (effect, level, cross effects) must match the reads in read, or
                // parsing fails.
                stream.writeObject(effect);
                stream.writeInt(oldlevel);
                stream.writeObject(crossEffects);

                stream.flush();
                stream.close();
                lastStream = stream;
            } catch(Exception error){
                Log.e("CompleteFiledEffects",
                        "Could not close ObjectInputStream",
                        error);
                lastStream = stream;
                stream.close();
            }catch (Throwable t) {
                t.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("CompleteFiledEffects", "Could not record effect", e);
        }
    }

    private static CompleteFiledEffects createDefaultEffectFile(
            String fileName) {

        Log.e("checkpath", "createDefaultEffectFile: " + fileName);

        CompleteFiledEffects filedEffects = new CompleteFiledEffects(ArraysEffectFactory.getEffects()[0],
                MainModel.YEAR_60, new Model.CrossEffects());
        // The file is written at once so the next read finds it; write errors are only logged, so
        // the returned object is usable either way.
        filedEffects.writeFile(fileName);
        return filedEffects;
    }

    /**
     * Never throws. A missing, unopenable or unreadable file yields freshly written defaults. A
     * non-Exception Throwable returns the static field, which is null until an open failure has
     * set it.
     */
    public static CompleteFiledEffects read(String fileName) {
        File effectFile = new File(fileName);
        if (effectFile.exists()) {
            try {
                ObjectInputStream ois = new ObjectInputStream(
                        new FileInputStream(effectFile));
                CompleteFiledEffects effect = null;
                try {
                    // Java evaluates arguments left to right, so the stream is read as object,
                    // int, object, matching writeFile.
                    effect = new CompleteFiledEffects((Effect) ois.readObject(),
                            ois.readInt(), (Model.CrossEffects) ois.readObject());
                    ois.close();
                } catch (Exception error) {
                    Log.e("CompleteFiledEffects",
                            "Could not close ObjectInputStream",
                            error);
                    ois.close();
                    // Content that is corrupt, truncated or of a different class is overwritten
                    // with defaults.
                    return createDefaultEffectFile(fileName);
                } catch (Throwable e) {
                    e.printStackTrace();
                    return lastDefault;
                }
                return effect;
            } catch (Exception e) {
                Log.e("CompleteFiledEffects",
                        "Could not read effect file", e);
                // The first default instance is kept in lastDefault; the second call writes the
                // file again and returns a separate instance.
                lastDefault = createDefaultEffectFile(fileName);
                return createDefaultEffectFile(fileName);
            }
        } else {
            Log.i("CompleteFiledEffects",
                    "Could not find an effect file. Setting defaults.");
            // A missing file produces a default file at this path, so later reads load it instead
            // of recreating it.
            return createDefaultEffectFile(fileName);
        }

    }

}
