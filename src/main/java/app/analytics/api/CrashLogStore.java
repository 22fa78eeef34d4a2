/*
 * Forwards a crash-log type name as a stats event through RemoteConfig.onEvent. The nested class
 * holds no state.
 */
package app.analytics.api;

import app.sdk.stats.report.RemoteConfig;

// Crash-log bookkeeping of the crash bridge: each generated log's type is reported as a stats event.
public class CrashLogStore {
    public static class StatsReporter {
        public static void report(String logType) {
            RemoteConfig.onEvent(logType);
        }
    }
}
