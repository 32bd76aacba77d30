/*
 * Serves media inserts in tests by keeping the last insert's URI and values in public fields for
 * later checks and answering with a row URI; onCreate reports success, and query, getType, delete
 * and update do nothing.
 */
package com.dorvitix.gifzzq;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The media provider for tests, keeping the last insert: Robolectric's own refuses the _data column,
 * which a targetSdk 28 app writes.
 */
public class MediaStoreRecord extends ContentProvider {
    public Uri uri;
    public ContentValues values;

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        this.uri = uri;
        this.values = values;
        // The id is fixed, so every insert gets back its own URI plus "/1", and a second insert
        // overwrites both fields.
        return Uri.withAppendedPath(uri, "1");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
