/*
 * Sends analytics events and runs background URL lookups. reportLevel keeps a static high-water
 * mark and start time shared by all calls, so each level event carries the time since the first
 * accepted level. report, putAndReport and reportMap all end in send, which copies the params and
 * hands them to EventReporter. fetch runs an HTTP GET on TaskExecutor and gives its callback the
 * response URL, or an empty string on failure.
 */
package app.sdk.core.splash.bridge;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.talmetec.EventReporter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.config.host.KvStore;
import app.config.host.LogUtils;
import app.config.host.SessionTimer;
import app.http.client.HttpClient;
import app.http.client.HttpResponse2;
import app.task.TaskExecutor;
import app.util.text.codec.strings.decode.StringDecoder;
import app.util.text.codec.strings.decode.StringDecoder2;

public final class AdManager2 {

    /**
     * Starting at -1 lets level 0 be accepted on the first call; it sets startMillis but sends no
     * event.
     */
    public static int reportedLevel = -1;
    public static long startMillis;

    // Each level is reported at most once, and only when it is higher than the last one
    public static void reportLevel(int level) {
        if (level > reportedLevel) {
            reportedLevel = level;
            // Set only on the first accepted level and never reset, so later intervals are
            // measured from that first call.
            if (startMillis == 0) {
                startMillis = System.currentTimeMillis();
            }

            String type;
            switch (reportedLevel) {
                case 1:
                    type = StringDecoder.decode(new byte[]{}, 175);
                    break;
                case 2:
                    type = StringDecoder.decode(new byte[]{}, 107);
                    break;
                case 3:
                    type = StringDecoder.decode(new byte[]{}, 166);
                    break;
                default:
                    type = "";
                    break;
            }
            // Only levels 1 to 3 send events; any other level just raises the mark.
            if (reportedLevel > 0 && reportedLevel < 4) {
                Map<String, String> params = new ArrayMap<>(1);
                params.put(StringDecoder2.decode(new byte[]{}, 249), Build.CPU_ABI);
                long interval = System.currentTimeMillis() - startMillis;
                // Elapsed time, capped at 600000 ms and rounded down to 100 ms steps
                String intervalStr;
                // For example, 12345 ms becomes "12300", 700000 ms becomes "600000", and a
                // negative value from a clock change becomes "-1".
                if (interval > 600000L) {
                    intervalStr = 600000L + "";
                } else {
                    intervalStr = interval < 0 ? -1 + "" : interval / 100L * 100L + "";
                }
                params.put(StringDecoder.decode(new byte[]{}, 106), intervalStr);
                // When the type matches this constant, an extra event is sent first, with the same
                // params.
                if (type.equals(StringDecoder2.decode(new byte[]{}, 104))) {
                    reportMap(StringDecoder.decode(new byte[]{}, 247), params);
                }
                reportMap(type, params);
                // One-time event: it is sent only while the stored int is 0, and the code then
                // writes 1 into the store before reporting the time since first launch.
                if (TextUtils.equals(type, StringDecoder2.decode(new byte[]{}, 22))
                        && KvStore.getInt(StringDecoder.decode(new byte[]{}, 19), 0) == 0) {
                    Map<String, String> params1 = new HashMap<>();
                    String timeSubStr = SessionTimer.shared().getMillisSinceFirstLaunch() + "";
                    params1.put(StringDecoder.decode(new byte[]{}, 213), timeSubStr);
                    KvStore.putInt(StringDecoder.decode(new byte[]{}, 130), 1);
                    reportMap(StringDecoder.decode(new byte[]{}, 2), params1);
                }
            }
        }
    }

    public static long getStartMillis() {
        return startMillis;
    }

    public static void send(String event, Map<String, String> params, boolean sync) {
        Map<String, String> map = new HashMap<>();
        // Null params send an empty map rather than failing.
        if (params != null) {
            Set<String> keys = params.keySet();
            // Copying into a fresh HashMap keeps the caller's map, often an ArrayMap, out of
            // EventReporter's hands.
            for (String key : keys) {
                map.put(key, params.get(key));
            }
        }
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 147) + event);
        EventReporter.report(event, map);
    }

    public static void report(String key) {
        // The key serves as both the event name and its single param, with the key as its own
        // value.
        putAndReport(key, key);
    }


    public static void putAndReport(String key, String value) {
        Map<String, String> params = new ArrayMap<>(1);
        params.put(key, value);
        reportMap(key, params);
    }

    public static void reportMap(String key, Map<String, String> params) {
        send(key, params, false);
    }

    public interface Callback {
        void onResult(String str);
    }

    public static void fetch(final String url, final Callback callback) {
        final String logUrl = StringDecoder2.decode(new byte[]{}, 57);
        LogUtils.debug(StringDecoder2.decode(new byte[]{}, 36), logUrl + url);
        // The request runs off the caller's thread, so the callback runs inside the posted task,
        // not on the thread that called fetch.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HttpClient client = new HttpClient();
                HttpResponse2 content = client.getWithReferer(url, "");
                // Only an exact 200 counts as success; any other code gives the callback an empty
                // string.
                if (content.getCode() == 200) {
                    String log = StringDecoder.decode(new byte[]{}, 255) + content.getUrl();
                    LogUtils.debug(StringDecoder2.decode(new byte[]{}, 151), log);
                    if (callback != null) {
                        callback.onResult(content.getUrl());
                    }
                } else {
                    if (callback != null) {
                        callback.onResult("");
                    }
                    LogUtils.debug(StringDecoder2.decode(new byte[]{}, 120), StringDecoder2.decode(new byte[]{}, 128));
                }
            }
        });
    }

}
