/*
 * A full-screen picker that lists the file paths of external MediaStore images, newest DATE_TAKEN
 * first, in a three-column grid. A tap on a cell returns that path in the "result" extra with
 * RESULT_OK and closes the activity. While the picker is open, an interstitial is scheduled one
 * second after creation, and a native banner ad is requested and shown in the ad container once it
 * loads.
 */
package com.cyvidex.editface.changes;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvidex.editface.changes.AkiraEffectListner.PhotoTouchEventsRecycle;
import com.cyvidex.editface.changes.MindWorking.FbInterAds;
import com.cyvidex.editface.changes.PhotosAdapter.DisplayPhotoAdapter;
import com.cyvidex.makeme.old.age.face.app.free.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import java.util.ArrayList;

public class PhotoGalleryActivity extends AppCompatActivity {
    private   static final  String  TAG = "PhotoGalleryActivity";


    RecyclerView recyclerphotos;

    ImageView back;
    public DisplayPhotoAdapter displayPhotoAdapter;
    Cursor cursor;
    int column_index;
    String sortOrder;
    private static Bitmap mBitmap;
    String pathimage;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_savedfiles);

        // Hides the status bar so the grid fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        recyclerphotos = findViewById( R.id.recyclerphotos);

        back = findViewById(R.id.back);
        // Going back sets no result, so the caller receives RESULT_CANCELED and no extras.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Only the DATA column is read below; _ID is requested but not used.
        String [] projection  = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.Media.DATA};
         sortOrder = MediaStore.Images.ImageColumns.DATE_ADDED + "DESC";

        // Sorting by DATE_TAKEN descending puts the most recently taken photo in the first grid
        // cell.
        cursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");

        // An exception, for example a missing DATA column from getColumnIndexOrThrow, is printed,
        // and imageList keeps whatever rows were read before it.
        try {
            if (cursor != null)
                {
                column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // The cursor starts before the first row, so moveToNext visits every row once;
                // path ends up holding the last value read.
                while (cursor.moveToNext())
                {
                    path = cursor.getString(column_index);
                    imageList.add(path);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With an empty list the grid gets no adapter or click listener, so the screen shows no
        // cells, but the ads below still run.
        if (imageList.size() != 0){
            Log.e(TAG, "onCreateView: "+imageList.size() );
            recyclerphotos.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
            displayPhotoAdapter = new DisplayPhotoAdapter(getApplicationContext(), imageList);
            recyclerphotos.setAdapter(displayPhotoAdapter);

            recyclerphotos.addOnItemTouchListener(new PhotoTouchEventsRecycle(getApplicationContext(), recyclerphotos, new PhotoTouchEventsRecycle.ClickListener() {

                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View view, final int position) {
                    // The position indexes imageList directly, which is valid because the adapter
                    // was built from this same list.
                    pathimage = imageList.get(position);

                    Intent intent = new Intent();
                    intent.putExtra("result", pathimage);
                    // The caller reads the path from the "result" extra.
                    setResult(RESULT_OK, intent);
                    // Finishing returns control and the result to the activity that started this
                    // picker.
                    finish();

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
        }

        // The Handler is bound to the main thread's looper, so the interstitial call runs on the
        // UI thread about 1000 ms later, whether or not any images were found.
        new Handler().postDelayed(() -> new FbInterAds().showFbAdsconnected(),1000);
        loadNativeAd();


    }


    String path = null;
    /**
     * Filled once in onCreate and shared by the adapter and the click handler.
     */
    ArrayList<String> imageList = new ArrayList<String>();



    Uri uri;





    /**
     * Requests a native banner using the placement ID from the facebook_banner string resource. On
     * error the message is only logged and the layout is left as it is; on success the ad view is
     * added and its border is shown.
     */
    protected void loadNativeAd()//FacebookBanner
    {
        NativeBannerAd mNativeBannerAd = new NativeBannerAd(this, getString(R.string.facebook_banner));
        mNativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("iamine","enter intering erro == " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                RelativeLayout rel_border = findViewById(R.id.rel_adborder);
                // Renders the loaded ad as a 120-pixel-tall native banner view.
                View adView = NativeBannerAdView.render(PhotoGalleryActivity.this, mNativeBannerAd, NativeBannerAdView.Type.HEIGHT_120);
                LinearLayout nativeAdContainer = findViewById(R.id.ad_container);
                // If the layout has no ad_container, the rendered view is discarded, but the
                // border is still made visible.
                if (nativeAdContainer != null) {
                    nativeAdContainer.addView(adView);
                }

                if (rel_border.getVisibility() == View.GONE)
                    rel_border.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        mNativeBannerAd.loadAd();
    }



    @Override
    public void onBackPressed()
    {
      super.onBackPressed();
    }

}
