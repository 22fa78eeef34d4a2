/*
 * Gathers analytics events for the game SDK and hands them to DataSDK. init builds a device and
 * app header (OS, locale, time zone, hashed device identifiers, user agent, versions) and
 * initialises DataSDK with it. startEvent refreshes the trace id, resets the page queue and
 * fetches DataSDK's current header, which initHeader then stamps with time, network, fuid and
 * sdkType. The click, view and back overloads pad missing fields with null and end in
 * eight-argument forms that post a task to one background handler thread; createAntiData posts
 * directly. Tasks therefore run off the caller's thread, in the order they were posted.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;
import com.xiaomi.gamecenter.sdk.DeviceInfo;
import com.xiaomi.gamecenter.sdk.log.DebugUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;

import obfuscation.strings.runtime.decoder.core.StringDecoder;

public class ReportData {
    private static String appId;
    public static ChangeQuickRedirect changeQuickRedirect;
    static EventBean eb;
    /**
     * Decimal string form of the value given to setFuid; it is null until then, and initHeader
     * copies it into the header.
     */
    private static String fuid;
    private static String gameVersion;
    /**
     * Null until startEvent copies DataSDK's header here; initHeader dereferences it, so
     * startEvent must run first.
     */
    static HBean header;
    static PageBean lastPb;
    static PageBean pb;
    /**
     * Replaced by a fresh empty concurrent queue on every startEvent, and null before the first
     * call.
     */
    static ConcurrentLinkedQueue<PageBean> plb;
    private static String sdkJarVersion;
    /**
     * Log tag, also used as the name of the background thread.
     */
    static final String TAG = Logger.DEF_TAG + StringDecoder.decode(new byte[]{}, 229);
    /**
     * Defaults to 2. startEvent(int) overwrites it, and both init and initHeader write the current
     * value into the header they fill.
     */
    private static int sdkType = 2;
    /**
     * The single worker thread for every posted data task.
     */
    private static HandlerThread sThread = new HandlerThread(TAG);
    /**
     * Bound to sThread's looper, so posted tasks run there one at a time, in posting order.
     */
    private static Handler mHandler = null;

    static {
        // The thread must start first: getLooper returns null for a thread that is not alive, and
        // for a started thread it waits until the looper exists.
        sThread.start();
        mHandler = new Handler(sThread.getLooper());
    }

    /**
     * Stamps the shared header with the current wall-clock time in milliseconds, the network held
     * in DeviceInfo, fuid and sdkType. It throws NullPointerException if startEvent has not yet
     * set header.
     */
    static void initHeader() {
        // When PatchProxy reports the call as supported, the method returns without running its
        // own body. Every method in this class begins this way, each with its own number.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1722, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        header.setLocalTime(System.currentTimeMillis());
        header.setNetwork(DeviceInfo.network);
        header.setFuid(fuid);
        header.setSdkType(sdkType);
    }

    /**
     * Stores the id as a decimal string, so 12345 becomes "12345". It reaches a header only at the
     * next initHeader.
     */
    public static void setFuid(long value) {
        if (PatchProxy.proxy(new Object[]{new Long(value)}, null, changeQuickRedirect, true, 1714, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        fuid = String.valueOf(value);
    }

    /**
     * DataSDK logging follows DebugUtils.isDebug(), and a HeaderProvider is registered before the
     * header bean is filled.
     */
    public static void init(Application app, String appName, String appVersion, String gameVersion, String sdkJarVersion) {
        if (PatchProxy.proxy(new Object[]{app, appName, appVersion, gameVersion, sdkJarVersion}, null, changeQuickRedirect, true, 1715, new Class[]{Application.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HBean fhb = new HBean();
        // Throwable is caught, so a failure at any step leaves fhb partly filled instead of
        // stopping init.
        try {
            DataSDK.setLogEnabled(DebugUtils.isDebug());
            DataSDK.initHeader(new HeaderProvider());
            fhb.setSdkType(sdkType);
            fhb.setAndroid(Build.VERSION.RELEASE);
            OSUtils.ROM rom = OSUtils.getRom();
            // The OS string is the ROM name, followed by the base version only when it is not
            // negative and the version only when it is not null, each behind its own separator.
            fhb.setOs(rom.name() + (rom.getBaseVersion() < 0 ? "" : StringDecoder.decode(new byte[]{}, 44) + rom.getBaseVersion()) + (rom.getVersion() != null ? StringDecoder.decode(new byte[]{}, 221) + rom.getVersion() : ""));
            // Language and region come from the application's current configuration locale, not
            // the JVM default.
            Locale locale = app.getResources().getConfiguration().locale;
            fhb.setLang(locale.getLanguage());
            fhb.setRegion(locale.getCountry());
            // Short display name of the default zone in its standard-time form, because daylight
            // is passed as false.
            fhb.setTimeZone(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
            fhb.setImeiMd5(DeviceInfo.imeiMd5);
            fhb.setImeiSha1(DeviceInfo.imeiSha1);
            fhb.setImeiSha2(DeviceInfo.imeiSha2);
            fhb.setUa(DeviceInfo.userAgent);
            fhb.setOaid(DeviceInfo.oaid);
            fhb.setDevAppId(appName);
            fhb.setSdkJarVersion(appVersion);
            fhb.setSdkServiceVersion(gameVersion);
            fhb.setClientVersion(sdkJarVersion);
            Logger.e(TAG, StringDecoder.decode(new byte[]{}, 120) + app);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // The data SDK is initialised even when filling the header failed
            try {
                DataSDK.initDataSDK(app, fhb);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts a new reporting session: a new trace id in DataSDK, a fresh page queue, and the
     * header reread from DataSDK. It must come before initHeader.
     */
    public static void startEvent() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1716, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DataSDK.updataTraceId();
        plb = new ConcurrentLinkedQueue<>();
        header = DataSDK.getHeader();
    }

    /**
     * Same as startEvent() but also replaces sdkType, which affects later initHeader calls and any
     * later init, since both read the field.
     */
    public static void startEvent(int sdkType) {
        if (PatchProxy.proxy(new Object[]{new Integer(sdkType)}, null, changeQuickRedirect, true, 1717, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        DataSDK.updataTraceId();
        plb = new ConcurrentLinkedQueue<>();
        header = DataSDK.getHeader();
        ReportData.sdkType = sdkType;
    }

    /**
     * Delegates to the seven-argument form with null source, info and extra.
     */
    public static void createClickData(String actId, String refPage, String targetPage, String actName) {
        if (PatchProxy.proxy(new Object[]{actId, refPage, targetPage, actName}, null, changeQuickRedirect, true, 1728, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createClickData(actId, refPage, targetPage, actName, null, null, null);
    }

    /**
     * The final click form. It captures every field in a ClickDataTask, posts it to the worker
     * thread and returns at once; items may be null.
     */
    public static void createClickData(String actId, String targetPage, String refPage, String actName, String actSource, String actInfo, String ex, List<ItemBean> items) {
        if (PatchProxy.proxy(new Object[]{actId, targetPage, refPage, actName, actSource, actInfo, ex, items}, null, changeQuickRedirect, true, 1719, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        mHandler.post(new ClickDataTask(actId, targetPage, refPage, actName, actSource, actInfo, ex, items));
    }

    /**
     * Adds a null item list and delegates to the eight-argument form.
     */
    public static void createClickData(String actId, String targetPage, String refPage, String actName, String actSource, String actInfo, String ex) {
        if (PatchProxy.proxy(new Object[]{actId, targetPage, refPage, actName, actSource, actInfo, ex}, null, changeQuickRedirect, true, 1718, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createClickData(actId, targetPage, refPage, actName, actSource, actInfo, ex, null);
    }

    /**
     * This and the shorter overloads below pass null for the fields they do not take and delegate
     * to a longer form, so every click ends in the eight-argument method.
     */
    public static void createClickData(String actId, String actName, List<ItemBean> actItems) {
        if (PatchProxy.proxy(new Object[]{actId, actName, actItems}, null, changeQuickRedirect, true, 1725, new Class[]{String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        createClickData(actId, null, actName, null, null, null, null, actItems);
    }

    public static void createClickData(String actId, String targetPage, String actName) {
        if (PatchProxy.proxy(new Object[]{actId, targetPage, actName}, null, changeQuickRedirect, true, 1727, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createClickData(actId, targetPage, actName, null, null, null, null);
    }

    public static void createClickData(String actId, String targetPage) {
        if (PatchProxy.proxy(new Object[]{actId, targetPage}, null, changeQuickRedirect, true, 1726, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createClickData(actId, null, targetPage, null, null, null, null);
    }

    /**
     * Notice clicks take the same path as other clicks; there is no separate notice task.
     */
    public static void createNoticeClickData(String actId, String refPage, String actName) {
        if (PatchProxy.proxy(new Object[]{actId, refPage, actName}, null, changeQuickRedirect, true, 1729, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createClickData(actId, refPage, actName, null, null, null, null);
    }

    /**
     * The view overloads mirror the click ones, padding with null and ending in the eight-argument
     * createViewData.
     */
    public static void createViewData(String actId, String refPage, String targetPage) {
        if (PatchProxy.proxy(new Object[]{actId, refPage, targetPage}, null, changeQuickRedirect, true, 1730, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(actId, refPage, targetPage, null, null, null, null);
    }

    public static void createNoticeViewData(String actId, String actName, String targetPage, String refPage) {
        if (PatchProxy.proxy(new Object[]{actId, actName, targetPage, refPage}, null, changeQuickRedirect, true, 1732, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(actId, actName, refPage, null, null, null, targetPage);
    }

    /**
     * A view that carries only an action id and items; every other field is null.
     */
    public static void createViewData(String actId, List<ItemBean> items) {
        if (PatchProxy.proxy(new Object[]{actId, items}, null, changeQuickRedirect, true, 1733, new Class[]{String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(actId, null, null, null, null, null, null, items);
    }

    public static void createViewData(String actId, String targetPage, String refPage, String actName) {
        if (PatchProxy.proxy(new Object[]{actId, targetPage, refPage, actName}, null, changeQuickRedirect, true, 1731, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(actId, targetPage, refPage, actName, null, null, null);
    }

    public static void createViewData(String actId, String targetPage) {
        if (PatchProxy.proxy(new Object[]{actId, targetPage}, null, changeQuickRedirect, true, 1735, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(actId, null, targetPage, null, null, null, null);
    }

    /**
     * Only the action id is sent, and all other fields are null.
     */
    public static void createViewData(String actId) {
        if (PatchProxy.proxy(new Object[]{actId}, null, changeQuickRedirect, true, 1734, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(actId, null, null, null, null, null, null);
    }

    /**
     * Posts a ViewDataTask. Unlike the click and back forms it is synchronized, so posts through
     * it and createAntiData are serialised on the ReportData class lock.
     */
    public static synchronized void createViewData(String actId, String targetPage, String refPage, String actName, String actSource, String actInfo, String ex, List<ItemBean> items) {
        if (PatchProxy.proxy(new Object[]{actId, targetPage, refPage, actName, actSource, actInfo, ex, items}, null, changeQuickRedirect, true, 1721, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        mHandler.post(new ViewDataTask(actId, targetPage, refPage, actName, actSource, actInfo, ex, items));
    }

    public static synchronized void createViewData(String actId, String targetPage, String refPage, String actName, String actSource, String actInfo, String ex) {
        if (PatchProxy.proxy(new Object[]{actId, targetPage, refPage, actName, actSource, actInfo, ex}, null, changeQuickRedirect, true, 1720, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Adds a null item list and delegates to the eight-argument form.
        createViewData(actId, targetPage, refPage, actName, actSource, actInfo, ex, null);
    }

    public static synchronized void createAntiData(String actId, String anti, long antiTime) {
        if (PatchProxy.proxy(new Object[]{actId, anti, new Long(antiTime)}, null, changeQuickRedirect, true, 1739, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // antiTime is the first AntiDataTask constructor argument, ahead of actId and anti; the
        // task runs later on the worker thread.
        mHandler.post(new AntiDataTask(antiTime, actId, anti));
    }

    /**
     * The back overloads follow the same padding pattern and end in the eight-argument
     * createBackData.
     */
    public static void createNoticeBackData(String actId, String actName, String targetPage) {
        if (PatchProxy.proxy(new Object[]{actId, actName, targetPage}, null, changeQuickRedirect, true, 1737, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createBackData(actId, actName, targetPage, null, null, null, null);
    }

    public static void createBackData(String actId, String targetPage) {
        if (PatchProxy.proxy(new Object[]{actId, targetPage}, null, changeQuickRedirect, true, 1736, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createBackData(actId, null, targetPage, null, null, null, null);
    }

    public static void createBackData(String actId) {
        if (PatchProxy.proxy(new Object[]{actId}, null, changeQuickRedirect, true, 1738, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        createBackData(actId, null, null, null, null, null, null);
    }

    public static void createBackData(String actId, String targetPage, String refPage, String actName, String actSource, String actInfo, String ex, List<ItemBean> items) {
        if (PatchProxy.proxy(new Object[]{actId, targetPage, refPage, actName, actSource, actInfo, ex, items}, null, changeQuickRedirect, true, 1724, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Posts a BackDataTask and returns without waiting for it to run.
        mHandler.post(new BackDataTask(actId, targetPage, refPage, actName, actSource, actInfo, ex, items));
    }

    public static void createBackData(String actId, String targetPage, String refPage, String actName, String actSource, String actInfo, String ex) {
        if (PatchProxy.proxy(new Object[]{actId, targetPage, refPage, actName, actSource, actInfo, ex}, null, changeQuickRedirect, true, 1723, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Adds a null item list and delegates to the eight-argument form.
        createBackData(actId, targetPage, refPage, actName, actSource, actInfo, ex, null);
    }
}
