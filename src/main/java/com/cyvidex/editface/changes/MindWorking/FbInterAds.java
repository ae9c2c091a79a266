/*
 * Keeps three Facebook Audience Network interstitial ads (gallery, splash, saved) in static
 * fields, so every FbInterAds instance shares the same ads. Each load method builds a new ad from
 * a string resource ID and starts loading it. The matching show method displays it only once it
 * reports loaded, and a destroy method releases it. The load must run before show, because show
 * does nothing while the field is null. Destroy resets the field to null, so later show calls do
 * nothing until the ad is loaded again.
 */
package com.cyvidex.editface.changes.MindWorking;

import android.content.Context;
import android.util.Log;

import com.cyvidex.makeme.old.age.face.app.free.R;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;

public class FbInterAds {
    /**
     * Static, so a load through one instance replaces the ad that any other instance would show.
     */
    public static InterstitialAd facebook_connected;
    public static InterstitialAd facebook_saved;
    public static InterstitialAd facebook_splash;

    public void loadFbconnectedInstertial(Context ctx) {
        // Overwrites the field without destroying the ad it held before.
        facebook_connected = new InterstitialAd(ctx, ctx.getString(R.string.facebook_inter_gallery));
        facebook_connected.loadAd();
    }

    public void loadFbsplashInstertial(Context ctx) {
        facebook_splash = new InterstitialAd(ctx, ctx.getString(R.string.facebook_inter_splash));
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        facebook_splash.loadAd();
    }

    public void loadFbsavedInstertial(Context ctx) {
        facebook_saved = new InterstitialAd(ctx, ctx.getString(R.string.facebook_inter_saved));
        facebook_saved.loadAd();
    }

    /**
     * If the ad is not loaded yet, nothing is shown and the call only logs. It does not wait and
     * does not retry.
     */
    public void showFbAdsconnected() {
        Log.i("iamin", "showFbAdsconnected: " + facebook_connected);
        if (facebook_connected != null) {
            if (facebook_connected.isAdLoaded()) {
                facebook_connected.show();
                Log.i("iamin", "showFbAdsconnected: loaded");
            } else {
                Log.i("iamin", "showFbAdsconnected: not  loaded");
            }
            // Each call installs a new listener that only logs errors, replacing any listener set
            // by an earlier call.
            facebook_connected.setAdListener(new AbstractAdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    super.onError(ad, error);
                    Log.i("iamin", "showFbAdsconnected: not  loaded error == " + error.getErrorMessage());

                }
            });
        }
    }

    public void showFbAdssplash() {
        Log.i("iamin", "showFbAdssplash: " + facebook_splash);
        if (facebook_splash != null) {
            if (facebook_splash.isAdLoaded()) {
                facebook_splash.show();
                Log.i("iamin", "showFbAdssplash: loaded");
            } else {
                Log.i("iamin", "showFbAdssplash: not  loaded");
            }
            facebook_splash.setAdListener(new AbstractAdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    super.onError(ad, error);
                    Log.i("iamin", "showFbAdssplash: not  loaded error == " + error.getErrorMessage());

                }
            });
        }
    }




    public void showFbAdssaved() {
        Log.i("iamin", "showFbAdssaved: " + facebook_saved);
        if (facebook_saved != null) {
            if (facebook_saved.isAdLoaded()) {
                facebook_saved.show();
                Log.i("iamin", "showFbAdssaved: loaded");
            } else {
                Log.i("iamin", "showFbAdssaved: not  loaded");
            }
            facebook_saved.setAdListener(new AbstractAdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    super.onError(ad, error);
                    Log.i("iamin", "showFbAdssaved: not  loaded error == " + error.getErrorMessage());
                }
            });
        }
    }

    /**
     * Nulling after destroy makes later show calls skip this ad and makes a repeated destroy do
     * nothing.
     */
    public void destroy_fbsaved(){
        if (facebook_saved != null) {
            facebook_saved.destroy();
            facebook_saved = null;
        }
    }
    public void destroy_fbconnected(){
        if (facebook_connected != null) {
            facebook_connected.destroy();
            facebook_connected = null;
        }
    }
    public void destroy_fbsplash(){
        if (facebook_splash != null) {
            facebook_splash.destroy();
            facebook_splash = null;
        }
    }
}
