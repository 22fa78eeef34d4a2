/*
 * Keeps analytics event records in a single SQLite table behind a lazily created singleton that
 * owns one DatabaseHelper. Records are written by insert, read back in pages of up to BATCH_SIZE
 * eligible rows by queryPending, removed by id with deleteByIds, and updated per id by markFailed.
 * shouldRetry decides which rows a page may include, from each row's retry count and age. Most
 * database methods lock the dbHelper instance so their reads and writes run one at a time.
 * Creating the instance posts a cleanup task, and loadEvents posts a load task, both to
 * BackgroundHandler.
 */
package com.xiaomi.onetrack.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.cache.OneTrackConfig;
import com.xiaomi.onetrack.model.EventBatch;
import com.xiaomi.onetrack.model.EventRecord;
import com.xiaomi.onetrack.scheduler.EventPage;
import com.xiaomi.onetrack.worker.BackgroundHandler;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import protect.strings.strings.codec.codec.StringCipher;
import protect.strings.strings.codec.codec.StringDecoder;

public class EventDatabase {
    /**
     * Evaluates to 204,800.
     */
    private static final int MAX_DB_SIZE = 200 * 1024;
    private static final String TAG = null;
    private static final String TABLE_NAME = null;

    private static final int CLEANUP_DAYS = 7;
    private static final int BATCH_SIZE = 100;
    /**
     * Retry ceiling: deleteExpired passes it as the query argument, and shouldRetry rejects any
     * row whose count has reached it.
     */
    private static final int MAX_RETRY = 4;
    /**
     * 5 * 60 evaluates to 300.
     */
    private static final int MAX_AGE_SECONDS = 5 * 60;

    private static EventDatabase sInstance;

    private final DatabaseHelper dbHelper;

    private EventDatabase() {
        dbHelper = new DatabaseHelper(AppContext.getContext());
        init();
    }

    /**
     * Builds the instance on first use from AppContext.getContext(), so that context must already
     * be available.
     */
    public static EventDatabase getInstance() {
        if (sInstance == null) {
            initInstance(AppContext.getContext());
        }
        return sInstance;
    }

    /**
     * Double-checked creation: the unlocked test skips the lock once the instance exists, and the
     * locked test keeps two racing threads from both constructing it.
     */
    public static void initInstance(Context context) {
        if (sInstance == null) {
            synchronized (EventDatabase.class) {
                if (sInstance == null) {
                    sInstance = new EventDatabase();
                }
            }
        }
    }

    /**
     * Runs from the constructor, so every new instance queues one CacheCleanTask on the background
     * handler.
     */
    public void init() {
        BackgroundHandler.post(new CacheCleanTask(this));
    }

    /**
     * Deletes rows matching the clause whose argument is MAX_RETRY, and only after a query with
     * the same clause finds at least one row. Failures are logged rather than thrown, and the
     * finally block closes the cursor on every path.
     */
    public void deleteExpired() {
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String whereClause = StringDecoder.decode(new byte[]{}, 135);
                String[] whereArgs = new String[] { Long.toString(MAX_RETRY) };
                cursor = db.query(StringCipher.decode(new byte[]{}, 166), new String[]{}, whereClause, whereArgs, null, null, StringCipher.decode(new byte[]{}, 19));

                if (cursor.getCount() != 0) {
                    int clearCount = db.delete(StringCipher.decode(new byte[]{}, 7), whereClause, whereArgs);
                    Logger2.i(StringDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 240) + clearCount);
                }

                if (Logger2.DEBUG) {
                    Logger2.i(StringCipher.decode(new byte[]{}, 24), StringCipher.decode(new byte[]{}, 242) + count());
                }
            } catch (Exception e) {
                Logger2.d(StringCipher.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 68) + e);
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return;
        }
    }

    /**
     * Takes no lock itself. Inside insert, deleteExpired and deleteByIds it runs while those
     * methods hold dbHelper.
     */
    public long count() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, StringCipher.decode(new byte[]{}, 46));
    }

    /**
     * Queues the read as a LoadTask instead of running it on the caller's thread. If posting
     * throws, the error is logged and nothing is queued.
     */
    public void loadEvents(EventBatch batch) {
        try {
            BackgroundHandler.post(new LoadTask(this, batch));
        } catch (Throwable e) {
            Logger2.i(StringCipher.decode(new byte[]{}, 194), StringCipher.decode(new byte[]{}, 118) + e.getMessage());
        }
    }

    /**
     * Returns the new row id, or -1 when the record fails isValid or any Throwable occurs.
     * SQLiteDatabase.insert itself also reports a failed insert as -1.
     */
    private long insert(EventRecord record) {
        synchronized (dbHelper) {
            try {
                if (!record.isValid()) {
                    Logger2.v(StringCipher.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 132) + record.getCategory());
                    return -1;
                }
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put(StringCipher.decode(new byte[]{}, 172), record.getAppId());
                cv.put(StringDecoder.decode(new byte[]{}, 109), record.getAppKey());
                cv.put(StringCipher.decode(new byte[]{}, 242), record.getCategory());
                cv.put(StringDecoder.decode(new byte[]{}, 91), record.getTimestamp());
                cv.put(StringDecoder.decode(new byte[]{}, 61), record.getEventName());
                // The null column hack means an empty ContentValues would make the insert fail.
                // Here the values always hold five fields taken from the record.
                long rowId = db.insert(StringCipher.decode(new byte[]{}, 12), null, cv);

                Logger2.i(StringDecoder.decode(new byte[]{}, 141), StringCipher.decode(new byte[]{}, 46) + rowId);

                if (Logger2.DEBUG) {
                    Logger2.i(StringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 184) + count());
                }
                return rowId;
            } catch (Throwable throwable) {
                Logger2.i(StringCipher.decode(new byte[]{}, 152), StringCipher.decode(new byte[]{}, 12) + throwable.getMessage());
            }
            return -1;
        }
    }

    /**
     * Scans the whole table in the query's sort order and collects at most BATCH_SIZE rows that
     * pass shouldRetry. It returns null when an exception occurs.
     */
    public EventPage queryPending() {
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                cursor = dbHelper.getReadableDatabase().query(StringDecoder.decode(new byte[]{}, 90), null, null, null, null, null, StringDecoder.decode(new byte[]{}, 248));

                boolean reachedEnd = true;
                int idIndex = cursor.getColumnIndex(StringCipher.decode(new byte[]{}, 57));
                // These columns are looked up but not read.
                cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 124));
                cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 200));
                cursor.getColumnIndex(StringCipher.decode(new byte[]{}, 153));
                int timestampIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 99));
                int eventNameIndex = cursor.getColumnIndex(StringCipher.decode(new byte[]{}, 163));
                int retryIndex = cursor.getColumnIndex(StringCipher.decode(new byte[]{}, 227));

                ArrayList<EventRecord> records = new ArrayList<>();
                int curCount = 0;
                // One timestamp is used for every row, so all rows in a page are judged against
                // the same moment.
                long now = System.currentTimeMillis();
                while (cursor.moveToNext()) {
                    int retryCount = cursor.getInt(retryIndex);
                    long timestampValue = cursor.getLong(timestampIndex);
                    if (shouldRetry(now, timestampValue, retryCount)) {
                        int id = cursor.getInt(idIndex);
                        String eventNameValue = cursor.getString(eventNameIndex);
                        EventRecord storageRecord = new EventRecord();
                        storageRecord.setEventName(eventNameValue);
                        storageRecord.setId(id);
                        storageRecord.setTimestamp(timestampValue);
                        // The row's retry count is carried in the record's priority field.
                        storageRecord.setPriority(retryCount);
                        records.add(storageRecord);
                    } else {
                        continue;
                    }
                    // Only accepted rows are counted, because rejected rows skip this line through
                    // continue. A page can therefore scan far more than 100 rows.
                    ++curCount;
                    if (curCount >= BATCH_SIZE) {
                        break;
                    }
                }
                // reachedEnd stays true when no row was accepted. It becomes false when the cursor
                // still has rows: if the 100th accepted row is the last row, the loop breaks
                // before moveToNext returns false, so isAfterLast is false and reachedEnd is
                // false.
                if (records.size() > 0) {
                    Logger2.i(StringDecoder.decode(new byte[]{}, 108), StringCipher.decode(new byte[]{}, 114) + records.size());
                    if (cursor.isAfterLast()) {
                        Logger2.i(StringDecoder.decode(new byte[]{}, 16), StringCipher.decode(new byte[]{}, 101));
                    } else {
                        reachedEnd = false;
                    }
                }
                return new EventPage(curCount, records, reachedEnd);
            } catch (SQLiteBlobTooBigException e) {
                Logger2.w(StringDecoder.decode(new byte[]{}, 123), StringCipher.decode(new byte[]{}, 100), e);
                clearTable();
            } catch (Exception e) {
                Logger2.e(StringCipher.decode(new byte[]{}, 51), "", e);
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return null;
        }
    }

    /**
     * A null where clause deletes every row. This method takes no lock; queryPending calls it
     * while already holding dbHelper.
     */
    private void clearTable() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int deleteRows = db.delete(StringDecoder.decode(new byte[]{}, 250), null, null);
            Logger2.i(StringDecoder.decode(new byte[]{}, 243), StringCipher.decode(new byte[]{}, 255));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 for a null or empty list, and also on any exception.
     */
    public int deleteByIds(ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            if (ids == null || ids.size() == 0)
                return 0;
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Sizes the builder from the first id's digit count. For ids [7, 12, 305]: 16 + (1
                // + 1) * 3 = 22. Longer later ids just make the builder grow.
                int estimatedSize = 16 + (Long.toString(ids.get(0)).length() + 1) * ids.size();
                StringBuilder sb = new StringBuilder(estimatedSize);
                sb.append(StringCipher.decode(new byte[]{}, 10));
                sb.append(StringDecoder.decode(new byte[]{}, 126));
                sb.append(ids.get(0));
                int idsSize = ids.size();
                // The first id goes before the loop so that a separator is written only between
                // ids.
                for (int i = 1; i < idsSize; i++) {
                    sb.append(StringCipher.decode(new byte[]{}, 199));
                    sb.append(ids.get(i));
                }
                sb.append(StringDecoder.decode(new byte[]{}, 226));
                int deleteRows = db.delete(StringDecoder.decode(new byte[]{}, 219), sb.toString(), null);
                Logger2.i(StringDecoder.decode(new byte[]{}, 155), StringCipher.decode(new byte[]{}, 140) + deleteRows);
                if (Logger2.DEBUG) {
                    Logger2.i(StringCipher.decode(new byte[]{57, 90, 72, 99, 115, 57, 50, 48, 119, 75, 47, 100, 107, 80, 71, 102, 47, 112, 110, 56, 106, 103, 61, 61, 10}, 180), StringDecoder.decode(new byte[]{}, 254) + count());
                }
                return deleteRows;
            } catch (Exception e) {
                Logger2.w(StringCipher.decode(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 166) + e);
            }
        }
        return 0;
    }

    /**
     * Runs one formatted statement per id, with the id as the last format argument, inside a
     * single transaction. setTransactionSuccessful is reached only if all of them succeed, so when
     * any id fails, endTransaction rolls back the whole batch.
     */
    public void markFailed(ArrayList<Integer> idList) {
        synchronized (dbHelper) {
            try {
                if (idList != null && idList.size() > 0) {
                    StringDecoder.decode(new byte[]{}, 98);
                    SQLiteDatabase db = null;
                    try {
                        db = dbHelper.getWritableDatabase();
                        db.beginTransaction();
                        for (int id : idList) {
                            db.execSQL(String.format(StringDecoder.decode(new byte[]{}, 16),
                                    StringDecoder.decode(new byte[]{}, 85),
                                    StringDecoder.decode(new byte[]{}, 249),
                                    StringCipher.decode(new byte[]{}, 70),
                                    StringDecoder.decode(new byte[]{}, 224), id));
                        }
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        Logger2.w(StringCipher.decode(new byte[]{}, 60), StringCipher.decode(new byte[]{}, 59) + e.getMessage());
                        if (db != null) {
                            try {
                                db.endTransaction();
                                db.close();
                            } catch (Exception closeError) {
                                Logger2.w(StringCipher.decode(new byte[]{}, 167), StringCipher.decode(new byte[]{}, 51) + closeError.getMessage());
                            }
                        }
                        return;
                    } catch (Throwable throwable) {
                        if (db != null) {
                            try {
                                db.endTransaction();
                                db.close();
                            } catch (Exception closeError) {
                                Logger2.w(StringCipher.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 161) + closeError.getMessage());
                            }
                        }
                        throw throwable;
                    }
                    // Success path: endTransaction commits the updates here, because the
                    // transaction was marked successful.
                    try {
                        db.endTransaction();
                        db.close();
                    } catch (Exception closeError) {
                        Logger2.w(StringDecoder.decode(new byte[]{24, 124, 49, 94, 48, 89, 45, 66, 48, 125, 28, 114, 19, 116, 17, 99}, 89), StringCipher.decode(new byte[]{}, 14) + closeError.getMessage());
                    }
                    return;
                }
            } catch (Throwable throwable) {
                Logger2.i(StringDecoder.decode(new byte[]{}, 196), StringCipher.decode(new byte[]{}, 255) + throwable.getMessage());
            }
        }
    }

    /**
     * A count of zero or below is always eligible. A count from 1 to 3 needs the row's age to
     * reach the interval OneTrackConfig gives for count - 1. Example: count 2 reads
     * getUploadInterval(1), and the age is the absolute difference from the record time in
     * milliseconds. A count of 4 or more is never eligible.
     */
    public boolean shouldRetry(long timeNow, long recordTime, int retryCount) {
        if (retryCount <= 0)
            return true;
        if (retryCount < MAX_RETRY) {
            int minInterval = OneTrackConfig.getUploadInterval(retryCount - 1);
            return Math.abs(timeNow - recordTime) >= minInterval;
        }
        return false;
    }

    /**
     * Static bridge that lets code outside the class call the private insert.
     */
    public static long insertFrom(EventDatabase eventDatabase, EventRecord storageRecord) {
        return eventDatabase.insert(storageRecord);
    }

    /**
     * Exposes the helper so external code can lock on, or open, the same SQLiteOpenHelper.
     */
    public static DatabaseHelper getDatabaseHelper(EventDatabase eventDatabase) {
        return eventDatabase.dbHelper;
    }

    /**
     * Opens the database under the decoded name at version 1.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DB_NAME = null;
        private static final int DB_VERSION = 1;

        public static final String TABLE_EVENT = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_APP_KEY = null;
        public static final String COLUMN_APP_ID = null;
        public static final String COLUMN_TIMESTAMP = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_CONTENT = null;
        public static final String COLUMN_PRIORITY = null;
        public static final String COLUMN_STATUS = null;

        public DatabaseHelper(Context context) {
            super(context, StringCipher.decode(new byte[]{}, 146), null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Creates the schema with one statement when the database file is first made.
            db.execSQL(StringDecoder.decode(new byte[]{}, 117));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
