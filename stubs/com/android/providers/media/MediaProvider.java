// Stand-in for the phone's media database (authority "media"): videos, audio and files in SQLite.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class MediaProvider extends ContentProvider {

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Odd codes address one row; files are the video rows here.
        MATCHER.addURI("media", "external/video/media", 0);
        MATCHER.addURI("media", "external/video/media/#", 1);
        MATCHER.addURI("media", "external/file", 0);
        MATCHER.addURI("media", "external/file/#", 1);
        MATCHER.addURI("media", "external/audio/media", 2);
        MATCHER.addURI("media", "external/audio/media/#", 3);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "media.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _size INTEGER,"
                        + " duration INTEGER, width INTEGER, height INTEGER, _display_name TEXT, title TEXT,"
                        + " description TEXT, mime_type TEXT, resolution TEXT, date_added INTEGER,"
                        + " date_modified INTEGER, datetaken INTEGER)");
                db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _size INTEGER,"
                        + " duration INTEGER, _display_name TEXT, title TEXT, mime_type TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        int match = MATCHER.match(uri);
        if (match < 0) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return match < 2 ? "video" : "audio";
    }

    private static String where(Uri uri, String selection) {
        return MATCHER.match(uri) % 2 == 1 ? DatabaseUtils.concatenateWhere(selection, "_id=?") : selection;
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        return MATCHER.match(uri) % 2 == 1
                ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()})
                : selectionArgs;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, where(uri, selection),
                args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, while the platform's media provider gives a MIME type for its content
        // URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // As the phone's provider does, a row without a size takes its file's length.
        if (!values.containsKey("_size") && values.containsKey("_data")) {
            values.put("_size", new java.io.File(values.getAsString("_data")).length());
        }
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, where(uri, selection), args(uri, selectionArgs));
    }
}
