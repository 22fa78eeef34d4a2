/*
 * Looks up one configuration row by key in the database held by a ConfigCache and turns it into a
 * DbRecord. It implements Callable so it can be submitted to an executor, and call simply
 * delegates to query. Only the first matching row is used, and the extras JSON is parsed before
 * weight is derived from it. The cursor is closed on every exit path.
 */
package com.xiaomi.onetrack.cache;

import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import app.protect.runtime.strings.decoder.StringDecoder;
import app.protect.runtime.strings.decoder.StringDecoder2;

/**
 * 按key查询一条记录的任务
 */
public class RecordQueryTask implements Callable {

    public final ConfigCache cache;
    public final String key;

    public RecordQueryTask(ConfigCache cache, String key) {
        this.cache = cache;
        this.key = key;
    }

    public DbRecord query() throws Exception {
        Cursor cursor = null;
        DbRecord dbRecord = null;
        try {
            // Query records
            String selection = StringDecoder2.decode(new byte[]{}, 53);
            // The key is bound as a selection argument rather than being concatenated into the
            // selection text.
            cursor = ConfigCache.getDbHelper(cache).getWritableDatabase()
                    .query(StringDecoder.decode(new byte[]{}, 144), null, selection, new String[]{key}, null, null, null);

            // Column indexes are resolved once, before any row is read.
            int indexName = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 31));
            int indexExtras = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 193));
            int indexType = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 152));
            int indexTime = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 223));

            // Only the first matching row is read; when nothing matches, dbRecord stays null and
            // the method returns null further down.
            if (cursor.moveToNext()) {
                dbRecord = new DbRecord();
                dbRecord.name = cursor.getString(indexName);
                // Build record extras
                String extras = cursor.getString(indexExtras);
                // An empty or null extras column leaves extras null, and that null is what
                // getPercent then receives.
                if (!TextUtils.isEmpty(extras)) {
                    // Malformed JSON throws, which the first catch turns into a null result.
                    dbRecord.extras = new JSONObject(extras);
                }
                dbRecord.weight = ConfigCache.getPercent(dbRecord.extras);
                dbRecord.type = cursor.getString(indexType);
                dbRecord.endTime = cursor.getLong(indexTime);
            }
        } catch (Exception e) {
            // Any Exception, from the database or from parsing, is logged and becomes a null
            // result after the cursor is closed; a failure while closing is only logged.
            Logger2.log(StringDecoder2.decode(new byte[]{}, 15), e.getMessage());
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeError) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 253), StringDecoder2.decode(new byte[]{}, 249));
                }
            }
            return null;
        } catch (Throwable t) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeError) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 112));
                }
            }
            throw t;
        }
        // Success path: close the cursor, then hand back the record.
        if (dbRecord != null) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 69));
                }
            }
            return dbRecord;
        }
        // No matching row: close the cursor and return null.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 221));
            }
        }
        return null;
    }

    @Override
    public Object call() throws Exception {
        return query();
    }
}
