/*
 * Answers device, network and battery questions through static methods, each returning "" or a
 * fixed default instead of failing where the code catches errors. The Context comes from
 * AdSdkManager on every call, and GameApp.onCreate sets that manager up, so calls that use it
 * belong after that point. initialize stores an Activity that open prefers when starting store or
 * browser pages. Two ids are kept: the device id is cached in a static field after its first
 * lookup, while the install id is a random UUID held in KvStore.
 */
package com.app.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import ads.splash.bridge.AdSdkManager;
import app.config.host.KvStore;

/** The app-wide device facade; its Context is the Application the app tracker holds. */
public final class DeviceInfo {

    /**
     * Key of the install id in KvStore; changing it makes every existing install create a new id.
     */
    private static final String KEY_INSTALL_ID = "device_install_id";

    /**
     * Set by initialize; read only by open.
     */
    private static Activity activity;
    /**
     * Null until the first getCachedDeviceId; if the lookup returns null it stays null and is
     * looked up again next time.
     */
    private static String cachedDeviceId;

    private DeviceInfo() {
    }

    private static Context context() {
        return AdSdkManager.obtainInstance().getContext();
    }

    public static void initialize(Activity host) {
        activity = host;
    }

    // identity
    public static String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    public static String getHardwareName() {
        return Build.HARDWARE;
    }

    @SuppressLint("HardwareIds")
    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    public static long getBootTimeMillis() {
        // Wall clock minus time since boot gives the clock time at boot: now 1,000,000 ms and
        // 400,000 ms since boot gives 600,000; changing the clock shifts it.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static long getBootElapsedMillis() {
        return SystemClock.elapsedRealtime();
    }

    public static String getSystemProperty(String key) {
        try {
            // Reflection on the hidden SystemProperties.get(key, default) with "" as default; any
            // exception, such as a missing class, gives "".
            Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class).invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCachedDeviceId() {
        // Only the first call goes to the lookup; later calls reuse the stored value.
        if (cachedDeviceId == null) {
            cachedDeviceId = app.config.host.DeviceInfo.getDeviceId(context());
        }
        return cachedDeviceId;
    }

    public static String getCachedInstallId() {
        // Read anew on every call, nothing is cached; a null id becomes "".
        String id = app.config.host.DeviceInfo.getAndroidId(context());
        return id == null ? "" : id;
    }

    /** An id made once on this install and kept in the key-value store. */
    public static String getStoredIdWithInit() {
        // The first call with an empty store creates a random UUID and saves it; later calls
        // return that same value until the store is cleared.
        String id = KvStore.getString(KEY_INSTALL_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            KvStore.putString(KEY_INSTALL_ID, id);
        }
        return id;
    }

    public static String loadStoredIdentifier() {
        return getStoredIdWithInit();
    }

    /** The address of a server call: the server's base address followed by the call's path. */
    public static String encryptPayload(String host, String path) {
        // Plain concatenation with no separator added, so host "base" and path "/call" give
        // "base/call"; the slash must come from one side.
        return host + path;
    }

    public static String getDeviceKey() {
        return app.config.host.DeviceInfo.getDeviceKey(context());
    }

    public static int getStoredInt() {
        Context ctx = context();
        // 1 when the app is built debuggable (FLAG_DEBUGGABLE set), 0 otherwise and when there is
        // no Context.
        return ctx != null && (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0;
    }

    /** The store that installed the app, "" when unknown. */
    public static String getStoredConfig() {
        Context ctx = context();
        String installer = ctx.getPackageManager().getInstallerPackageName(ctx.getPackageName());
        return installer == null ? "" : installer;
    }

    public static String getDebugInfo() {
        // Three lines: brand and model, device key, install id; calling it creates the install id
        // if none is stored yet.
        return getBrand() + " " + Build.MODEL + "\n" + getDeviceKey() + "\n" + getStoredIdWithInit();
    }

    /** The channel stamped into the APK (read by the channel-stamp code), "" when there is none. */
    public static String getChannel() {
        try {
            // Reads the channel from the APK file at sourceDir; Throwable is caught, so even
            // linkage errors give "".
            String channel = com.xiaomi.gamecenter.channel.stamp.ZipChannelComment.readChannel(
                    new File(context().getApplicationInfo().sourceDir));
            return channel == null ? "" : channel;
        } catch (Throwable e) {
            return "";
        }
    }

    /** The device build's flavor (the boot view's config marks a special channel by it). */
    public static String getFlavor() {
        return getSystemProperty("ro.build.flavor");
    }

    public static String getInfoText() {
        return Build.MODEL + " " + Build.VERSION.RELEASE;
    }

    // network
    @SuppressLint("MissingPermission")
    public static String getCurrentSsid() {
        try {
            // Any exception, such as a missing permission, ends in the catch below and gives "".
            WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String ssid = info == null ? null : info.getSSID();
            // The platform quotes the SSID, and the quotes are stripped: "\"home\"" becomes
            // "home".
            return ssid == null ? "" : ssid.replace("\"", "");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getWifiSsid() {
        return getCurrentSsid();
    }

    public static String getCarrierName() {
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    // device state
    public static int getMusicVolume() {
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        return audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private static Intent batteryStatus() {
        // With a null receiver nothing is registered; the call returns the last sticky battery
        // intent, or null.
        return context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /** How the device is charged (BatteryManager.BATTERY_PLUGGED_*), 0 when it is not. */
    public static int getChargingLevel() {
        Intent status = batteryStatus();
        return status == null ? 0 : status.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    }

    /** Battery level in percent, -1 when unknown. */
    public static int getBatteryLevel2() {
        Intent status = batteryStatus();
        if (status == null) {
            return -1;
        }
        int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Integer percent: level 45 of scale 50 gives 90; a negative level or a scale of 0 or
        // below gives -1.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    // helpers
    public static String getMapValue(HashMap<?, ?> map, String key) {
        // A null map or a missing key gives ""; other values go through toString.
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : value.toString();
    }

    public static String formatDate(long millis, String pattern) {
        // A new formatter per call, so no formatter is shared between threads; an invalid pattern
        // throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Opens the app's page in the store; false when nothing can open it. */
    public static boolean openUriInApp(String packageName) {
        return open(Uri.parse("market://details?id=" + packageName));
    }

    /** Opens the address in a browser; false when nothing can open it. */
    public static boolean openUri(String url) {
        return !TextUtils.isEmpty(url) && open(Uri.parse(url));
    }

    private static boolean open(Uri uri) {
        // Without a stored Activity the Context here is not an Activity, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK to start.
        Context ctx = activity != null ? activity : context();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
