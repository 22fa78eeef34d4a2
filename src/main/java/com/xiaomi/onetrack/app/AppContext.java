/*
 * Static holder set by init and read by other SDK utilities. Before init runs, getContext returns
 * null and getPackageName returns an empty string.
 */
package com.xiaomi.onetrack.app;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 进程内的应用上下文与应用标识，在 SDK 初始化时设置
 */
public class AppContext {
    private static final String SDK_VERSION = "1.0.0";
    private static Context context;
    private static String appId;

    public static void init(Context ctx, String id) {
        // Prefers the application context so a passed Activity is not kept in a static field;
        // falls back to ctx when no application context is available.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appId = id;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getPackageName() {
        return context != null ? context.getPackageName() : "";
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getVersionName() {
        try {
            // Any failure, including a null context before init, is caught and yields an empty
            // string.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getClientInfo() {
        // Joined with slashes: package com.example.app with version 2.1 gives
        // com.example.app/2.1/1.0.0.
        return getPackageName() + "/" + getVersionName() + "/" + SDK_VERSION;
    }
}
