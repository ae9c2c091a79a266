package com.cyvidex.editface.changes;

import android.app.Application;
import android.content.Context;

/**
 * The Application named in the manifest; keeps itself so code without a Context of its own can
 * reach the application context.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context context() {
        return instance.getApplicationContext();
    }
}
