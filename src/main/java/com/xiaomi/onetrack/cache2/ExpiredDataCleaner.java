/*
 * Holds the lock on the store's helper for the whole pass, so other code synchronizing on that
 * helper cannot use the database mid-cleanup. It queries rows against a cut-off timestamp, deletes
 * only when that query finds some, then counts the remaining rows through
 * EventDatabase.getInstance().
 */
package com.xiaomi.onetrack.cache2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

import com.xiaomi.onetrack.cache.OneTrackConfig;
import com.xiaomi.onetrack.util.Logger2;

import app.guard.guard.strings.strings.StringDecoder;
import app.guard.guard.strings.strings.StringDecoder2;

/**
 * 清理7天前（从当天零点起算）的过期数据,
 * 并根据剩余数据条数是否为0设置 OneTrackConfig 的开关
 */
public class ExpiredDataCleaner implements Runnable {

    public final EventDatabase store;

    public ExpiredDataCleaner(EventDatabase store) {
        this.store = store;
    }

    @Override
    public void run() {
        synchronized (EventDatabase.getHelper(store)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventDatabase.getHelper(store).getWritableDatabase();
                Calendar cal = Calendar.getInstance();
                long now = System.currentTimeMillis();
                cal.setTimeInMillis(now);
                // Calendar is lenient by default, so a negative day rolls into the previous year:
                // on January 3, day 3 - 7 = -4 becomes late December.
                cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) - 7);
                // Milliseconds are not reset: at March 10 15:42:17.250 the border becomes March 3
                // 00:00:00.250.
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                long timeBorder = cal.getTimeInMillis();
                String whereClause = StringDecoder.decode(new byte[]{}, 143);
                String[] whereArgs = new String[]{Long.toString(timeBorder)};
                String orderBy = StringDecoder2.decode(new byte[]{}, 205);

                cursor = db.query(StringDecoder.decode(new byte[]{}, 116), new String[]{}, whereClause, whereArgs, null, null, orderBy);
                // The query serves only to count matches, so the delete runs only when at least
                // one row qualifies.
                if (cursor.getCount() != 0) {
                    int count = db.delete(StringDecoder2.decode(new byte[]{}, 33), whereClause, whereArgs);
                    Logger2.info(StringDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 190) + count);
                }
                // Counted after the delete, so a table emptied by this pass marks the database
                // empty.
                long rawCnt = EventDatabase.getInstance().getCount();
                OneTrackConfig.setEventDbEmpty(rawCnt == 0);
                Logger2.info(StringDecoder.decode(new byte[]{}, 115), StringDecoder2.decode(new byte[]{}, 29) + rawCnt);
            } catch (Exception e) {
                // Any exception skips setEventDbEmpty and is logged as a warning.
                Logger2.warn(StringDecoder2.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 26) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
