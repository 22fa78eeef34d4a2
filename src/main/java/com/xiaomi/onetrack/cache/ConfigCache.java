/*
 * Keeps a process-wide in-memory cache of configuration records, keyed by record name and backed
 * by a SQLite table. Writes go through writeEntries in one transaction and mark each written name
 * dirty in dirtyFlags. Readers go through getEntry or findItem, which reload a name via loadEntry
 * when it is absent or dirty. loadEntry runs the query on BackgroundExecutor and waits up to five
 * seconds, so reads can block the calling thread. The typed getters find an object inside a JSON
 * array in a record's extras and return the caller's default on any miss or error.
 */
package com.xiaomi.onetrack.cache;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.cache2.BackgroundExecutor;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import protection.strings.runtime.decoder.impl.StringDecoder;
import protection.strings.runtime.decoder.impl.StringDecoder2;

public class ConfigCache {
    private static final String defaultTag = null;
    private static final int DEFAULT_PERCENT = 100;
    /**
     * Name to last loaded record; only loadEntry fills it, and only when the query returns a
     * non-null record.
     */
    private ConcurrentHashMap<String, DbRecord> entries = new ConcurrentHashMap();
    /**
     * Set to true after a write and to false after a successful reload; a name with no flag counts
     * as clean, so for such names only a missing entry triggers a load.
     */
    private ConcurrentHashMap<String, Boolean> dirtyFlags = new ConcurrentHashMap();
    private DatabaseHelper dbHelper;

    /**
     * Holder idiom: the JVM creates the instance once, on first use of this class, so
     * AppContext.getContext() must already be usable at that moment.
     */
    public static class InstanceHolder {
        private static final ConfigCache instance = new ConfigCache();

        private InstanceHolder() {
        }

        public static ConfigCache get() {
            return instance;
        }
    }

    private ConfigCache() {
        this.dbHelper = new DatabaseHelper(AppContext.getContext());
    }

    public static ConfigCache getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Returns at once; the list is iterated later on the background thread, so changes the caller
     * makes to it afterwards may be seen by the write.
     */
    public void saveAsync(ArrayList<DbRecord> list) {
        BackgroundExecutor.post(new Runnable() {
            public void run() {
                ConfigCache.this.writeEntries(list);
            }
        });
    }

    /**
     * Runs loadEntry on the background executor and blocks with no timeout until it finishes; any
     * failure of the wait is printed and swallowed. loadEntry itself posts a further query task
     * and waits up to five seconds for it.
     */
    public void reloadSync( String key) {
        Runnable task = new Runnable() {
            public void run() {
                ConfigCache.this.loadEntry(key);
            }
        };
        FutureTask futureTask = new FutureTask(task, null);
        BackgroundExecutor.post(futureTask);

        try {
            futureTask.get();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static DatabaseHelper getDbHelper(ConfigCache cache) {
        return cache.dbHelper;
    }

    public static void saveEntries(ConfigCache cache, ArrayList<DbRecord> list) {
        cache.writeEntries(list);
    }

    /**
     * Upserts each record by name inside one transaction. An exception skips
     * setTransactionSuccessful, so endTransaction rolls back every row; dirty flags already set
     * for earlier records stay true and only cause an extra reload.
     */
    private void writeEntries(ArrayList<DbRecord> records) {
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            // Built once and bound to each record's name through the selection arguments.
            String whereClause = StringDecoder2.decode(new byte[]{}, 158);
            Iterator iter = records.iterator();

            while(true) {
                DbRecord record;

                while(iter.hasNext()) {
                    record = (DbRecord)iter.next();
                    ContentValues cv = new ContentValues();
                    cv.put(StringDecoder2.decode(new byte[]{}, 129), record.name);
                    cv.put(StringDecoder2.decode(new byte[]{}, 182), record.endTime);
                    // Extras and type are only put when non-null, so an update of an existing row
                    // leaves those columns as they were instead of clearing them.
                    if (null != record.extras) {
                        cv.put(StringDecoder2.decode(new byte[]{}, 165), record.extras.toString());
                    }

                    if (null != record.type) {
                        cv.put(StringDecoder.downloader(new byte[]{}, 144), record.type);
                    }

                    // Update the existing row for this name, or insert a new one
                    long cnt = DatabaseUtils.queryNumEntries(db, StringDecoder.downloader(new byte[]{}, 223), whereClause, new String[]{record.name});
                    // A count above zero means a row with this name exists, so it is updated in
                    // place; otherwise a new row is inserted.
                    if (cnt > 0L) {
                        int rows = db.update(StringDecoder.downloader(new byte[]{}, 145), cv, whereClause, new String[]{record.name});
                        Logger2.info(StringDecoder2.decode(new byte[]{}, 40), StringDecoder2.decode(new byte[]{}, 103) + rows);
                    } else {
                        long rowid = db.insert(StringDecoder.downloader(new byte[]{}, 76), null, cv);
                        Logger2.info(StringDecoder2.decode(new byte[]{}, 148), StringDecoder.downloader(new byte[]{}, 137) + rowid);
                    }

                    // The record is not put into entries directly; marking it dirty makes the next
                    // read query the table, which also picks up the columns this write left
                    // unchanged.
                    this.dirtyFlags.put(record.name, true);
                }

                // The outer loop runs once: the inner loop drains the iterator, then the
                // transaction is committed and the loop is left.
                db.setTransactionSuccessful();
                break;
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 27), StringDecoder.downloader(new byte[]{}, 166), e);
        } finally {
            // db is null only if getWritableDatabase failed, in which case no transaction was
            // begun; a failure of endTransaction is logged, not thrown.
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception closeError) {
                    Logger2.error(StringDecoder.downloader(new byte[]{}, 70), StringDecoder.downloader(new byte[]{}, 35) + closeError);
                }
            }

        }

    }

    public String getConfigString(String name) {
        DbRecord entry = this.getEntry(name);
        // Returns the record's type field, or an empty string when no record is found.
        return entry != null ? entry.type : "";
    }

    public int getConfigInt(String name) {
        DbRecord entry = this.getEntry(name);
        // Gives 0 when the record or its extras is missing, or when the key is absent, since
        // optInt defaults to 0.
        return entry != null && entry.extras != null ? entry.extras.optInt(StringDecoder.downloader(new byte[]{}, 220)) : 0;
    }

    /**
     * Returns null for a null or empty name. If loadEntry fails or finds nothing, the previously
     * cached record, possibly stale, is returned unchanged.
     */
    public DbRecord getEntry(String name) {
        Logger2.info(StringDecoder2.decode(new byte[]{}, 83), StringDecoder.downloader(new byte[]{}, 89) + name);
        if (TextUtils.isEmpty(name)) {
            return null;
        } else {
            Logger2.info(StringDecoder.downloader(new byte[]{}, 97), StringDecoder2.decode(new byte[]{}, 165) + this.dirtyFlags + StringDecoder2.decode(new byte[]{}, 104) + String.valueOf(this.entries.get(name)));

            try {
                if (this.entries.get(name) == null || this.dirtyFlags.containsKey(name) && this.dirtyFlags.get(name)) {
                    this.loadEntry(name);
                }
            } catch (Exception e) {
                Logger2.error(StringDecoder2.decode(new byte[]{}, 32), StringDecoder2.decode(new byte[]{}, 23) + e.getMessage());
            }

            return this.entries.get(name);
        }
    }


    /**
     * On a timeout, a failure or a null result, entries and the flag stay untouched: a dirty name
     * stays dirty and is retried on the next read, and a name never found is queried again on
     * every read.
     */
    public void loadEntry(String name) {
        Callable task = new Callable<DbRecord>() {
            public DbRecord call() throws Exception {
                return new RecordQueryTask(ConfigCache.this, name).query();
            }
        };
        FutureTask futureTask = new FutureTask(task);
        BackgroundExecutor.post(futureTask);

        try {
            DbRecord record = (DbRecord)futureTask.get(5L, TimeUnit.SECONDS);
            if (record != null) {
                this.entries.put(name, record);
                this.dirtyFlags.put(name, false);
                if (Logger2.debugEnabled) {
                    Logger2.info(StringDecoder.downloader(new byte[]{}, 193), StringDecoder.downloader(new byte[]{}, 146) + name + StringDecoder.downloader(new byte[]{}, 232) + record.toString());
                }
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 48), StringDecoder2.decode(new byte[]{}, 28) + e.toString());
        }

    }

    public String getValue(String name) {
        DbRecord record = this.getEntry(name);
        // Empty string when the record, its extras or the key is missing.
        return record != null && null != record.extras ? record.extras.optString(StringDecoder.downloader(new byte[]{}, 255)) : "";
    }

    /**
     * Returns false when the record or extras is missing, when the tag is absent, or when any
     * error occurs; the has check keeps an absent tag from being read.
     */
    public boolean getBooleanFlag(String key, String tag) {
        try {
            DbRecord record = this.getEntry(key);
            if (record != null && null != record.extras && record.extras.has(tag)) {
                return record.extras.optBoolean(tag);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 24), StringDecoder.downloader(new byte[]{}, 226) + e.toString());
        }

        return false;
    }


    /**
     * Returns defValue when no matching item exists. A missing or unconvertible tag makes
     * getString throw, which the catch also turns into defValue; the other typed getters follow
     * the same pattern.
     */
    public String getString(String item, String key, String tag, String defValue) {
        try {
            JSONObject obj = this.findItem(item, key);
            if (obj == null) {
                Logger2.info(StringDecoder.downloader(new byte[]{}, 6), StringDecoder.downloader(new byte[]{}, 235));
                return defValue;
            } else {
                return obj.getString(tag);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 32), StringDecoder.downloader(new byte[]{}, 208) + e.toString());
            return defValue;
        }
    }

    public int getInt(String item, String key, String tag, int defValue) {
        try {
            JSONObject obj = this.findItem(item, key);
            if (obj == null) {
                Logger2.info(StringDecoder.downloader(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 65));
                return defValue;
            } else {
                return obj.getInt(tag);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.downloader(new byte[]{}, 56), StringDecoder2.decode(new byte[]{}, 90) + e.toString());
            return defValue;
        }
    }

    public boolean getBoolean(String item, String key, String tag, boolean defValue) {
        try {
            JSONObject obj = this.findItem(item, key);
            if (obj == null) {
                Logger2.info(StringDecoder.downloader(new byte[]{}, 42), StringDecoder.downloader(new byte[]{}, 34));
                return defValue;
            } else {
                return obj.getBoolean(tag);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 231), StringDecoder2.decode(new byte[]{}, 75) + e.toString());
            return defValue;
        }
    }

    public long getLong(String item, String key, String tag, long defValue) {
        try {
            JSONObject obj = this.findItem(item, key);
            if (obj == null) {
                Logger2.info(StringDecoder2.decode(new byte[]{}, 57), StringDecoder.downloader(new byte[]{}, 67));
                return defValue;
            } else {
                return obj.getLong(tag);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 191), StringDecoder2.decode(new byte[]{}, 204) + e.toString());
            return defValue;
        }
    }

    public double getDouble(String item, String key, String tag, double defValue) {
        try {
            JSONObject obj = this.findItem(item, key);
            if (obj == null) {
                Logger2.info(StringDecoder2.decode(new byte[]{}, 191), StringDecoder2.decode(new byte[]{}, 6));
                return defValue;
            } else {
                return obj.getDouble(tag);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.downloader(new byte[]{}, 118), StringDecoder.downloader(new byte[]{}, 177) + e.toString());
            return defValue;
        }
    }

    /**
     * Reads the percent field and clamps anything outside 0..100 to 100. For example, 150 gives
     * 100, -5 gives 100, 40 gives 40, and a missing field gives 100. A null item throws inside the
     * try, so the result stays 100.
     */
    public static int getPercent(JSONObject item) {
        int value = DEFAULT_PERCENT;

        try {
            value = item.optInt(StringDecoder2.decode(new byte[]{}, 115), DEFAULT_PERCENT);
            if (value < 0 || value > DEFAULT_PERCENT) {
                value = DEFAULT_PERCENT;
            }
        } catch (Exception e) {
            Logger2.info(StringDecoder2.decode(new byte[]{}, 184), StringDecoder.downloader(new byte[]{}, 235) + e.getMessage());
        }

        return value;
    }

    /**
     * Uses the same reload rule as getEntry, then scans a JSON array in the record's extras and
     * returns the first object whose field equals key. It returns null for an empty item or key, a
     * missing record, extras or array, no match, or any error. A non-object element throws and
     * ends the scan with null, even if a later element would match.
     */
    private JSONObject findItem(String item, String key) {
        if (!TextUtils.isEmpty(item) && !TextUtils.isEmpty(key)) {
            try {
                if (this.entries.get(item) == null || this.dirtyFlags.containsKey(item) && this.dirtyFlags.get(item)) {
                    this.loadEntry(item);
                }

                DbRecord record = this.entries.get(item);
                if (record != null && null != record.extras) {
                    JSONArray arr = record.extras.optJSONArray(StringDecoder.downloader(new byte[]{}, 34));
                    if (null == arr) {
                        return null;
                    }

                    for(int i = 0; i < arr.length(); ++i) {
                        JSONObject obj = arr.getJSONObject(i);
                        String value = obj.optString(StringDecoder.downloader(new byte[]{}, 119));
                        // optString returns an empty string for a missing field, and key is
                        // non-empty here, so objects without the field never match.
                        if (TextUtils.equals(key, value)) {
                            if (Logger2.debugEnabled) {
                                Logger2.info(StringDecoder.downloader(new byte[]{}, 29), StringDecoder.downloader(new byte[]{}, 191) + (null != obj ? obj.toString() : ""));
                            }

                            return obj;
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(StringDecoder2.decode(new byte[]{}, 14), StringDecoder2.decode(new byte[]{}, 236) + e.toString());
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Unlike getEntry, this reloads only a missing entry, not a dirty one. Example: a matching
     * scene object whose tag holds 30 gives 30. When no scene matches, getInt returns its -1
     * default and the record's weight is used instead. An empty name or a record that cannot be
     * loaded gives 100.
     */
    public long getConfigPercent(String name, String scene) {
        if (TextUtils.isEmpty(name)) {
            return DEFAULT_PERCENT;
        } else {
            try {
                if (this.entries.get(name) == null) {
                    this.loadEntry(name);
                }

                if (this.entries.get(name) != null) {
                    int percent = this.getInt(name, scene, StringDecoder2.decode(new byte[]{}, 18), -1);
                    // A stored value of -1 cannot be told apart from a missing one, so it also
                    // falls back to weight.
                    if (percent == -1) {
                        DbRecord entry = this.entries.get(name);
                        if (null != entry) {
                            Logger2.info(StringDecoder2.decode(new byte[]{}, 16), StringDecoder.downloader(new byte[]{}, 83) + entry.weight);
                            return entry.weight;
                        }
                    }

                    Logger2.info(StringDecoder2.decode(new byte[]{}, 222), StringDecoder.downloader(new byte[]{}, 75) + percent);
                    return percent;
                }
            } catch (Exception e) {
                Logger2.error(StringDecoder2.decode(new byte[]{}, 204), StringDecoder.downloader(new byte[]{}, 232) + e.toString());
            }

            Logger2.info(StringDecoder2.decode(new byte[]{}, 154), StringDecoder.downloader(new byte[]{}, 217));
            return DEFAULT_PERCENT;
        }
    }

}
