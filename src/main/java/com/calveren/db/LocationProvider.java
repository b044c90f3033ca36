/*
 * Serves every URI of this authority from one SQLite table in locations.db at version 1, creating
 * the table on first open. Queries default to time order, and insert, update and delete hand their
 * selection straight to SQLite. Every call works on the same table whatever the URI's path.
 */
package com.calveren.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.calveren.db.LocationContract.Location;

/** The stored fixes of {@link LocationContract}, in one SQLite table. */
public class LocationProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // The helper opens lazily: the table is created on the first getReadableDatabase or
        // getWritableDatabase call, not here.
        helper = new SQLiteOpenHelper(getContext(), "locations.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // _id autoincrements, so ids are never reused; location and time reject nulls, so
                // inserts must supply both.
                db.execSQL("CREATE TABLE " + Location.TABLE + " (" + Location._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Location.LOCATION + " TEXT NOT NULL, " + Location.TIME + " INTEGER NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // With no sort order given, rows come back oldest fix first, because time sorts ascending
        // by default.
        return helper.getReadableDatabase().query(Location.TABLE, projection, selection, selectionArgs, null, null,
                sortOrder == null ? Location.TIME : sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The returned URI ends in the new row id; SQLiteDatabase.insert yields -1 when the insert
        // fails.
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert(Location.TABLE, null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(Location.TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(Location.TABLE, values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.com.calveren.location";
    }
}
