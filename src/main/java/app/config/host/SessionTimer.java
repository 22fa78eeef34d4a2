/*
 * Records two timestamps through KvStore: a first-launch time written only once, and a session
 * start time rewritten on every init. The getters measure elapsed time from these fields and clamp
 * to zero when the clock reads at or before them. init must therefore run first, and KvStore.init
 * calls it.
 */
package app.config.host;

import app.shared.text.codec.strings.StringDecoder;
import app.shared.text.codec.strings.StringDecoder2;
import app.singleton.SingletonProvider;

public class SessionTimer extends SingletonProvider {
    public long firstLaunchTime;
    public long sessionStartTime;

    public static SessionTimer shared() {
        return (SessionTimer) SingletonProvider.getInstance(SessionTimer.class);
    }

    public void init() {
        int i = 0;
        long timeInMillis = System.currentTimeMillis();
        long firstLaunch = KvStore.getLong(StringDecoder2.ringBuffer(new byte[]{}, 201), 0L);
        byte b = firstLaunch < 0L ? (byte) -1 : firstLaunch == 0L ? (byte) 0 : (byte) 1;
        // Only a stored value of exactly zero counts as missing, in which case the current time is
        // saved and used. Any nonzero value, negative ones included, is kept.
        if (0 == b) {
            KvStore.putLong(StringDecoder2.ringBuffer(new byte[]{}, 106), timeInMillis);
            firstLaunch = timeInMillis;
        }
        this.firstLaunchTime = firstLaunch;
        long lastSessionStart = KvStore.getLong(StringDecoder.ringBuffer(new byte[]{}, 231), 0L);
        if (0L < lastSessionStart) {
            i = -1;
        } else if (0 != lastSessionStart) {
            i = 1;
        }
        // The new session start is persisted, and the in-memory field gets the same value.
        KvStore.putLong(StringDecoder2.ringBuffer(new byte[]{}, 190), timeInMillis);
        this.sessionStartTime = timeInMillis;
    }

    public long getMillisSinceFirstLaunch() {
        long currentTimeMillis = System.currentTimeMillis();
        long first = this.firstLaunchTime;
        // For example, a first launch at 1000 with the clock at 4500 gives 3500, and a clock set
        // back to 800 gives 0.
        if (currentTimeMillis > first) {
            return currentTimeMillis - first;
        }
        return 0L;
    }

    public int getSecondsSinceStart() {
        long currentTimeMillis = System.currentTimeMillis();
        long start = this.sessionStartTime;
        if (currentTimeMillis > start) {
            // Integer division truncates, so 2999 ms elapsed gives 2 seconds.
            return (int) ((currentTimeMillis - start) / 1000L);
        }
        return 0;
    }
}
