/*
 * Wraps SQLiteOpenHelper with a single schema version: onCreate makes three key/data tables, and
 * put and get are the only access paths. Each of them opens and closes the database around one
 * statement. The constructor flag fixes, per instance, which database file is used.
 */
package com.gd.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gd.sdk.util.GDFile;

import java.io.File;

/**
 * The SDK's SQLite store: one table per kind of record, each row a JSON value under a key.
 * isAbsolute false is the app's private database, true the one in the SDK folder on external
 * storage that every game of the platform shares (internal storage when no card is mounted).
 */
class GDDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "gd_sdk.db";
    private static final String[] TABLES = {"gd_user", "gd_role", "gd_res"};

    GDDBHelper(Context context, boolean isAbsolute) {
        // A full path makes SQLiteOpenHelper open that exact file; the bare name is placed in the
        // app's own databases folder.
        super(context, isAbsolute ? sharedPath(context) : DB_NAME, null, 1);
    }

    private static String sharedPath(Context context) {
        File dir = new File(GDFile.getFileDir(context, "db"));
        // The folder is created first because SQLite does not create missing parent directories.
        dir.mkdirs();
        return new File(dir, DB_NAME).getAbsolutePath();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            // key is the primary key, so each table holds at most one row per key.
            db.execSQL("CREATE TABLE " + table + " (key TEXT PRIMARY KEY, data TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    void put(String table, String key, String data) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("data", data);
        SQLiteDatabase db = getWritableDatabase();
        // REPLACE turns a second put under the same key into an overwrite instead of a constraint
        // error.
        db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    String get(String table, String key) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(table, new String[]{"data"}, "key = ?", new String[]{key}, null, null, null);
        // A key with no row yields null rather than an exception.
        String data = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        db.close();
        return data;
    }
}
