/*
 * SQLiteOpenHelper that creates the database by running one SQL statement in onCreate and logging
 * that step. onUpgrade is empty, so raising the version would leave an existing schema unchanged.
 */
package com.xiaomi.onetrack.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import stringguard.core.runtime.text.decode.StringDecoder;
import stringguard.core.runtime.text.decode.RemoteConfig;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String tableName = null;
    public static final String columnId = null;
    public static final String columnName = null;
    public static final String columnVersion = null;
    public static final String columnConfig = null;
    public static final String columnTimestamp = null;
    public static final String columnState = null;
    public static final String columnExtra = null;
    private static final String databaseTag = null;
    /**
     * SQLiteOpenHelper calls onUpgrade only when this number exceeds the version stored in the
     * database file.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, RemoteConfig.decode(new byte[]{}, 185), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate once, when the database is first opened through
        // getWritableDatabase or getReadableDatabase and does not exist yet.
        db.execSQL(RemoteConfig.decode(new byte[]{}, 235));
        Log.d(StringDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 220));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
