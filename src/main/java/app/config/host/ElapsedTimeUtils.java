/*
 * Keeps an NTP-corrected clock: syncTime queries the hosts on a background executor and, on the
 * first success, stores an elapsed-realtime base and a wall-time base shifted by the NTP offset.
 * getNow then advances the wall base by the monotonic elapsed time since the elapsed base. Until a
 * sync succeeds, getNow falls back to the system clock.
 */
package app.config.host;

import android.os.SystemClock;

import app.task.TaskExecutor;
import java.util.Date;
import app.common.text.codec.decoder.StringDecoder2;

public class ElapsedTimeUtils {

    public static String TAG = "DNTimeUtils";

    public static ElapsedTimeUtils instance;

    /**
     * With this empty array, syncTime's loop never runs and synced stays false.
     */
    public String[] hosts = {};

    public volatile boolean synced = false;

    public long wallBase;

    public long elapsedBase;


    /**
     * Lazily creates the shared instance on first call.
     */
    public static ElapsedTimeUtils getInstance() {
        if (instance == null)
            instance = new ElapsedTimeUtils();

        return instance;
    }

    public static String[] getHosts(ElapsedTimeUtils timeUtils) {
        return timeUtils.hosts;
    }

    public static long setWallBase(ElapsedTimeUtils timeUtils, long wallBase) {
        timeUtils.wallBase = wallBase;
        return wallBase;
    }

    public static long setElapsedBase(ElapsedTimeUtils timeUtils, long elapsedBase) {
        timeUtils.elapsedBase = elapsedBase;
        return elapsedBase;
    }


    public long elapsedRealtime() {

        return SystemClock.elapsedRealtime();
    }

    public void syncTime() {

        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                final NtpClient client = new NtpClient();

                // the first host that answers within the timeout sets the time base
                for (String host : getHosts(ElapsedTimeUtils.this)) {
                    if (!client.requestTime(host, 30000))
                        continue;

                    // Current NTP time in seconds, the adjusted time at sync plus elapsed time
                    // since then, used only for the log line.
                    long nowSeconds = (client.getAdjustedTime() + SystemClock.elapsedRealtime() - client.getElapsedRealtimeAtSync()) / 1000;

                    LogUtils.warn(TAG, StringDecoder2.decode(new byte[]{}, 29) + nowSeconds);

                    // Example: elapsed base 1000 and wall base 5000 make getNow at elapsed 3000
                    // return 7000.
                    setElapsedBase(ElapsedTimeUtils.this, SystemClock.elapsedRealtime());

                    setWallBase(ElapsedTimeUtils.this, System.currentTimeMillis() + client.getOffset());

                    // Written after both bases; being volatile, a reader that sees true also sees
                    // the bases.
                    synced = true;

                    break;
                }
            }
        });
    }

    public Date getNow() {
        long elapsedNow = SystemClock.elapsedRealtime();

        // no synced time yet: use the system clock
        if (!synced)
            return new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + elapsedNow);

        // Elapsed time since the sync is added to the stored wall base, so later system clock
        // changes do not affect the result.
        return new Date(elapsedNow - elapsedBase + wallBase);
    }

}
