/*
 * Stands in for the platform media store: register creates the provider under MediaStore.AUTHORITY
 * so content resolver calls reach it, and addImage feeds rows through insert. The uri is ignored,
 * so every query and insert uses the one images table, while delete and update change nothing and
 * report zero rows.
 */
package com.cyvidex.editface.changes;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/**
 * The device's MediaStore, as a test registers it: one in-memory table of images, queried with
 * the caller's projection and sort order.
 */
public class FakeMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    public static FakeMediaStore register() {
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        return Robolectric.buildContentProvider(FakeMediaStore.class).create(info).get();
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so each register call starts with an empty
        // table.
        db = SQLiteDatabase.create(null);
        // Column names match the strings behind the MediaStore.Images.Media constants, so
        // projections and sort orders written with those constants resolve here.
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, date_added INTEGER, datetaken INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Selection and args pass straight through as the WHERE clause, and a null projection
        // returns every column.
        return db.query("images", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to the caller's uri, so the first image in a fresh table gets
        // a uri ending in /1.
        return ContentUris.withAppendedId(uri, db.insert("images", null, values));
    }

    /**
     * Fills only the path and the date taken, so ordering by date taken follows the values passed
     * here.
     */
    public Uri addImage(String path, long dateTaken) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        return insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
}
