// Stand-in for Android's media provider, for hosts that lack a working one (Robolectric): not the
// platform's code. It keeps audio rows in an in-memory SQLite table and answers the app's calls.
// A run or test registers it for the authority "media".
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MediaProvider extends ContentProvider
{
    private SQLiteDatabase m_db;

    @Override
    public boolean onCreate()
    {
        m_db = SQLiteDatabase.create(null);
        m_db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, mime_type TEXT,"
                + " artist TEXT, is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER, is_music INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        return m_db.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** The mime type of the row that the uri names by its id. */
    @Override
    public String getType(Uri uri)
    {
        Cursor c = m_db.query("audio", new String[]{"mime_type"}, "_id = ?",
                new String[]{String.valueOf(ContentUris.parseId(uri))}, null, null, null);
        try
        {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally
        {
            c.close();
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return ContentUris.withAppendedId(uri, m_db.insert("audio", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return m_db.delete("audio", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException("The app updates no media row");
    }
}
