/*
 * Stores analytics event records in a local SQLite table and hands them back in size-limited
 * batches for upload. Records come in through insert, either directly through insertEvent or
 * through a ReportTask posted by enqueueInsert. Each record's extra payload is AES-encrypted with
 * a key derived from KeyFactory2 before it is written. queryRecords decrypts rows into an
 * EventBatch, and deleteRecords then removes the row ids held in that batch. insert and
 * deleteRecords both lock on the shared helper, and both update the OneTrackConfig empty-cache
 * flag.
 */
package com.xiaomi.onetrack.cache2;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.app.EventRecord;
import com.xiaomi.onetrack.cache.OneTrackConfig;
import com.xiaomi.onetrack.crypto.AesUtil;
import com.xiaomi.onetrack.crypto.HashUtils;
import com.xiaomi.onetrack.crypto.KeyFactory2;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.SystemProps;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u6b1au7e92u8070u8975_2;
import u8975u77d8u77d8u6b1au8975.u6b1au7e92u8070u8975.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070.u8975u77d8u77d8u8070u8070;

public class EventDatabase {
    private static final boolean DEBUG = false;
    private static final String TAG = u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 4);

    // 单条事件的最大尺寸
    private static final int MAX_BLOB_SIZE = 200 * 1024;
    // 一次读取的事件总大小,总的点位大小应小于300KB
    private static final int MAX_READ_SIZE = 300 * 1024;
    private static final int MAX_CACHE_COUNT = 300;
    private static final int KEEP_DAYS = 7;

    // 数据表名
    private static final String TABLE_NAME = u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 120);
    /**
     * Owns the SQLite connection and is also the monitor that serializes insert and deleteRecords
     * against each other.
     */
    private DatabaseHelper helper;

    /**
     * Singleton created by init under the class lock; getInstance calls init lazily when this is
     * still null.
     */
    private static EventDatabase instance;
    /**
     * One static receiver shared by all calls; registerReceiver hands this same object to the
     * context every time init runs.
     */
    private static BroadcastReceiver receiver = new EventReceiver();

    /**
     * Creating the singleton also posts a background clean pass, so cleanup starts as soon as the
     * database is first used.
     */
    private EventDatabase() {
        Context context = AppContext.getContext();
        helper = new DatabaseHelper(context);
        scheduleClean();
    }

    /**
     * Static accessor that lets code outside this class reach the helper of a given instance.
     */
    public static DatabaseHelper getHelper(EventDatabase db) {
        return db.helper;
    }

    /**
     * Registers the shared receiver for two actions on the context passed to init.
     */
    private static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 213));
        filter.addAction(u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 78));
        context.registerReceiver(receiver, filter);
    }

    /**
     * Schema version 1; the file name given to super is computed at the call, not read from the
     * DATABASE_NAME field.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = null;
        private static final int DB_VERSION = 1;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_TIME = null;
        public static final String COLUMN_NAME = null;
        public static final String COLUMN_EVENT = null;
        public static final String COLUMN_DATA = null;
        public static final String COLUMN_SIZE = null;
        public static final String COLUMN_PRIORITY = null;
        public static final String COLUMN_CREATED = null;
        public static final String COLUMN_FLAG = null;

        public DatabaseHelper(Context context) {
            super(context, u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 219), null, DB_VERSION);
        }


        /**
         * Runs once, when the database file is first created, executing the single table-creation
         * statement.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 217));
        }

        /**
         * Left empty, so raising DB_VERSION would let SQLiteOpenHelper record the new version
         * while the existing table is kept as it is.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // ignore
        }
    }

    /**
     * A null where clause deletes every row; any failure is only printed, so callers continue as
     * if the clear succeeded.
     */
    private void clearAll() {
        try {
            this.helper.getWritableDatabase().delete(u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 188), null, null);
            Logger2.debug(u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 245),
                    u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 96));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取数据库记录总条数
     *
     * @return 记录条数
     */
    public long getCount() {
        // Counts rows through the readable database; callers use it for debug logs and to set the
        // empty-cache flag.
        return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(),
                u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 23));
    }

    /**
     * Runs the insert on the caller's thread, unlike enqueueInsert, which posts it to the
     * background executor.
     */
    public static void insertEvent(EventDatabase db, EventRecord record) {
        db.insert(record);
    }

    /**
     * Lazily initialises with the application context, which also registers the receiver.
     */
    public static EventDatabase getInstance() {
        if (instance == null) {
            init(AppContext.getApplicationContext());
        }
        return instance;
    }

    private void insert(EventRecord record) {
        synchronized (helper) {
            // Invalid records are dropped with a warning before any database access.
            if (!record.isValid()) {
                Logger2.warn(u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 147),
                        u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 190) + record.getEventName());
                return;
            }

            SQLiteDatabase db = this.helper.getWritableDatabase();
            ContentValues content = new ContentValues();
            // Row columns: app id, host package name, event name, priority and the insert time in
            // milliseconds.
            content.put(u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 157), record.getAppId());
            content.put(u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 23), AppContext.getPackageName());
            content.put(u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 84), record.getEventName());
            content.put(u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 98), record.getPriority());
            content.put(u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 127), System.currentTimeMillis());
            // The size limit applies to the encrypted bytes, not to the JSON text.
            byte[] data = encrypt(record.getExtra().toString());

            // For example, 210,000 encrypted bytes exceed 204,800, so the event is logged and
            // discarded and nothing is written.
            if (data.length > MAX_BLOB_SIZE) {
                Logger2.error(u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 98),
                        u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 65));
                return;
            }

            content.put(u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 191), data);
            // SQLiteDatabase.insert returns the new row id, or -1 on failure, and only success
            // triggers the follow-up steps below.
            long position = db.insert(u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 79), null, content);
            Logger2.debug(u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 0),
                    u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 60) + position);
            if (position != -1) {
                // getCount costs an extra query, so it runs only when debug logging is on.
                if (Logger2.debugEnabled) {
                    Logger2.debug(u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 32),
                            u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 6) + getCount());
                }
                long time = System.currentTimeMillis();
                // One specific event name also pushes the insert time to
                // SystemProps.updateTimestamp.
                if (u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 204).equals(record.getEventName())) {
                    SystemProps.updateTimestamp(time);
                }
                // The cache is marked non-empty only after a row has actually been written.
                OneTrackConfig.setEventDbEmpty(false);
            }
        }
    }

    /**
     * Double-checked creation; registerReceiver sits outside the check, so it runs on every init
     * call, not just the first.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = new EventDatabase();
                }
            }
        }
        registerReceiver(context);
    }

    /**
     * Synchronization covers only the posting; the actual write happens later in ReportTask on the
     * background executor.
     */
    public synchronized void enqueueInsert(EventRecord record) {
        BackgroundExecutor.post(new ReportTask(this, record));
    }

    /**
     * 数据库查询
     *
     * @param cacheProtocolVersion 查询的协议版本
     * @return queryRecords（限定查询协议版本以下的缓存记录）
     */
    public EventBatch queryRecords(int cacheProtocolVersion) {
        // Reads the whole table through one cursor, decrypting and parsing each row, and stops
        // once the accumulated payload size reaches MAX_READ_SIZE; the finally block closes the
        // cursor on every path.
        Cursor cursor = null;
        try {
            cursor = this.helper.getReadableDatabase().query(u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 130),
                    null, null, null, null, null,
                    u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 139));
            int idIndex = cursor.getColumnIndex(u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 252));
            int eventIndex = cursor.getColumnIndex(u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 59));
            int nameIndex = cursor.getColumnIndex(u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 171));
            int sizeIndex = cursor.getColumnIndex(u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 240));
            int flagIndex = cursor.getColumnIndex(u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 180));
            int dataIndex = cursor.getColumnIndex(u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 91));
            int creatIndex = cursor.getColumnIndex(u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 231));

            JSONArray events = new JSONArray();
            ArrayList<Long> ids = new ArrayList<>();
            int dataSize = 0;
            int count = 0;
            boolean checkVersion = true;
            while (cursor.moveToNext()) {
                long idValue = cursor.getLong(idIndex);
                long creatValue = cursor.getLong(creatIndex);
                String eventValue = cursor.getString(eventIndex);
                byte[] blob = cursor.getBlob(dataIndex);
                String data = null;
                // decrypt can return null, and a row without a blob also leaves data null; either
                // case is handled by the parse below.
                if (blob != null) {
                    data = decrypt(blob);
                }

                // 只检查第一条记录的协议版本
                if (checkVersion) {
                    // If the first row's flag exceeds the requested version, the method returns
                    // null with no batch, even when later rows would qualify.
                    int protocolVersion = cursor.getInt(flagIndex);
                    if (protocolVersion > cacheProtocolVersion) {
                        Logger2.debug(u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 234),
                                u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 6) + cacheProtocolVersion
                                        + u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 18) + protocolVersion);
                        return null;
                    } else {
                        checkVersion = false;
                    }

                }

                // Rows that fail to parse are skipped: they are not counted and their ids are not
                // collected, so a later deleteRecords on this batch leaves them in place.
                try {
                    JSONObject object = new JSONObject(data);
                    events.put(object);
                    ids.add(idValue);
                    count = count + 1;
                } catch (Exception e) {
                    Logger2.error(u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 139),
                            u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 114), e);
                    continue;
                }

                // The size is counted in characters of the decrypted text and checked after
                // adding, so the row that crosses the limit is kept; for example, 290,000 + 20,000
                // = 310,000 ≥ 307,200, so that row is included and the loop stops.
                dataSize += data.length();
                if (dataSize >= MAX_READ_SIZE) {
                    Logger2.debug(u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 61),
                            u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 175) + dataSize);
                    break;
                }
            }
            // An empty result, whether from no rows or from every row failing to parse, falls
            // through and returns null.
            if (ids.size() > 0) {
                boolean isLast;
                // isAfterLast is true only when the loop consumed every row; after a break the
                // cursor still points at the row just added, so lastFlag is that row's flag.
                if (cursor.isAfterLast()) {
                    Logger2.debug(u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 196),
                            u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 39));
                    isLast = true;
                } else {
                    int lastFlag = cursor.getInt(flagIndex);
                    if (lastFlag > cacheProtocolVersion) {
                        isLast = true;
                    } else {
                        isLast = false;
                    }
                }
                return new EventBatch(events, count, ids, isLast);
            }
        } catch (SQLiteBlobTooBigException e) {
            Logger2.error(u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 110),
                    u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 188), e);
            clearAll();
        } catch (Exception e) {
            // Any other failure is logged at debug level only, and null is returned.
            Logger2.debug(u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 14), "", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Posts an ExpiredDataCleaner that runs later on the background executor.
     */
    public void scheduleClean() {
        BackgroundExecutor.post(new ExpiredDataCleaner(this));
    }

    /**
     * Deletes the listed row ids in one statement and refreshes the empty-cache flag.
     */
    public int deleteRecords(ArrayList<Long> ids) {
        synchronized (this.helper) {
            // A null or empty list returns 0 without touching the database.
            if (ids != null && ids.size() != 0) {
                try {
                    SQLiteDatabase db = this.helper.getWritableDatabase();
                    String value = Long.toString(ids.get(0));
                    int idLength = value.length() + 1;
                    // This is only the initial builder capacity: 16 plus the first id's digit
                    // count plus one, times the id count; ids 12345 and 12346 give 16 + 6 × 2 =
                    // 28.
                    int bufferSize = 16 + idLength * ids.size();
                    StringBuilder builder = new StringBuilder(bufferSize);
                    builder.append(u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 94))
                            .append(u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 44)).append(ids.get(0));
                    int size = ids.size();
                    for (int i = 1; i < size; i++) {
                        builder.append(u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 183)).append(ids.get(i));
                    }
                    builder.append(u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 246));

                    // Returns the number of rows actually removed, which can be fewer than the ids
                    // passed.
                    int delete = db.delete(u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 137), builder.toString(), null);
                    Logger2.debug(u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{14, 120, 29, 115, 7, 74, 43, 69, 36, 67, 38, 84}, 75),
                            u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 5) + delete);
                    // Recounts through the singleton and marks the cache empty only when no rows
                    // remain.
                    long count = EventDatabase.getInstance().getCount();
                    OneTrackConfig.setEventDbEmpty(count == 0);
                    Logger2.debug(u8975u77d8u77d8u8070u8070.襵矘矘聰聰(new byte[]{}, 201),
                            u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 230) + count);
                    return delete;
                } catch (Exception e) {
                    // Any failure while building or running the delete is logged, and 0 is
                    // returned.
                    Logger2.error(u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 198),
                            u6b1au7e92u8070u8975_2.襵矘矘聰聰(new byte[]{}, 250) + e);
                    return 0;
                }
            }
            return 0;
        }
    }

    /**
     * The key bytes are hex-encoded and the characters of that hex string serve as the AES key;
     * getBytes without an argument uses the platform default charset.
     */
    public static byte[] encrypt(String data) {
        String key = HashUtils.encodeHex(KeyFactory2.getKey(), true);
        return AesUtil.encryptBytes(data.getBytes(), key.getBytes());
    }

    /**
     * Mirrors encrypt with the same derived key and returns null when AesUtil.decryptBytes yields
     * null.
     */
    public static String decrypt(byte[] data) {
        String key = HashUtils.encodeHex(KeyFactory2.getKey(), true);
        byte[] bytes = AesUtil.decryptBytes(data, key.getBytes());
        return bytes == null ? null : new String(bytes);
    }

}
