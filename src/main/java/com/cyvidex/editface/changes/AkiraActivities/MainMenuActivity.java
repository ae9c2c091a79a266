/*
 * Runs the main menu. The camera and gallery buttons set static mode flags and open
 * NextImageActivityAkira, and the gallery button first starts loading an interstitial. The list of
 * saved pictures is rebuilt on each onResume from the .jpg files in the export Image folder.
 * Tapping a row sets FullConstant.isfromimage and opens PhotoSendingActivity, passing the file's
 * path under "shareimagepath".
 */
package com.cyvidex.editface.changes.AkiraActivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvidex.editface.changes.ALAppController;
import com.cyvidex.editface.changes.AkiraEffectListner.JustCallback;
import com.cyvidex.editface.changes.GetterSetter.FullConstant;
import com.cyvidex.editface.changes.HandlingMemory.DataManager;
import com.cyvidex.editface.changes.MindWorking.FbInterAds;
import com.cyvidex.editface.changes.PhotoProcessing.NextImageActivityAkira;
import com.cyvidex.editface.changes.PhotosAdapter.PhotoMakingAdapter;
import com.cyvidex.makeme.old.age.face.app.free.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Main menu: shows the splash interstitial, starts a new picture from the camera or the gallery,
 * and lists the saved pictures, newest first.
 */
public class MainMenuActivity extends AppCompatActivity {

    /**
     * Set up once in onCreate; onResume only swaps its adapter, so the layout manager stays the
     * same on every return to the menu.
     */
    private RecyclerView recyclerSaved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        new FbInterAds().showFbAdssplash();

        findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, so the choice between camera and gallery is left
                // in these static fields for the next screen.
                FullConstant.iscameraclick = true;
                ALAppController.shouldLaunchPhotoGallery = false;
                startActivity(new Intent(MainMenuActivity.this, NextImageActivityAkira.class));
            }
        });
        findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullConstant.iscameraclick = false;
                FullConstant.isgallerycilck = true;
                ALAppController.shouldLaunchPhotoGallery = true;
                new FbInterAds().loadFbconnectedInstertial(MainMenuActivity.this);
                startActivity(new Intent(MainMenuActivity.this, NextImageActivityAkira.class));
            }
        });

        recyclerSaved = findViewById(R.id.recycler_saved);
        recyclerSaved.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so pictures saved or deleted on other screens show up when the
        // user comes back.
        final ArrayList<String> savedImages = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable; the list then stays
        // empty and no rows are shown.
        File[] files = new File(DataManager.getExportPath() + "/Image").listFiles();
        if (files != null) {
            for (File file : files) {
                // The suffix test is exact and case-sensitive, so names ending in .JPG or .jpeg
                // are left out.
                if (file.getName().endsWith(".jpg")) {
                    savedImages.add(file.getPath());
                }
            }
        }
        // Names are timestamps, so reverse order lists the newest first.
        Collections.sort(savedImages, Collections.reverseOrder());

        PhotoMakingAdapter adapter = new PhotoMakingAdapter(this, savedImages);
        // position indexes the same savedImages list that was handed to the adapter, which is why
        // the list is final and captured here.
        adapter.setItemClickCallback(new JustCallback<View, Integer>() {
            @Override
            public void onSingleCallback(View view, Integer position) {
                FullConstant.isfromimage = true;
                Intent intent = new Intent(MainMenuActivity.this, PhotoSendingActivity.class);
                intent.putExtra("shareimagepath", savedImages.get(position));
                startActivity(intent);
            }
        });
        recyclerSaved.setAdapter(adapter);
    }
}
