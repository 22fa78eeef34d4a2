/*
 * Counts ad events and raises extra reports when their patterns cross fixed thresholds. trackEvent
 * is the main entry: it bumps the counters, checks the burst list and calls reportCounters, then
 * marks a ring-buffer slot. recordEvent marks slots the other way, and countPerMinute keeps its
 * own one-minute window. Every report goes through sendEvent to two reporting back ends. The ring
 * buffer and its counters are guarded by locking ringBuffer, but the other fields are changed
 * without a lock.
 */
package app.ad.agent.base;

import android.text.TextUtils;

import app.sdk.core.splash.bridge.AdManager2;
import app.config.host.LogUtils;
import app.singleton.SingletonProvider;

import com.app.device.DeviceInfo;
import com.talmetec.EventReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.lib.text.codec.impl.StringDecoder2;
import app.lib.text.codec.impl.StringDecoder;

public class EventSink extends SingletonProvider {

    public static final EventSink INSTANCE = new EventSink();

    /**
     * Total writes into ringBuffer; the slot written is writeIndex % 16.
     */
    public int writeIndex;
    /**
     * Raised by trackEvent and lowered by recordEvent from the slot each checks; at 6, trackEvent
     * reports and clears the buffer.
     */
    public int unclickedShows;
    public final int[] ringBuffer = new int[16];
    public ArrayList<Long> recentTimes = new ArrayList<>();
    public int eventCount;
    public int matchCount;
    /**
     * Last matchCount value handled by reportCounters, so each value is reported at most once.
     */
    public int reportedMatch;
    public long windowStart;
    public int windowCount;

    public static EventSink getInstance() {
        return INSTANCE;
    }

    public void reportCounters() {
        String eventPrefix2 = "";
        // Runs on every trackEvent, so each of 20, 30, 40 and 50 is reported exactly once, on the
        // call that reaches it.
        switch (eventCount) {
            case 20:
                eventPrefix2 = StringDecoder.decode(new byte[]{}, 91);
                report(eventPrefix2);
                break;
            case 30:
                eventPrefix2 = StringDecoder2.decode(new byte[]{}, 220);
                report(eventPrefix2);
                break;
            case 40:
                eventPrefix2 = StringDecoder2.decode(new byte[]{}, 154);
                report(eventPrefix2);
                break;
            case 50:
                eventPrefix2 = StringDecoder2.decode(new byte[]{}, 216);
                report(eventPrefix2);
                break;
        }
        if (matchCount == reportedMatch) return;
        // Updated even for values that are not milestones, so a later call at the same count
        // returns early.
        reportedMatch = matchCount;
        String eventPrefix;
        switch (matchCount) {
            case 10:
                eventPrefix = StringDecoder2.decode(new byte[]{}, 87);
                break;
            case 20:
                eventPrefix = StringDecoder.decode(new byte[]{}, 22);
                break;
            case 30:
                eventPrefix = StringDecoder.decode(new byte[]{}, 92);
                break;
            default:
                return;
        }
        report(eventPrefix);
    }

    public final boolean isValidEvent(String event) {
        // TextUtils.isEmpty treats null as empty, so null gives false rather than an exception.
        if (TextUtils.isEmpty(event)) return false;
        String lower = event.toLowerCase();
        return !lower.contains(StringDecoder2.decode(new byte[]{}, 17)) && !lower.contains(StringDecoder.decode(new byte[]{}, 100)) && !lower.contains(StringDecoder2.decode(new byte[]{}, 180));
    }

    public final void reportFailure() {
        report(StringDecoder2.decode(new byte[]{}, 219));
        LogUtils.info(StringDecoder.decode(new byte[]{}, 26), StringDecoder2.decode(new byte[]{}, 17));
    }

    /**
     * Once more than 100 valid events arrive inside one 60-second window, sendSummary is sent and
     * the window restarts; the 101st event is the one that triggers it.
     */
    public void countPerMinute(String event) {
        if (!isValidEvent(event)) return;
        String buf = StringDecoder.decode(new byte[]{}, 17) + this.windowCount + StringDecoder2.decode(new byte[]{}, 96) + windowStart;
        LogUtils.warn(StringDecoder.decode(new byte[]{}, 68), buf);
        long now = DeviceInfo.getBootElapsedMillis();
        // restart the counting window after a minute or when the clock went backwards
        if (now - windowStart > 60000 || now - windowStart < 0) {
            windowStart = DeviceInfo.getBootElapsedMillis();
            windowCount = 0;
        }
        this.windowCount++;
        if (this.windowCount > 100) {
            windowStart = DeviceInfo.getBootElapsedMillis();
            this.windowCount = 0;
            sendSummary();
        }
    }

    public void report(String eventName) {
        sendEvent(eventName, null);
    }

    /**
     * The event must be non-null, because equals is called on it before the validity check.
     */
    public void trackEvent(String event) {
        eventCount++;
        if (event.equals(StringDecoder.decode(new byte[]{}, 226))) {
            matchCount++;
        }
        // keeps the last nine timestamps; reports when they all fall within 180 ms
        if (recentTimes.size() < 9) {
            recentTimes.add(Long.valueOf(DeviceInfo.getBootElapsedMillis()));
        } else if (recentTimes.size() == 9) {
            if (DeviceInfo.getBootElapsedMillis() - recentTimes.get(0) <= 180L) {
                recentTimes.clear();
                report(StringDecoder2.decode(new byte[]{}, 140));
            } else {
                recentTimes.remove(0);
                recentTimes.add(Long.valueOf(DeviceInfo.getBootElapsedMillis()));
            }
        }
        reportCounters();
        if (!isValidEvent(event)) return;
        synchronized (ringBuffer) {
            String buf = StringDecoder.decode(new byte[]{}, 104);
            String tag = StringDecoder.decode(new byte[]{}, 131) + writeIndex + StringDecoder2.decode(new byte[]{}, 197) + unclickedShows;
            LogUtils.warn(buf, tag);
            // Below 16 writes this always checks slot 0. At writeIndex 20 it checks slot 5 while
            // slot 4 is written.
            int pos = writeIndex >= 16 ? (writeIndex + 1) % 16 : 0;
            if (ringBuffer[pos] != 2) {
                unclickedShows++;
            }
            ringBuffer[writeIndex % 16] = 2;
            writeIndex++;
            LogUtils.warn(StringDecoder2.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 220) + writeIndex + StringDecoder2.decode(new byte[]{}, 81) + unclickedShows);
            if (unclickedShows >= 6) {
                reportFailure();
                writeIndex = 0;
                unclickedShows = 0;
                // Copies a fresh zeroed array over the buffer, returning every slot to the
                // unmarked state.
                System.arraycopy(new int[16], 0, ringBuffer, 0, 16);
            }
        }
    }

    public final void sendSummary() {
        report(StringDecoder2.decode(new byte[]{}, 105));
        LogUtils.info(StringDecoder2.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 52));
    }

    public void sendEvent(String type, Map<String, String> params) {
        // A null map selects the single-argument report, and EventReporter then gets an empty map.
        if (params != null) {
            AdManager2.reportMap(type, params);
        } else {
            AdManager2.report(type);
        }
        try {
            Map<String, Object> p = new HashMap<>();
            if (params != null) p.putAll(params);
            // Any exception from this second reporter is swallowed, so the first report still
            // stands.
            EventReporter.reportEvent(type, p);
        } catch (Exception ignored) {}
    }

    public void reportMap(Map<String, String> params) {
        sendEvent(StringDecoder.decode(new byte[]{}, 180), params);
        LogUtils.info(StringDecoder2.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 158));
    }

    public void recordEvent(String event) {
        if (!isValidEvent(event)) return;
        synchronized (ringBuffer) {
            String buf = StringDecoder.decode(new byte[]{}, 82);
            String tag = StringDecoder2.decode(new byte[]{86, 122, 104, 87, 80, 48, 115, 107, 86, 103, 86, 116, 65, 110, 86, 86, 100, 86, 85, 50, 87, 106, 78, 81, 79, 51, 111, 85, 99, 67, 78, 76, 74, 70, 77, 81, 102, 119, 112, 107, 69, 71, 78, 68, 102, 108, 52, 61, 10}, 58) + writeIndex + StringDecoder.decode(new byte[]{}, 73) + unclickedShows;
            LogUtils.warn(buf, tag);
            int index = writeIndex;
            // Chooses the slot with the same rule as trackEvent. If that slot holds a trackEvent
            // mark (2), unclickedShows is lowered. The slot being written is then marked 1.
            int slot = index >= 16 ? (index + 1) % 16 : 0;
            if (ringBuffer[slot] == 2) unclickedShows--;
            ringBuffer[writeIndex % 16] = 1;
            writeIndex++;
        }
    }

}
