// Stand-in for Umeng crash's user callback (the SDK cannot be had): text the app adds to a crash log.
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
