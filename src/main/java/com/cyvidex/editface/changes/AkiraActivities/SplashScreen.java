/*
 * Shows a tinted progress spinner while DataManager is initialized on a background thread and a
 * Facebook splash interstitial is requested, then opens MainMenuActivity after five seconds. The
 * back_press flag, cleared in onResume and set in onDestroy, stops the delayed launch once the
 * splash has been destroyed, for example after the user backs out.
 */
package com.cyvidex.editface.changes.AkiraActivities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;

import com.cyvidex.editface.changes.HandlingMemory.DataManager;
import com.cyvidex.editface.changes.MindWorking.FbInterAds;
import com.cyvidex.makeme.old.age.face.app.free.R;

import java.io.File;

public class SplashScreen extends Activity {
    boolean back_press =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_splash);
        ProgressBar pb = findViewById(R.id.pb_sp);
        int clrFilter;
        clrFilter = getResources().getColor(R.color.white);
        // MULTIPLY blends the white resource color with the spinner's drawable.
        pb.getIndeterminateDrawable().setColorFilter(clrFilter, PorterDuff.Mode.MULTIPLY);

        //Loading Objects and Pre Loading
        setDataManager();

        // Loading Facebook Splash Interstitial
        FbInterAds fbInterAds = new FbInterAds();
        fbInterAds.loadFbsplashInstertial(this);
        Log.i("iamin","OnCreate");

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Without this check the main menu would open even after the splash screen was
                // closed before the delay elapsed.
                if (!back_press) {
                    Intent i = new Intent(SplashScreen.this, MainMenuActivity.class);
                    startActivity(i);
                    // close this activity
                    finish();
                }
            }
            }, 5000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("iamin","OnPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("iamin","OnResume");
        back_press=false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        back_press=true;
    }

    // Initializes the DataManager
    public void setDataManager() {
        //Runs in another Thread
        new AsyncTask<Void, Void, File[]>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public File[] doInBackground(Void... param) {
                // Runs off the main thread so initialization does not block the splash UI.
                DataManager.initialize(SplashScreen.this);
                return DataManager.getAllImageDirs();
            }

            @Override
            public void onPostExecute(File[] result) {

            }
        }.execute();
    }
}
