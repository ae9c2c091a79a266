/*
 * Displays a finished image or video whose location arrives in the "shareimagepath" extra, and
 * lets the user send it to another app with an ACTION_SEND intent. The static
 * FullConstant.isfromimage flag picks the image or video path in onCreate, in onResume and in the
 * share click handler, so all three must agree on it. One second after creation an interstitial is
 * requested through FbInterAds, and loadNativeAd starts a native ad request whose listener fills
 * the ad container through inflateAd. The nativeAd field is shared by loadNativeAd, its listener
 * and onDestroy, which releases it.
 */
package com.cyvidex.editface.changes.AkiraActivities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.cyvidex.editface.changes.GetterSetter.FullConstant;
import com.cyvidex.editface.changes.MindWorking.FbInterAds;
import com.cyvidex.makeme.old.age.face.app.free.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PhotoSendingActivity extends AppCompatActivity {

    private static final String TAG = "PhotoSendingActivity";
    ImageView shareimge, home;
    VideoView sharevideo;
    Button moreshare;
    /**
     * Holds the raw extra, which may be null; the image path parses it as a URI string, while the
     * video share treats it as a filesystem path.
     */
    String imagepath;
    /**
     * The ad currently being loaded or shown; onAdLoaded compares callbacks against it and
     * onDestroy destroys it.
     */
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;
    ProgressDialog progressDialog;

    private int getRandomNumber(int min, int max) {
        return (new Random()).nextInt((max - min)) + 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharephoto);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.e(TAG, "onCreateShowrate: " + FullConstant.showrateflag);

        // The dialog cannot be cancelled and is dismissed only when imagepath is non-null, so a
        // missing extra leaves it on screen.
        progressDialog = new ProgressDialog(PhotoSendingActivity.this);
        progressDialog.setMessage("please wait..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        shareimge = findViewById(R.id.shareimge);
        sharevideo = findViewById(R.id.sharevideo);
        moreshare = findViewById(R.id.moreshare);
        home = findViewById(androidx.appcompat.R.id.home);
        home.setOnClickListener(v -> PhotoSendingActivity.this.onBackPressed());
        Intent intent = getIntent();
        imagepath = intent.getStringExtra("shareimagepath");
        Log.e(TAG, "onCreate: " + imagepath);
        if (imagepath != null) {
            progressDialog.dismiss();
            // An image is shown straight from its URI, while a video is given to the VideoView and
            // restarted from its completion listener so it plays in a loop.
            if (FullConstant.isfromimage) {
                shareimge.setVisibility(View.VISIBLE);
                sharevideo.setVisibility(View.GONE);
                shareimge.setImageURI(Uri.parse(imagepath));
            } else {
                shareimge.setVisibility(View.GONE);
                sharevideo.setVisibility(View.VISIBLE);
                sharevideo.setVideoURI(Uri.parse(imagepath));
                sharevideo.start();
                // Loop the video
                sharevideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        sharevideo.start();
                    }
                });
            }
        }

        moreshare.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Images are shared with imagepath parsed directly as a URI, but videos go through
                // FileProvider, so in that branch imagepath must be an absolute file path under a
                // configured provider root.
                if (FullConstant.isfromimage) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagepath));
                    sendIntent.setType("image/*");
                    // Grants the receiving app read access to the content URI for as long as it
                    // handles this intent.
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(sendIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {

                    Uri videoURI;
                    videoURI = FileProvider.getUriForFile(
                            PhotoSendingActivity.this,
                            getApplicationContext().getPackageName() + ".fileprovider",
                            new File(imagepath));
                    Log.e(TAG, "onCreate: " + videoURI);
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
                    sendIntent.setType("video/*");
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        startActivity(sendIntent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }

                }

            }
        });

        // Runs on this thread's looper one second after creation, independent of whether the media
        // finished loading.
        new Handler().postDelayed(() -> {
            new FbInterAds().showFbAdssaved();
        }, 1000);


        loadNativeAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the display from onCreate so the image reloads and the video restarts after
        // returning from the receiving app; on first launch onResume follows onCreate, so the
        // video URI is set and started twice.
        if (imagepath != null) {
            progressDialog.dismiss();
            if (FullConstant.isfromimage) {
                shareimge.setVisibility(View.VISIBLE);
                sharevideo.setVisibility(View.GONE);
                shareimge.setImageURI(Uri.parse(imagepath));
            } else {
                shareimge.setVisibility(View.GONE);
                sharevideo.setVisibility(View.VISIBLE);
                sharevideo.setVideoURI(Uri.parse(imagepath));
                sharevideo.start();
                sharevideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        sharevideo.start();
                    }
                });
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Releases the SDK's resources for the ad; null when loadNativeAd never ran.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    private void loadNativeAd() {
        // The placement ID comes from a string resource, so changing placements needs no code
        // change.
        nativeAd = new NativeAd(PhotoSendingActivity.this, PhotoSendingActivity.this.getResources().getString(R.string.facebook_native_main));
        // Set a listener to get notified on changes or when the native ad is clicked.
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignore callbacks for an ad other than the current one
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                findViewById(R.id.ll_fbad_container).setVisibility(View.VISIBLE);
                inflateAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        nativeAd.setAdListener(nativeAdListener);

        // Registers a device with the SDK so requests from that device are served test ads.
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
        // Initiate a request to load an ad.
        nativeAd.loadAd();
    }

    /**
     * Called from onAdLoaded only for the current ad; it inflates the ad layout, binds the ad's
     * text fields and registers the clickable views with the SDK.
     */
    private void inflateAd(NativeAd nativeAd) {
        // Unregister last ad
        nativeAd.unregisterView();

        nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);

        // Add the Ad view into the ad container.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(PhotoSendingActivity.this, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space so the layout does not shift.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Clickable areas of the ad.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and call-to-action trigger clicks; the media and icon views are passed
        // for the SDK to render into.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
