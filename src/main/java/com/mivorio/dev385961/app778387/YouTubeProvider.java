/*
 * Keeps YouTube feed items in one SQLite table behind the ContentProvider calls. Each write method
 * notifies the URI it was given, and query registers its cursor on that same URI, so cursors read
 * from the items URI reload after every write through it.
 */
package com.mivorio.dev385961.app778387;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.mivorio.dev385961.app778387.YouTubeContract.ItemsContract;

/**
 * The items store over SQLite. A channel holds each video once: storing it again replaces the row.
 * Every change notifies the observers of the items URI.
 */
public class YouTubeProvider extends ContentProvider
{
    /**
     * Created in onCreate before any query or write, and closed by shutdown.
     */
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate()
    {
        helper = new SQLiteOpenHelper(getContext(), "youtube.db", null, 1)
        {
            @Override
            public void onCreate(SQLiteDatabase db)
            {
                // With ON CONFLICT REPLACE, storing a channel and video pair again deletes the old
                // row and inserts the new one, so the row gets a new _id and any column left out
                // of the new values is null.
                db.execSQL("CREATE TABLE " + ItemsContract.TABLE + " ("
                        + ItemsContract._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + ItemsContract.CHANNEL_ID + " INTEGER NOT NULL, "
                        + ItemsContract.VIDEO_ID + " TEXT NOT NULL, "
                        + ItemsContract.TITLE + " TEXT, "
                        + ItemsContract.DESCRIPTION + " TEXT, "
                        + ItemsContract.THUMBNAIL_URL + " TEXT, "
                        + ItemsContract.PUBLISHED + " TEXT, "
                        + ItemsContract.LAST_UPDATE + " TEXT, "
                        + "UNIQUE (" + ItemsContract.CHANNEL_ID + ", " + ItemsContract.VIDEO_ID + ") ON CONFLICT REPLACE)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
            {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        Cursor cursor = helper.getReadableDatabase().query(ItemsContract.TABLE, projection, selection,
                selectionArgs, null, null, sortOrder);
        // Registering the cursor on the caller's URI lets the notifyChange calls in the write
        // methods mark it for reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        long id = helper.getWritableDatabase().insert(ItemsContract.TABLE, null, values);
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    /** Stores a feed page in one transaction, with one notification. */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The whole page commits at once; if an insert throws, endTransaction in finally rolls
        // back every row, because setTransactionSuccessful was never reached.
        db.beginTransaction();
        try
        {
            for (ContentValues row : values)
            {
                db.insert(ItemsContract.TABLE, null, row);
            }
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
        // Observers hear once, after the commit, not once per row; the count is the array's
        // length, for example 20 for a page of 20 rows.
        notifyChange(uri);
        return values.length;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        int count = helper.getWritableDatabase().update(ItemsContract.TABLE, values, selection, selectionArgs);
        // Observers are notified even when no row matched.
        notifyChange(uri);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        int count = helper.getWritableDatabase().delete(ItemsContract.TABLE, selection, selectionArgs);
        notifyChange(uri);
        return count;
    }

    @Override
    public String getType(Uri uri)
    {
        return "vnd.android.cursor.dir/vnd." + YouTubeContract.AUTHORITY + "." + ItemsContract.TABLE;
    }

    @Override
    public void shutdown()
    {
        helper.close();
    }

    private void notifyChange(Uri uri)
    {
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
