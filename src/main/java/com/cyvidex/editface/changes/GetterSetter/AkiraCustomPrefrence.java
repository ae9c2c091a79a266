package com.cyvidex.editface.changes.GetterSetter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the app's custom settings, such as the unlock flags of the video effects, from one
 * preferences file.
 */
public class AkiraCustomPrefrence {
    private final SharedPreferences prefs;

    public AkiraCustomPrefrence(Context context) {
        prefs = context.getSharedPreferences("AkiraCustomPrefrence", Context.MODE_PRIVATE);
    }

    public int get_INT(String key, int def) {
        return prefs.getInt(key, def);
    }
}
