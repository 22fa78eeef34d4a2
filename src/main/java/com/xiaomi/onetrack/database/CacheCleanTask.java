/*
 * Deletes cached rows older than midnight seven days ago. It runs as a Runnable and holds the
 * event database helper's lock for the whole run. It first queries with a selection bound to that
 * cutoff timestamp. Only if rows match does it delete with the same selection and log the count.
 * When debug logging is on, it also logs the total reported by the event database.
 */
package com.xiaomi.onetrack.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

import guard.strings.runtime.codec.impl.StringDecoder;
import guard.strings.runtime.codec.impl.StringDecryptor;

public class CacheCleanTask implements Runnable {
    public final EventDatabase eventDatabase;

    public CacheCleanTask(EventDatabase eventDatabase) {
        this.eventDatabase = eventDatabase;
    }

    @Override
    public void run() {
        // Holds the helper object's monitor, so other code that synchronizes on the same helper
        // waits until the clean finishes.
        synchronized (EventDatabase.getDatabaseHelper(eventDatabase)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase database = EventDatabase.getDatabaseHelper(eventDatabase).getWritableDatabase();
                // 取7天前当天零点的时间
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // A lenient Calendar rolls the year back when needed: day 3 minus 7 becomes day
                // -4, which resolves to a late December date of the previous year.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                // Hour, minute and second are zeroed to get the start of that day; the millisecond
                // field is left as it was.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                // Example: a run at 15:20 on March 10 gives midnight of March 3, as epoch
                // milliseconds.
                long thatDay = calendar.getTimeInMillis();
                String selection = StringDecryptor.decode(new byte[]{},52);
                // The cutoff is bound as an argument rather than pasted into the selection text.
                String[] selectionArgs = {Long.toString(thatDay)};

                cursor = database.query(StringDecoder.decode(new byte[]{},35), new String[]{},
                        selection, selectionArgs,
                        null, null, StringDecoder.decode(new byte[]{},84));

                // Stays 0 when the query finds nothing, because no delete is issued then.
                int cleanLen = 0;
                // The delete runs only when the query matched at least one row, and it reuses the
                // same selection and argument.
                if (cursor.getCount() != 0) {
                    // 缓存数据清理
                    cleanLen = database.delete(StringDecoder.decode(new byte[]{},180), selection, selectionArgs);
                    Logger2.log(StringDecoder.decode(new byte[]{},57), StringDecoder.decode(new byte[]{},82) + cleanLen);
                }
                if (Logger2.debug) {
                    Logger2.log(StringDecryptor.decode(new byte[]{},132),
                            StringDecryptor.decode(new byte[]{},243) + eventDatabase.count());
                }
            } catch (Exception e) {
                // Any exception, including one from opening the writable database, is logged and
                // swallowed, so the posted task never throws on its worker thread.
                Logger2.error(StringDecryptor.decode(new byte[]{},209), StringDecryptor.decode(new byte[]{},175) + e);
            } finally {
                // The cursor is still null if the failure happened before the query returned.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
