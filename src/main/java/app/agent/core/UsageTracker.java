/*
 * Measures foreground time in whole seconds from DeviceInfo's elapsed-millisecond clock and keeps
 * running counters in KvStore. markStart records a start point. flushElapsed adds the seconds
 * since then to the counters and moves the mark forward, so the same span is never counted twice.
 * The daily counter grows only while a stored date string equals today's formatted date, and the
 * recent counter only while a stored timestamp lies within 24 hours. lifetimeDuration stays in
 * memory only.
 */
package app.agent.core;

import com.app.device.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.config.host.KvStore;
import app.util.text.strings.codec.StringDecoder;
import app.util.text.strings.codec.StringDecoder2;

public class UsageTracker {
    public long totalDuration;
    public long todayDuration;
    public long lifetimeDuration;
    public long recentDuration;
    public long startTime;

    // the totals go on from what earlier launches stored
    public UsageTracker() {
        // The total resumes from the stored value, and the daily count resumes only if the stored
        // date matches today. recentDuration always starts at zero.
        totalDuration = KvStore.getLong(StringDecoder2.decode(new byte[]{}, 251), 0L);
        if (isToday()) {
            todayDuration = KvStore.getLong(StringDecoder2.decode(new byte[]{}, 56), 0L);
        }
    }

    public void markStart() {
        // While startTime is 0, flushElapsed does nothing, so no time is counted until this has
        // been called.
        startTime = DeviceInfo.getBootElapsedMillis();
    }

    // True if the stored timestamp lies within the last 24 hours
    public boolean isWithinLastDay() {
        long time = System.currentTimeMillis() - KvStore.getLong(StringDecoder2.decode(new byte[]{}, 28), 0L);
        // 86400000 ms is 24 × 60 × 60 × 1000. A timestamp that lies ahead of now gives a negative
        // difference, and so returns false.
        return time > 0 && time <= 86400000L;
    }

    public void reset() {
    }

    public void onPause() {
    }

    public void accumulate() {
        flushElapsed();
    }

    // Adds the seconds since the last mark to the counters and stores them
    public void flushElapsed() {
        if (startTime > 0L) {
            // For example, a start at 10,000 ms and a current reading of 12,500 ms give 2 seconds.
            // The remaining 500 ms is not counted, because the mark is reset below.
            long time = (DeviceInfo.getBootElapsedMillis() - startTime) / 1000L;
            if (time > 0L) {
                lifetimeDuration += time;
                totalDuration += time;
                KvStore.putLong(StringDecoder2.decode(new byte[]{}, 251), totalDuration);
                if (isToday()) {
                    todayDuration += time;
                    KvStore.putLong(StringDecoder2.decode(new byte[]{}, 56), todayDuration);
                }
                if (isWithinLastDay()) {
                    recentDuration += time;
                    KvStore.putLong(StringDecoder.decode(new byte[]{}, 21), recentDuration);
                }
            }
            // The mark moves forward even when fewer than one whole second has passed, so each
            // call measures only from this point on.
            startTime = DeviceInfo.getBootElapsedMillis();
        }
    }
    public boolean isToday() {
        String date = KvStore.getString(StringDecoder.decode(new byte[]{}, 67), "");
        return date.equals(todayDate());
    }

    public final String todayDate() {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat dateFormatter = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 112), Locale.CHINA);
        Date nowDate = new Date(System.currentTimeMillis());
        String formattedDate = dateFormatter.format(nowDate);
        return formattedDate;
    }
}
