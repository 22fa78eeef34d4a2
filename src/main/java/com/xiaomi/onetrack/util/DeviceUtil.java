/*
 * Collects device identifiers and hardware facts, and caches most of them in static fields. Hidden
 * classes and methods are resolved once by reflection in the static initializer. The ID paths run
 * through them, filter results with length validators, sort them and store the first entries.
 * Getters such as getPrimaryDeviceId call loadDeviceIds on first use and then read the fields it
 * set, and the hash getters build their values on top of those getters through HashUtils. Most
 * getters cache only non-empty results, so an empty answer is looked up again on the next call.
 * The nested GAIDClient binds a service and makes raw Binder transactions, and RomInfo names the
 * ROM from settings, properties, files and a package signature.
 */
package com.xiaomi.onetrack.util;

import com.xiaomi.ad.common.io.StreamUtils;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.xiaomi.onetrack.crypto.HashUtils;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.decode.decode.StringDecoder.StringDecryptor.StringDecoder;
import app.decode.decode.StringDecoder.StringDecryptor.StringDecoder2;

public class DeviceUtil {
    /**
     * Length rules the validators enforce: an IMEI must be exactly 15 characters, an MEID exactly
     * 14, and a subscriber ID between 6 and 15 inclusive.
     */
    public static final int IMEI_LENGTH = 15;
    public static final int MIN_ID_LENGTH = 6;
    private static final int MAX_ID_LENGTH = 15;
    private static final int MEID_LENGTH = 14;
    /**
     * Reflected handles resolved once in the static initializer. A handle stays null if its lookup
     * failed, and each method that uses one checks for null first, so a missing hidden API only
     * disables that one source.
     */
    private static Method propertyGetter = null;
    private static Object serviceProxy = null;
    private static Method idListGetter = null;
    private static Method idListGetterAlt = null;
    private static Method idByIndexGetter = null;
    private static Method subscriptionIdGetter = null;
    /**
     * Set by loadDeviceIds after it runs a lookup with permission granted, even when the lookup
     * found nothing. After that, the cached loadedDeviceIds, possibly null, is returned without
     * querying again.
     */
    private static volatile boolean listLoaded = false;
    private static volatile List<String> loadedDeviceIds;
    /**
     * Written only as a side effect of loadDeviceIds. The primary ID is the smallest after
     * sorting, and the second ID is left unset when fewer than two IDs were found.
     */
    private static volatile String primaryDeviceId;
    private static volatile String secondDeviceId;
    /**
     * Written only as a side effect of getImeisFromTelephony, from whichever of its two sources
     * succeeded.
     */
    private static String primaryImei;
    /**
     * Hash caches named by suffix: C fields use HashUtils.digestHex, E fields use digestHexAlt2
     * and D fields use digestHexAlt. Each is filled by the first call that finds a non-empty
     * source value.
     */
    private static String deviceIdHashC;
    private static String deviceIdHashE;
    private static String deviceIdHashD;
    private static String secondDeviceIdHashC;
    private static String secondDeviceIdHashE;
    private static String secondDeviceIdHashD;
    private static String primaryImeiHashC;
    private static String primaryImeiHashE;
    private static String cachedDeviceType;
    private static String serial;
    private static String serialHashC;
    private static String serialHashE;
    private static String cachedProviderValue;
    private static String cachedGaid;
    private static String cachedSettingsValue;
    /**
     * Boxed so that null can mean not yet computed. isSignatureMatch fills it on its first call
     * and keeps false as well as true.
     */
    private static Boolean signatureMatch = null;
    private static final String PLATFORM_TAG;

    private static final String EMPTY_E = null;
    private static final String EMPTY_D = null;


    static {
        // Each lookup sits in its own try block, so one missing class or method leaves the other
        // handles usable.
        try {
            propertyGetter = Class.forName(StringDecoder.downloader(new byte[]{}, 224)).getMethod(StringDecoder.downloader(new byte[]{}, 199), String.class);
        } catch (Throwable e) {
            Logger2.error(StringDecoder2.timer(new byte[]{}, 113), StringDecoder2.timer(new byte[]{}, 232) + e.getMessage());
        }

        try {
            Class<?> cls = Class.forName(StringDecoder.downloader(new byte[]{}, 131));
            // The proxy comes from a static no-arg method of the same class. The three getters
            // resolved next are invoked on this proxy.
            serviceProxy = cls.getMethod(StringDecoder.downloader(new byte[]{}, 253)).invoke(null);
            idListGetter = cls.getMethod(StringDecoder.downloader(new byte[]{}, 29));
            idListGetterAlt = cls.getMethod(StringDecoder.downloader(new byte[]{}, 23));
            idByIndexGetter = cls.getMethod(StringDecoder.downloader(new byte[]{}, 236), int.class);
        } catch (Throwable e) {
            Logger2.error(StringDecoder.downloader(new byte[]{}, 192), StringDecoder.downloader(new byte[]{}, 74) + e.getMessage());
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // This handle is looked up only on API 21 and later. Older devices keep it null,
                // which makes getImeisBySlot return null.
                subscriptionIdGetter = Class.forName(StringDecoder.downloader(new byte[]{}, 39)).getMethod(StringDecoder.downloader(new byte[]{}, 46), int.class);
            }
        } catch (Throwable e) {
            Logger2.error(StringDecoder2.timer(new byte[]{}, 109), StringDecoder2.timer(new byte[]{}, 61) + e.getMessage());
        }

        PLATFORM_TAG = StringDecoder.downloader(new byte[]{}, 177);
    }

    /**
     * Depends on getImeisFromTelephony setting primaryImei as a side effect; the list that call
     * returns is ignored. Without permission or a valid value, the field stays empty, "" is
     * returned, and the whole lookup runs again on the next call.
     */
    private static String getPrimaryImei(Context context) {
        if (!TextUtils.isEmpty(primaryImei)) {
            return primaryImei;
        }
        getImeisFromTelephony(context);
        return !TextUtils.isEmpty(primaryImei) ? primaryImei : "";
    }

    /**
     * Invokes the reflected slot-indexed getter on the system TelephonyManager for slot 0, and for
     * slot 1 only when isSpecialDevice is true. Only values that pass isValidImei are kept.
     * Returns an empty list when both values are rejected, and null when the getter was never
     * resolved or the invoke throws.
     */
    private static List<String> getImeisBySlot(Context context) {
        if (subscriptionIdGetter != null) {
            try {
                List<String> result = new ArrayList();
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.downloader(new byte[]{}, 73));
                String subscriberId = (String) subscriptionIdGetter.invoke(telephonyManager, new Object[]{0});
                if (isValidImei(subscriberId)) {
                    result.add(subscriberId);
                }
                if (isSpecialDevice()) {
                    String subscriberId2 = (String) subscriptionIdGetter.invoke(telephonyManager, new Object[]{1});
                    if (isValidImei(subscriberId2)) {
                        result.add(subscriberId2);
                    }
                }
                return result;
            } catch (Exception e) {
                Logger2.warn(StringDecoder.downloader(new byte[]{}, 67), StringDecoder2.timer(new byte[]{}, 116) + e.getMessage());
            }
        }
        return null;
    }

    @SuppressLint("MissingPermission")
    private static List<String> getDeviceIdsByReflection(Context context) {
        try {
            List<String> imeiList = new ArrayList();
            Class<?> cls = Class.forName(StringDecoder.downloader(new byte[]{}, 3));
            if (!isSpecialDevice()) {
                String imei = ((TelephonyManager) cls.getMethod(StringDecoder.downloader(new byte[]{}, 44)).invoke(null, new Object[0])).getDeviceId();
                if (isValidImei(imei)) {
                    imeiList.add(imei);
                }
            } else {
                // This local shadows the static primaryImei; the field is not written on this
                // path.
                String primaryImei = ((TelephonyManager) cls.getMethod(StringDecoder.downloader(new byte[]{}, 15), new Class[]{Integer.TYPE}).invoke(null, new Object[]{0})).getDeviceId();
                String secondaryImei = ((TelephonyManager) cls.getMethod(StringDecoder.downloader(new byte[]{}, 106), new Class[]{Integer.TYPE}).invoke(null, new Object[]{1})).getDeviceId();
                if (isValidImei(primaryImei)) {
                    imeiList.add(primaryImei);
                }
                if (isValidImei(secondaryImei)) {
                    imeiList.add(secondaryImei);
                }
            }
            return imeiList;
        } catch (Throwable e) {
            Logger2.warn(StringDecoder.downloader(new byte[]{}, 36), StringDecoder.downloader(new byte[]{}, 124) + e.getMessage());
        }
        return null;
    }

    @SuppressLint("MissingPermission")
    private static List<String> getImeisFromTelephony(Context context) {
        if (PermissionChecker.hasPermission(context)) {
            if (idListGetterAlt != null) {
                try {
                    List<String> imeiList = (List) idListGetterAlt.invoke(serviceProxy);
                    if (imeiList != null && imeiList.size() > 0 && !containsInvalidMeid(imeiList)) {
                        // Sorts the returned list in place by natural String order, so primaryImei
                        // is the smallest entry and callers receive the sorted list. For ["b",
                        // "a"], primaryImei becomes "a".
                        Collections.sort(imeiList);
                        primaryImei = imeiList.get(0);
                        return imeiList;
                    }
                } catch (Exception e) {
                    Logger2.warn(StringDecoder2.timer(new byte[]{}, 234), StringDecoder.downloader(new byte[]{}, 79) + e.getMessage());
                }
            }
            try {
                Class<?> cls = Class.forName(StringDecoder2.timer(new byte[]{}, 252));
                String meid = null;
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder2.timer(new byte[]{}, 51));
                if (cls != null) {
                    // From API 26 a different method name is used. Both names are looked up on the
                    // same class and invoked on the same TelephonyManager.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Method method = cls.getMethod(StringDecoder2.timer(new byte[]{}, 108));
                        if (method != null) {
                            meid = (String) method.invoke(telephonyManager);
                        }
                    } else {
                        Method method2 = cls.getMethod(StringDecoder2.timer(new byte[]{}, 1));
                        if (method2 != null) {
                            meid = (String) method2.invoke(telephonyManager);
                        }
                    }
                }
                // This fallback accepts only a 14-character value; a 15-character value read here
                // is discarded and null is returned.
                if (isValidMeid(meid)) {
                    List<String> meidList = new ArrayList();
                    meidList.add(meid);
                    primaryImei = meid;
                    return meidList;
                }
            } catch (Throwable e2) {
                Logger2.warn(StringDecoder2.timer(new byte[]{}, 78), StringDecoder.downloader(new byte[]{}, 15) + e2.getMessage());
            }
        }
        return null;
    }

    /**
     * Masks the size bits of screenLayout. LARGE and XLARGE compare at or above LARGE, while
     * SMALL, NORMAL and UNDEFINED fall below it.
     */
    private static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The signature check runs first and is cached inside RomInfo. Only when it fails are the UI
     * mode type bits compared with the television type.
     */
    private static boolean isTelevision(Context context) {
        return RomInfo.hasExpectedSignature(context) || (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Returns null when the reflected getter is missing or fails. If the getter itself returns
     * null, String.valueOf turns that into the text "null".
     */
    public static String getPropertyValue(String propertyName) {
        return readPropertyValue(propertyName);
    }

    /**
     * Hashes the primary ID supplied through loadDeviceIds. An empty ID is neither hashed nor
     * cached, so later calls try again.
     */
    public static String getDeviceIdHashC(Context context) {
        if (!TextUtils.isEmpty(deviceIdHashC)) {
            return deviceIdHashC;
        }
        String deviceId = getPrimaryDeviceId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            deviceIdHashC = HashUtils.digestHex(deviceId);
            return deviceIdHashC;
        }
        return "";
    }

    /**
     * Same flow as getDeviceIdHashC, using digestHexAlt2.
     */
    public static String getDeviceIdHashE(Context context) {
        if (!TextUtils.isEmpty(deviceIdHashE)) {
            return deviceIdHashE;
        }
        String deviceId = getPrimaryDeviceId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            deviceIdHashE = HashUtils.digestHexAlt2(deviceId);
            return deviceIdHashE;
        }
        return "";
    }

    /**
     * Same flow as getDeviceIdHashC, using digestHexAlt.
     */
    public static String getDeviceIdHashD(Context context) {
        if (!TextUtils.isEmpty(deviceIdHashD)) {
            return deviceIdHashD;
        }
        String deviceId = getPrimaryDeviceId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            deviceIdHashD = HashUtils.digestHexAlt(deviceId);
            return deviceIdHashD;
        }
        return "";
    }

    /**
     * secondDeviceId is filled only when loadDeviceIds finds at least two IDs. Once the first
     * permitted load has run, later loads return the cached list without setting the fields again,
     * so a device with one ID keeps returning "" here.
     */
    public static String getSecondDeviceId(Context context) {
        if (!TextUtils.isEmpty(secondDeviceId)) {
            return secondDeviceId;
        }
        loadDeviceIds(context);
        if (!TextUtils.isEmpty(secondDeviceId)) {
            return secondDeviceId;
        }
        return "";
    }

    /**
     * Hashes the value from getSecondDeviceId. The E and D variants below differ only in which
     * HashUtils method they use.
     */
    public static String getSecondDeviceIdHashC(Context context) {
        if (!TextUtils.isEmpty(secondDeviceIdHashC)) {
            return secondDeviceIdHashC;
        }
        String secondDeviceId = getSecondDeviceId(context);
        if (!TextUtils.isEmpty(secondDeviceId)) {
            secondDeviceIdHashC = HashUtils.digestHex(secondDeviceId);
            return secondDeviceIdHashC;
        }
        return "";
    }

    public static String getSecondDeviceIdHashE(Context context) {
        if (!TextUtils.isEmpty(secondDeviceIdHashE)) {
            return secondDeviceIdHashE;
        }
        String secondDeviceId = getSecondDeviceId(context);
        if (!TextUtils.isEmpty(secondDeviceId)) {
            secondDeviceIdHashE = HashUtils.digestHexAlt2(secondDeviceId);
            return secondDeviceIdHashE;
        }
        return "";
    }

    public static String getSecondDeviceIdHashD(Context context) {
        if (!TextUtils.isEmpty(secondDeviceIdHashD)) {
            return secondDeviceIdHashD;
        }
        String secondDeviceId = getSecondDeviceId(context);
        if (!TextUtils.isEmpty(secondDeviceId)) {
            secondDeviceIdHashD = HashUtils.digestHexAlt(secondDeviceId);
            return secondDeviceIdHashD;
        }
        return "";
    }

    /**
     * The source is getPrimaryImei, which comes from getImeisFromTelephony rather than
     * loadDeviceIds, so it can differ from getPrimaryDeviceId.
     */
    public static String getPrimaryImeiHashC(Context context) {
        if (!TextUtils.isEmpty(primaryImeiHashC)) {
            return primaryImeiHashC;
        }
        String primaryImei = getPrimaryImei(context);
        if (!TextUtils.isEmpty(primaryImei)) {
            primaryImeiHashC = HashUtils.digestHex(primaryImei);
            return primaryImeiHashC;
        }
        return "";
    }

    public static String getPrimaryImeiHashE(Context context) {
        if (!TextUtils.isEmpty(primaryImeiHashE)) {
            return primaryImeiHashE;
        }
        String primaryImei = getPrimaryImei(context);
        if (!TextUtils.isEmpty(primaryImei)) {
            primaryImeiHashE = HashUtils.digestHexAlt2(primaryImei);
            return primaryImeiHashE;
        }
        return "";
    }

    /**
     * Caches the first non-empty RomInfo.getRomName result in a static field. An empty name is
     * looked up again on each call, including the settings read and any file reads.
     */
    public static String getSettingsProperty(Context context) {
        if (!TextUtils.isEmpty(cachedSettingsValue)) {
            return cachedSettingsValue;
        }
        String romName = RomInfo.getRomName(context);
        if (!TextUtils.isEmpty(romName)) {
            cachedSettingsValue = romName;
            return cachedSettingsValue;
        }
        return "";
    }

    /**
     * readSerialNumber also stores accepted values in serial itself. An empty result covers
     * permission denial, an empty serial and the one rejected fixed value.
     */
    public static String getSerialNumber(Context context) {
        if (!TextUtils.isEmpty(serial)) {
            return serial;
        }
        String serialNum = readSerialNumber(context);
        if (!TextUtils.isEmpty(serialNum)) {
            serial = serialNum;
            return serial;
        }
        return "";
    }

    /**
     * Hashes the cached serial with digestHex; the E variant below uses digestHexAlt2.
     */
    public static String getSerialHashC(Context context) {
        if (!TextUtils.isEmpty(serialHashC)) {
            return serialHashC;
        }
        String serialNumber = getSerialNumber(context);
        if (!TextUtils.isEmpty(serialNumber)) {
            serialHashC = HashUtils.digestHex(serialNumber);
            return serialHashC;
        }
        return "";
    }

    public static String getSerialHashE(Context context) {
        if (!TextUtils.isEmpty(serialHashE)) {
            return serialHashE;
        }
        String serialNumber = getSerialNumber(context);
        if (!TextUtils.isEmpty(serialNumber)) {
            serialHashE = HashUtils.digestHexAlt2(serialNumber);
            return serialHashE;
        }
        return "";
    }

    /**
     * Tries ContentResolver.getType on a fixed Uri first, then a reflected static method that
     * takes the ContentResolver, and caches the first non-empty String. A non-String result or any
     * Throwable gives "", and the next call tries again.
     */
    public static String getContentProviderValue(Context context) {
        if (!TextUtils.isEmpty(cachedProviderValue)) {
            return cachedProviderValue;
        }
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String contentType = contentResolver.getType(Uri.parse(StringDecoder2.timer(new byte[]{}, 67)));
            if (!TextUtils.isEmpty(contentType)) {
                cachedProviderValue = contentType;
                return cachedProviderValue;
            }
            Object invoke = Class.forName(StringDecoder2.timer(new byte[]{}, 95)).getDeclaredMethod(StringDecoder2.timer(new byte[]{}, 249), ContentResolver.class).invoke(null, context.getContentResolver());
            if ((invoke instanceof String) && !TextUtils.isEmpty((String) invoke)) {
                cachedProviderValue = (String) invoke;
                return cachedProviderValue;
            }
        } catch (Throwable e) {
            Logger2.warn(StringDecoder2.timer(new byte[]{}, 241), StringDecoder.downloader(new byte[]{}, 34) + e.getMessage());
        }
        return "";
    }

    /**
     * Makes two separate service bindings, each of which can wait up to 30 seconds in awaitBinder.
     * ServiceConnection callbacks arrive on the main thread, so calling this there would block the
     * very callback it waits for. When limit ad tracking is reported, "" is returned and nothing
     * is cached.
     */
    public static String getGaid(Context context) {
        if (!TextUtils.isEmpty(cachedGaid)) {
            return cachedGaid;
        }
        if (GAIDClient.isLimitAdTrackingEnabled(context)) {
            return "";
        }
        String advertisingId = GAIDClient.getAdvertisingId(context);
        if (!TextUtils.isEmpty(advertisingId)) {
            cachedGaid = advertisingId;
            return cachedGaid;
        }
        return "";
    }

    /**
     * Hashes each non-empty ID from loadDeviceIds with digestHex, in list order. Always returns a
     * list, empty when no IDs are available.
     */
    public static List<String> getHashedDeviceIdList(Context context) {
        List<String> hashedIdList = new ArrayList();
        List<String> deviceIdList = loadDeviceIds(context);
        if (deviceIdList != null && !deviceIdList.isEmpty()) {
            for (int i = 0; i < deviceIdList.size(); i++) {
                if (!TextUtils.isEmpty(deviceIdList.get(i))) {
                    hashedIdList.add(i, HashUtils.digestHex(deviceIdList.get(i)));
                }
            }
        }
        return hashedIdList;
    }

    @SuppressLint("MissingPermission")
    public static List<String> loadDeviceIds(Context context) {
        List<String> rawDeviceIds = null;
        if (PermissionChecker.hasPermission(context)) {
            if (listLoaded) {
                return loadedDeviceIds;
            }
            rawDeviceIds = getOaidList();
            if (rawDeviceIds == null || rawDeviceIds.isEmpty()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    rawDeviceIds = getImeisBySlot(context);
                } else {
                    rawDeviceIds = getDeviceIdsByReflection(context);
                }
            }
            listLoaded = true;
            loadedDeviceIds = rawDeviceIds;
        }
        if (rawDeviceIds != null && !rawDeviceIds.isEmpty()) {
            // Sorting in place also sorts the list cached in loadedDeviceIds, since it is the same
            // object. This fixes which ID counts as primary regardless of slot order.
            Collections.sort(rawDeviceIds);
            primaryDeviceId = rawDeviceIds.get(0);
            if (rawDeviceIds.size() >= 2) {
                secondDeviceId = rawDeviceIds.get(1);
            }
        }
        return rawDeviceIds;
    }

    /**
     * Each call runs getImeisFromTelephony again, which also refreshes primaryImei. It orders the
     * entries with ValueComparator and replaces each with its digestTextHex form. The result is
     * List.toString output such as "[h1, h2]"; a null lookup or any Throwable gives "".
     */
    public static String getImeiListString(Context context) {
        try {
            List<String> imeiList = getImeisFromTelephony(context);
            if (imeiList != null) {
                Collections.sort(imeiList, new ValueComparator());
                for (int i = 0; i < imeiList.size(); i++) {
                    imeiList.set(i, HashUtils.digestTextHex(imeiList.get(i)));
                }
                return imeiList.toString();
            }
        } catch (Throwable e) {
            Logger2.error(StringDecoder2.timer(new byte[]{}, 187), StringDecoder.downloader(new byte[]{}, 227), e);
        }
        return "";
    }

    @SuppressLint("MissingPermission")
    public static List<String> getSubscriberIds(Context context) {
        List<String> subscriberIdList = null;
        if (PermissionChecker.checkDeviceIdPermission(context)) {
            subscriberIdList = new ArrayList();
            try {
                if (isSpecialDevice()) {
                    String primarySid;
                    String secondarySid;
                    Class<?> telephonyManagerCls = Class.forName(StringDecoder2.timer(new byte[]{}, 129));
                    // From API 22 the values are read through SubscriptionManager helpers, with
                    // separate variants below and from API 29. Below API 22, static int-slot
                    // factories are used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder2.timer(new byte[]{}, 47));
                        SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(StringDecoder2.timer(new byte[]{}, 17));
                        Class<?> subscriptionManagerCls = Class.forName(StringDecoder2.timer(new byte[]{}, 247));
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            primarySid = getImeisViaSubscription(telephonyManagerCls, subscriptionManagerCls, telephonyManager, subscriptionManager)[0];
                            secondarySid = getImeisViaSubscription(telephonyManagerCls, subscriptionManagerCls, telephonyManager, subscriptionManager)[1];
                        } else {
                            primarySid = getImeisViaSubscriptionModern(telephonyManagerCls, subscriptionManagerCls, telephonyManager, subscriptionManager)[0];
                            secondarySid = getImeisViaSubscriptionModern(telephonyManagerCls, subscriptionManagerCls, telephonyManager, subscriptionManager)[1];
                        }
                    } else {
                        primarySid = ((TelephonyManager) telephonyManagerCls.getMethod(StringDecoder.downloader(new byte[]{16, 117, 1, 69, 32, 70, 39, 82, 62, 74}, 119), new Class[]{Integer.TYPE}).invoke(null, new Object[]{0})).getSubscriberId();
                        secondarySid = ((TelephonyManager) telephonyManagerCls.getMethod(StringDecoder2.timer(new byte[]{}, 65), new Class[]{Integer.TYPE}).invoke(null, new Object[]{1})).getSubscriberId();
                    }
                    if (!isValidSubscriberId(primarySid)) {
                        primarySid = "";
                    }
                    subscriberIdList.add(primarySid);
                    if (!isValidSubscriberId(secondarySid)) {
                        secondarySid = "";
                    }
                    subscriberIdList.add(secondarySid);
                } else {
                    String singleSid = ((TelephonyManager) context.getSystemService(StringDecoder2.timer(new byte[]{}, 31))).getSubscriberId();
                    if (isValidSubscriberId(singleSid)) {
                        subscriberIdList.add(singleSid);
                    }
                }
            } catch (SecurityException e) {
                // A SecurityException from a denied read is logged only as a warning. Like any
                // other failure, it discards partial results and returns null.
                Logger2.warn(StringDecoder.downloader(new byte[]{}, 230), StringDecoder.downloader(new byte[]{}, 86));
                return null;
            } catch (Throwable e2) {
                Logger2.error(StringDecoder2.timer(new byte[]{}, 220), StringDecoder.downloader(new byte[]{}, 253) + e2.getMessage());
                return null;
            }
        }
        return subscriberIdList;
    }

    @SuppressLint("MissingPermission")
    public static String readSerialNumber(Context context) {
        String hardwareSerial = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (PermissionChecker.checkDeviceIdPermission(context)) {
                try {
                    Method hardwareSerialMethod = Class.forName(StringDecoder2.timer(new byte[]{}, 198)).getMethod(StringDecoder2.timer(new byte[]{}, 114));
                    if (hardwareSerialMethod != null) {
                        hardwareSerial = (String) hardwareSerialMethod.invoke(null, new Object[0]);
                    }
                } catch (Throwable e) {
                    Logger2.warn(StringDecoder2.timer(new byte[]{}, 69), StringDecoder2.timer(new byte[]{}, 149) + e.getMessage());
                    hardwareSerial = null;
                }
            }
        } else {
            hardwareSerial = Build.SERIAL;
        }
        if (TextUtils.isEmpty(hardwareSerial) || StringDecoder.downloader(new byte[]{}, 77).equals(hardwareSerial)) {
            return "";
        }
        serial = hardwareSerial;
        return serial;
    }

    /**
     * Replaces each subscriber ID with its digestTextHex form and returns List.toString. On
     * two-slot devices the "" entries are passed to digestTextHex as well, so the output still has
     * two items. A null list gives "".
     */
    public static String getSubscriberIdListString(Context context) {
        try {
            List<String> subscriberIds = getSubscriberIds(context);
            if (subscriberIds != null) {
                for (int i = 0; i < subscriberIds.size(); i++) {
                    subscriberIds.set(i, HashUtils.digestTextHex(subscriberIds.get(i)));
                }
                return subscriberIds.toString();
            }
        } catch (Throwable e) {
            Logger2.error(Logger2.warn(StringDecoder.downloader(new byte[]{}, 204)), StringDecoder.downloader(new byte[]{}, 181), e);
        }
        return "";
    }

    /**
     * Checks isFeatureEnabled before isTelevision and caches only those two outcomes. The final
     * fallback value is returned uncached, so later calls repeat both checks, including their
     * reflection.
     */
    public static String getDeviceType(Context context) {
        if (!TextUtils.isEmpty(cachedDeviceType)) {
            return cachedDeviceType;
        }
        if (isFeatureEnabled()) {
            cachedDeviceType = StringDecoder2.timer(new byte[]{}, 207);
            return cachedDeviceType;
        } else if (isTelevision(context)) {
            cachedDeviceType = StringDecoder2.timer(new byte[]{}, 240);
            return cachedDeviceType;
        } else {
            return StringDecoder.downloader(new byte[]{}, 86);
        }
    }

    /**
     * Computed through RomInfo.hasExpectedSignature on the first call, then returned from the
     * boxed field.
     */
    public static boolean isSignatureMatch(Context context) {
        if (signatureMatch == null) {
            signatureMatch = RomInfo.hasExpectedSignature(context);
        }
        return signatureMatch;
    }

    /**
     * Delegates to the OaidManager singleton; nothing is cached in this class.
     */
    public static String getOaid(Context context) {
        return OaidManager.getInstance().getOaid(context);
    }

    /**
     * Binds the advertising service directly and speaks its Binder protocol by hand. Each public
     * call binds, waits for the binder, makes one transaction and unbinds in finally.
     */
    public static class GAIDClient {
        private GAIDClient() {
        }

        public static String getAdvertisingId(Context context) {
            if (!isAdServiceInstalled(context)) {
                Logger2.warn(StringDecoder2.timer(new byte[]{}, 63), StringDecoder.downloader(new byte[]{}, 126));
                return "";
            }
            GAIDClient.AdvertisingConnection connection = new GAIDClient.AdvertisingConnection();
            try {
                Intent intent = new Intent(StringDecoder.downloader(new byte[]{}, 248));
                intent.setPackage(StringDecoder.downloader(new byte[]{}, 91));
                // A false return means no connection will arrive, so "" is returned at once
                // instead of waiting.
                if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    return "";
                }
                // Blocks for up to AdvertisingConnection.TIMEOUT_MS. A timeout raises
                // InterruptedException, which the Exception handler below turns into "".
                GAIDClient.AdvertisingIdProxy advertisingIdProxy = new GAIDClient.AdvertisingIdProxy(connection.awaitBinder());
                return advertisingIdProxy.getAdvertisingIdFromService();
            } catch (Exception e) {
                Logger2.warn(StringDecoder2.timer(new byte[]{}, 226), StringDecoder.downloader(new byte[]{}, 0), e);
                return "";
            } finally {
                context.unbindService(connection);
            }
        }

        /**
         * Same bind, wait and unbind sequence as getAdvertisingId. Any failure, including a
         * missing service, reports false, which getGaid treats as not limited.
         */
        public static boolean isLimitAdTrackingEnabled(Context context) {
            if (!isAdServiceInstalled(context)) {
                Logger2.warn(StringDecoder.downloader(new byte[]{}, 149), StringDecoder.downloader(new byte[]{}, 65));
                return false;
            }
            GAIDClient.AdvertisingConnection connection = new GAIDClient.AdvertisingConnection();
            try {
                Intent intent = new Intent(StringDecoder2.timer(new byte[]{}, 153));
                intent.setPackage(StringDecoder.downloader(new byte[]{}, 16));
                if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    return false;
                }
                GAIDClient.AdvertisingIdProxy advertisingIdProxy = new GAIDClient.AdvertisingIdProxy(connection.awaitBinder());
                return advertisingIdProxy.isLimitAdTrackingFromService(true);
            } catch (Exception e) {
                Logger2.warn(StringDecoder2.timer(new byte[]{}, 148), StringDecoder2.timer(new byte[]{}, 106), e);
                return false;
            } finally {
                context.unbindService(connection);
            }
        }

        /**
         * Only NameNotFoundException is caught, so only a package the PackageManager cannot find
         * counts as not installed.
         */
        private static boolean isAdServiceInstalled(Context context) {
            try {
                context.getPackageManager().getPackageInfo(StringDecoder.downloader(new byte[]{}, 23), 16384);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * Client side of a Binder interface. Each call writes the interface token and any
         * arguments, issues a numbered transaction, and reads the reply in the order the service
         * writes it.
         */
        public static final class AdvertisingIdProxy implements IInterface {
            private IBinder remote;

            public AdvertisingIdProxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * A null binder returns "" without a call. Transaction 1 sends only the token;
             * readException rethrows any exception the service wrote into the reply before the
             * String is read. Both parcels are recycled in finally on every path.
             */
            public String getAdvertisingIdFromService() throws RemoteException {
                if (remote == null) {
                    return "";
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.downloader(new byte[]{}, 56));
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * A null binder returns false without a call. Transaction 2 sends the token and then
             * the hint as int 1 or 0. A nonzero reply int means true.
             */
            public boolean isLimitAdTrackingFromService(boolean hint) throws RemoteException {
                if (remote == null) {
                    return false;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.downloader(new byte[]{}, 218));
                    data.writeInt(hint ? 1 : 0);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Passes the binder from the main-thread callback to a caller waiting on this object's
         * monitor. The binder is written under that lock in onServiceConnected; connected becomes
         * true only after a disconnect.
         */
        public static final class AdvertisingConnection implements ServiceConnection {
            private static final int TIMEOUT_MS = 30000;
            private IBinder binder;
            private boolean connected;

            private AdvertisingConnection() {
                connected = false;
            }

            /**
             * Returns at once if the binder has already arrived. Otherwise, unless a disconnect
             * was seen, it waits on the monitor for at most 30000 ms. The null check inside the
             * lock skips the wait if onServiceConnected ran between the first check and taking the
             * lock, since that notifyAll would already have been missed. Still null after the wait
             * throws InterruptedException; after a disconnect the method returns null without
             * waiting.
             */
            public IBinder awaitBinder() throws InterruptedException {
                if (binder != null) {
                    return binder;
                }
                if (binder == null && !connected) {
                    synchronized (this) {
                        if (binder == null) {
                            wait(TIMEOUT_MS);
                        }
                        if (binder == null) {
                            throw new InterruptedException(StringDecoder2.timer(new byte[]{}, 54));
                        }
                    }
                }
                return binder;
            }

            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                synchronized (this) {
                    // Setting the binder before notifyAll, under the same lock, ensures the woken
                    // caller sees it.
                    binder = iBinder;
                    notifyAll();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                // Clearing the binder makes awaitBinder return null instead of a dead binder, and
                // connected stops it from waiting.
                connected = true;
                binder = null;
            }
        }
    }

    /**
     * Null-safe check for exactly 15 characters, followed by rejection of any value matching a
     * fixed pattern. A 14-character value fails on length before the pattern is tried.
     */
    private static boolean isValidImei(String imei) {
        return imei != null && imei.length() == IMEI_LENGTH && !imei.matches(StringDecoder2.timer(new byte[]{}, 145));
    }

    /**
     * Same shape as isValidImei with a required length of 14 and its own pattern.
     */
    private static boolean isValidMeid(String meid) {
        return meid != null && meid.length() == MEID_LENGTH && !meid.matches(StringDecoder.downloader(new byte[]{}, 244));
    }

    /**
     * Accepts lengths 6 through 15 inclusive, so a 5-character value fails and a 15-character one
     * passes, then rejects a fixed pattern.
     */
    private static boolean isValidSubscriberId(String subId) {
        return subId != null && subId.length() >= MIN_ID_LENGTH && subId.length() <= MAX_ID_LENGTH && !subId.matches(StringDecoder.downloader(new byte[]{}, 105));
    }

    /**
     * readPropertyValue gives null when the getter is unavailable, and TextUtils.isEmpty treats
     * null like an empty value, so Build.MODEL is returned instead.
     */
    public static String getRomVersion() {
        String romVersion;
        try {
            romVersion = readPropertyValue(StringDecoder2.timer(new byte[]{}, 59));
            if (TextUtils.isEmpty(romVersion)) {
                romVersion = getDeviceModel();
            }
            return romVersion;
        } catch (Exception e) {
            Logger2.error(StringDecoder2.timer(new byte[]{}, 98), StringDecoder2.timer(new byte[]{}, 54), e);
            return "";
        }
    }

    /**
     * Falls back to Build.DEVICE when PropertyReader gives an empty value; only an exception gives
     * "".
     */
    public static String getDeviceName() {
        String deviceName;
        try {
            deviceName = PropertyReader.getString(StringDecoder.downloader(new byte[]{}, 142), "");
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = Build.DEVICE;
            }
            return deviceName;
        } catch (Exception e) {
            Logger2.error(StringDecoder2.timer(new byte[]{}, 235), StringDecoder.downloader(new byte[]{}, 121), e);
            return "";
        }
    }

    public static String getDeviceCodename() {
        return PropertyReader.getString(StringDecoder2.timer(new byte[]{}, 63), "");
    }

    /**
     * The empty default is handed to PropertyReader; an exception is logged and also gives "".
     */
    public static String getOsVersion() {
        try {
            return PropertyReader.getString(StringDecoder.downloader(new byte[]{}, 84), "");
        } catch (Exception e) {
            Logger2.error(Logger2.warn(StringDecoder.downloader(new byte[]{}, 0)), StringDecoder.downloader(new byte[]{}, 22), e);
            return "";
        }
    }

    /**
     * Divides by 1024 three times with integer division, so the result truncates. For example,
     * 64,000,000,000 bytes becomes 62,500,000, then 61,035, then 59. Below API 18 the int getters
     * are widened into long variables before the multiply, so the product cannot overflow int.
     */
    public static long getExternalStorageTotalGb() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize;
        long blockCount;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            blockCount = statFs.getBlockCountLong();
        } else {
            blockSize = statFs.getBlockSize();
            blockCount = statFs.getBlockCount();
        }
        return (blockSize * blockCount) / 1024 / 1024 / 1024;
    }

    /**
     * Rounds capacity up through getRoundedGigabytes in decimal gigabytes and formats it with a
     * fixed pattern, whereas getExternalStorageTotalGb truncates binary units.
     */
    public static String getExternalStorageTotal() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize;
        long blockCount;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            blockCount = statFs.getBlockCountLong();
        } else {
            blockSize = statFs.getBlockSize();
            blockCount = statFs.getBlockCount();
        }
        long totalBytes = blockSize * blockCount;
        return String.format(StringDecoder.downloader(new byte[]{}, 152), getRoundedGigabytes(totalBytes));
    }

    /**
     * Scales available bytes through toDisplaySize, so the unit of the result depends on
     * magnitude. For example, 5,000,000,000 bytes returns 5, while 800 bytes returns 800.
     */
    public static long getExternalStorageAvailable() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize;
        long availableBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            availableBlocks = statFs.getAvailableBlocksLong();
        } else {
            blockSize = statFs.getBlockSize();
            availableBlocks = statFs.getAvailableBlocks();
        }
        long availableBytes = blockSize * availableBlocks;
        return toDisplaySize(availableBytes);
    }

    /**
     * Skipped on isBlacklistedDevice. The list is used only if it is non-empty and every entry
     * passes isValidImei; otherwise null lets loadDeviceIds fall back. A null proxy surfaces as an
     * exception from invoke and is logged.
     */
    private static List<String> getOaidList() {
        if (idListGetter != null && !isBlacklistedDevice()) {
            try {
                List<String> oaidList = (List) idListGetter.invoke(serviceProxy);
                if (oaidList != null && oaidList.size() > 0 && !containsInvalidImei(oaidList)) {
                    return oaidList;
                }
            } catch (Exception e) {
                Logger2.warn(StringDecoder2.timer(new byte[]{}, 193), StringDecoder.downloader(new byte[]{}, 159) + e.getMessage());
            }
        }
        return null;
    }

    /**
     * True when one system property equals a fixed value, or when Build.DEVICE equals any of seven
     * fixed names. It decides whether slot 1 is read in getImeisBySlot, getDeviceIdsByReflection
     * and getSubscriberIds. The property is read again on every call.
     */
    private static boolean isSpecialDevice() {
        if (StringDecoder2.timer(new byte[]{}, 87).equals(readPropertyValue(StringDecoder.downloader(new byte[]{}, 70)))) {
            return true;
        }
        String device = Build.DEVICE;
        return StringDecoder.downloader(new byte[]{}, 214).equals(device) || StringDecoder.downloader(new byte[]{}, 204).equals(device) || StringDecoder.downloader(new byte[]{}, 236).equals(device) || StringDecoder2.timer(new byte[]{}, 20).equals(device) || StringDecoder.downloader(new byte[]{}, 16).equals(device) || StringDecoder2.timer(new byte[]{}, 120).equals(device) || StringDecoder.downloader(new byte[]{}, 33).equals(device);
    }

    /**
     * Only the GAID cache can be reset. The next getGaid repeats both service bindings.
     */
    public static void clearGaidCache() {
        cachedGaid = null;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getRomProperty() {
        return readPropertyValue(StringDecoder2.timer(new byte[]{}, 76));
    }

    public static String getFingerprint() {
        return Build.FINGERPRINT;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    // Reads a boolean flag by reflection: a static field first, then a static getter taking a key and a default.
    private static boolean isFeatureEnabled() {
        // Class.forName throws rather than returning null, so these null checks never skip. A
        // missing class or field, a null value or a non-Boolean value ends in the catch and moves
        // on to the method route.
        try {
            Class<?> cls = Class.forName(StringDecoder2.timer(new byte[]{}, 150));
            if (cls != null) {
                return (Boolean) cls.getField(StringDecoder2.timer(new byte[]{}, 99)).get(null);
            }
        } catch (Throwable e) {
            Logger2.error(StringDecoder.downloader(new byte[]{}, 156), StringDecoder.downloader(new byte[]{}, 49) + e.getMessage());
        }
        try {
            Class<?> cls = Class.forName(StringDecoder.downloader(new byte[]{}, 150));
            if (cls != null) {
                // The getter receives a fixed key and Boolean.FALSE as its default. If it is
                // missing or throws, the method returns false.
                return (Boolean) cls.getMethod(StringDecoder.downloader(new byte[]{}, 187), String.class, boolean.class).invoke(null, StringDecoder.downloader(new byte[]{}, 98), Boolean.FALSE);
            }
        } catch (Throwable e) {
            Logger2.error(StringDecoder.downloader(new byte[]{}, 16), StringDecoder2.timer(new byte[]{}, 91) + e.getMessage());
        }
        return false;
    }

    /**
     * From API 17 getRealSize reports the full display, including areas such as system bars, while
     * getSize reports the area available to the app. The format receives y before x.
     */
    public static String getScreenResolution(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder2.timer(new byte[]{}, 94));
        Display defaultDisplay = windowManager.getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            defaultDisplay.getRealSize(point);
        } else {
            defaultDisplay.getSize(point);
        }
        return String.format(StringDecoder.downloader(new byte[]{}, 244), point.y, point.x);
    }

    /**
     * Triggers loadDeviceIds only while primaryDeviceId is empty. Without permission nothing is
     * stored, so each call queries again.
     */
    public static String getPrimaryDeviceId(Context context) {
        if (!TextUtils.isEmpty(primaryDeviceId)) {
            return primaryDeviceId;
        }
        loadDeviceIds(context);
        if (!TextUtils.isEmpty(primaryDeviceId)) {
            return primaryDeviceId;
        }
        return "";
    }

    /**
     * Invokes the static reflected getter with the property name. Returns null only when the
     * getter was never resolved or the invoke throws; a null return value becomes the text "null".
     */
    private static String readPropertyValue(String property) {
        if (propertyGetter != null) {
            try {
                return String.valueOf(propertyGetter.invoke(null, new Object[]{property}));
            } catch (Exception e) {
                Logger2.warn(StringDecoder2.timer(new byte[]{}, 88), StringDecoder2.timer(new byte[]{}, 170) + e.getMessage());
            }
        }
        return null;
    }


    public static String getRomVersionTag() {
        return readPropertyValue(StringDecoder.downloader(new byte[]{}, 170));
    }

    /**
     * Names the ROM from settings, system properties and files, and compares one package's first
     * signing certificate with a fixed Signature.
     */
    public static class RomInfo {
        private static final String VALUE_A = StringDecoder2.timer(new byte[]{}, 218);
        private static final String VALUE_B = StringDecoder.downloader(new byte[]{}, 189);
        private static final String VALUE_C = StringDecoder.downloader(new byte[]{}, 33);
        private static final String VALUE_D = StringDecoder.downloader(new byte[]{}, 134);
        private static final String VALUE_E = StringDecoder2.timer(new byte[]{}, 50);
        /**
         * Built from a fixed string when the class loads. Signature.equals compares the
         * certificate bytes.
         */
        private static final Signature expectedSignature = new Signature(StringDecoder.downloader(new byte[]{}, 207));
        /**
         * A one-element array used as a computed-once marker. A failed lookup stores a null
         * element, so every later call returns false without retrying.
         */
        private static Signature[] cachedSignatures;

        private RomInfo() {
        }

        public static boolean hasExpectedSignature(Context context) {
            if (cachedSignatures == null) {
                cachedSignatures = new Signature[]{getAppSignature(context)};
            }

            if (cachedSignatures[0] == null) {
                return false;
            } else {
                return cachedSignatures[0].equals(expectedSignature);
            }
        }

        /**
         * Reads a Settings.Global string first on API 17 and later; exceptions there are ignored
         * so the second stage still runs. The second stage picks exactly one source from
         * Build.PRODUCT, one property and getMiuiVersionTag. One product reads another property,
         * and one product-and-property pair or a second product reads one file. isMiuiOs reads
         * another file, and anything else reads a default file. Every branch overwrites romProp,
         * so its first value only feeds the second condition.
         */
        public static String getRomName(Context context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    String settingsValue = Settings.Global.getString(context.getContentResolver(), StringDecoder.downloader(new byte[]{}, 154));
                    if (!TextUtils.isEmpty(settingsValue)) {
                        return settingsValue;
                    }
                } catch (Exception e1) {
                }
            }

            try {
                String product = Build.PRODUCT;
                String romProp = DeviceUtil.getPropertyValue(StringDecoder.downloader(new byte[]{}, 231));
                String osTag = getMiuiVersionTag();
                // True when the version tag equals one fixed value and the product is neither of
                // two excluded names, or when the product equals either of two other names. &&
                // binds tighter than ||, so a match on either of those two names is enough on its
                // own.
                boolean isMiuiOs = (TextUtils.equals(StringDecoder2.timer(new byte[]{}, 16), osTag) && !StringDecoder2.timer(new byte[]{}, 102).equals(product) && !StringDecoder2.timer(new byte[]{}, 77).equals(product)) || (StringDecoder.downloader(new byte[]{}, 173).equals(product)) || StringDecoder2.timer(new byte[]{72, 72, 48, 79, 98, 119, 49, 104, 65, 71, 52, 78, 98, 65, 61, 61, 10}, 127).equals(product);

                if (TextUtils.equals(StringDecoder2.timer(new byte[]{}, 10), product)) {
                    romProp = DeviceUtil.getPropertyValue(StringDecoder.downloader(new byte[]{}, 203));
                } else if ((TextUtils.equals(StringDecoder.downloader(new byte[]{}, 159), product) && TextUtils.equals(StringDecoder2.timer(new byte[]{}, 22), romProp)) || TextUtils.equals(StringDecoder.downloader(new byte[]{}, 109), product)) {
                    romProp = readFirstLine(StringDecoder2.timer(new byte[]{}, 70));
                } else if (isMiuiOs) {
                    romProp = readFirstLine(StringDecoder.downloader(new byte[]{}, 15));
                } else {
                    romProp = readFirstLine(StringDecoder2.timer(new byte[]{}, 254));
                }
                // Trimmed before return. An empty result, for example from a missing file, falls
                // through to "".
                if (!TextUtils.isEmpty(romProp)) {
                    return romProp.trim();
                }
            } catch (Exception e) {
                Logger2.warn(StringDecoder2.timer(new byte[]{}, 206), StringDecoder2.timer(new byte[]{}, 112), e);
            }
            return "";
        }

        /**
         * Reads the first signing certificate of one fixed package using GET_SIGNATURES. A missing
         * package or any other exception gives null.
         */
        private static Signature getAppSignature(Context context) {
            try {
                return extractFirstSignature(context.getPackageManager().getPackageInfo(StringDecoder2.timer(new byte[]{}, 42), PackageManager.GET_SIGNATURES));
            } catch (Exception e2) {
            }
            return null;
        }

        private static Signature extractFirstSignature(PackageInfo pkgInfo) {
            if (pkgInfo != null && pkgInfo.signatures != null && pkgInfo.signatures.length > 0) {
                return pkgInfo.signatures[0];
            }
            return null;
        }

        /**
         * Reads only the first line, through a 512-character buffer. A missing file or read error
         * is logged and leaves ""; the reader is closed quietly in finally on every path.
         */
        private static String readFirstLine(String filePath) {
            String line = "";
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath)), 512);
                String temp = reader.readLine();
                if (temp != null) {
                    line = "" + temp;
                }
            } catch (Exception e2) {
                Logger2.error(StringDecoder2.timer(new byte[]{}, 100), StringDecoder.downloader(new byte[]{}, 122), e2);
            } finally {
                StreamUtils.closeQuietly(reader);
            }
            return line;
        }

        /**
         * Gets an object through a reflected method, reads an int from it, and compares that int
         * with four static fields of a second class in turn, returning the tag for the first equal
         * field. A missing field makes getStaticFieldValue return null; String.valueOf then gives
         * "null", parseInt throws, and the catch returns "".
         */
        private static String getMiuiVersionTag() {
            String version = "";
            try {
                Class<?> miuiBuildCls = Class.forName(StringDecoder.downloader(new byte[]{}, 140));
                Object miuiVersionObj = miuiBuildCls.getMethod(StringDecoder.downloader(new byte[]{}, 231)).invoke(miuiBuildCls);
                int miuiVersion = Integer.parseInt(String.valueOf(miuiBuildCls.getMethod(StringDecoder.downloader(new byte[]{}, 4)).invoke(miuiVersionObj)));
                Class<?> miuiVERSION_CODES = Class.forName(StringDecoder2.timer(new byte[]{}, 233));
                if (miuiVersion == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(miuiVERSION_CODES, StringDecoder.downloader(new byte[]{}, 113))))) {
                    version = StringDecoder.downloader(new byte[]{}, 26);
                } else if (miuiVersion == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(miuiVERSION_CODES, StringDecoder.downloader(new byte[]{}, 59))))) {
                    version = StringDecoder2.timer(new byte[]{}, 33);
                } else if (miuiVersion == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(miuiVERSION_CODES, StringDecoder.downloader(new byte[]{}, 144))))) {
                    version = StringDecoder2.timer(new byte[]{}, 81);
                } else if (miuiVersion == Integer.parseInt(String.valueOf((Object) getStaticFieldValue(miuiVERSION_CODES, StringDecoder.downloader(new byte[]{}, 147))))) {
                    version = StringDecoder.downloader(new byte[]{}, 243);
                }
            } catch (Throwable e1) {
                Logger2.warn(StringDecoder.downloader(new byte[]{}, 55), StringDecoder2.timer(new byte[]{}, 193) + e1.getMessage());
            }
            return version;
        }

        /**
         * getDeclaredField with setAccessible reaches private static fields declared by this exact
         * class, but not inherited ones. Failures are logged and return null. The unchecked cast
         * to T is not checked until the caller uses the value.
         */
        private static <T> T getStaticFieldValue(Class<?> cls, String fieldName) {
            try {
                Field field = cls.getDeclaredField(fieldName);
                field.setAccessible(true);
                return (T) field.get(null);
            } catch (Exception e2) {
                Logger2.error(StringDecoder2.timer(new byte[]{}, 53), StringDecoder.downloader(new byte[]{}, 3), e2);
                return null;
            }
        }

    }

    /**
     * Steps through 1, 2, 4 … 512 times a factor that grows by 1000 each time the multiplier
     * passes 512, and returns the first product at or above size. For 3,000,000,000 it passes
     * 1–512, then 1,000–512,000 and 1,000,000–512,000,000. It then tries 1,000,000,000 and
     * 2,000,000,000 and returns 4,000,000,000. A size of 1 or less returns 1.
     */
    private static long nextPowerOfTwo(long size) {
        long result = 1;
        long factor = 1;

        while (true) {
            long currentResult = result * factor;
            if (currentResult >= size) {
                return currentResult;
            }

            result <<= 1;
            if (result > 512) {
                factor *= 1000;
                result = 1;
            }
        }
    }

    /**
     * At 8,000,000,000 bytes and above, the truncated count of decimal gigabytes is raised to a
     * power of two. For example, 60,000,000,000 gives 60, log2 about 5.9, ceiling 6, so 64. Below
     * that threshold one is added to the truncated count, so 3,500,000,000 gives 4.
     */
    private static long getRoundedGigabytes(long totalBytes) {
        long totalGb;
        if (totalBytes >= 8000000000L) {
            totalGb = (long) Math.pow(2.0, Math.ceil(Math.log((double)(totalBytes / 1000000000L)) / Math.log(2.0)));
        } else {
            totalGb = totalBytes / 1000000000L + 1;
        }

        long roundedBytes = totalGb * 1000000000L;
        // Can only happen in the power-of-two branch, because the truncated count plus one always
        // exceeds the input. nextPowerOfTwo then picks the next step at or above the byte count.
        if (roundedBytes < totalBytes) {
            roundedBytes = nextPowerOfTwo(totalBytes);
        }

        return roundedBytes / 1000000000L;
    }

    /**
     * Divides by 1000 up to three times, each time the value still exceeds 900, then truncates.
     * For example, 5,000,000,000 becomes 5, and 950 becomes 0.95 and so 0. 1,500,000,000,000 stops
     * after three divisions at 1500. The unit reached is not returned.
     */
    public static long toDisplaySize(long sizeInBytes) {
        float size = sizeInBytes;
        if (size > 900.0F) {
            size /= 1000.0F;
        }
        if (size > 900.0F) {
            size /= 1000.0F;
        }
        if (size > 900.0F) {
            size /= 1000.0F;
        }
        return (long)size;
    }

    /**
     * Returns true at the first entry that fails isValidImei. An empty list returns false, so
     * callers also check the size.
     */
    private static boolean containsInvalidImei(List<String> imeiList) {
        for (String imei : imeiList) {
            if (!isValidImei(imei)) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsInvalidMeid(List<String> meidList) {
        for (String meid : meidList) {
            if (!isValidMeid(meid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resolves a subscription ID for slot 0 and reads the value for it. On API 21 the ID array is
     * long[] and the reader takes a long; otherwise both use int. If slot 0's value is not a valid
     * subscriber ID and both the index getter and the proxy exist, both slots are taken from the
     * proxy and returned at once. Any exception ends the sequence and returns what was filled so
     * far, leaving unfilled entries null.
     */
    private static String[] getImeisViaSubscription(Class<?> telManagerCls, Class<?> subManagerCls, TelephonyManager telManager, SubscriptionManager subManager) {
        String[] subscriberIds = new String[2];
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                long[] sub0 = (long[]) subManagerCls.getMethod(StringDecoder.downloader(new byte[]{}, 47), new Class[]{Integer.TYPE}).invoke(subManager, new Object[]{0});
                // Only the first subscription ID of the slot is used. An empty or null array
                // throws and ends the method through the catch.
                subscriberIds[0] = (String) telManagerCls.getMethod(StringDecoder2.timer(new byte[]{}, 13), new Class[]{Long.TYPE}).invoke(telManager, new Object[]{Long.valueOf(sub0[0])});
            } else {
                int[] subIds0 = (int[]) subManagerCls.getMethod(StringDecoder2.timer(new byte[]{}, 139), new Class[]{Integer.TYPE}).invoke(subManager, new Object[]{0});
                subscriberIds[0] = (String) telManagerCls.getMethod(StringDecoder.downloader(new byte[]{}, 137), new Class[]{Integer.TYPE}).invoke(telManager, new Object[]{subIds0[0]});
            }
            if (!isValidSubscriberId(subscriberIds[0]) && idByIndexGetter != null && serviceProxy != null) {
                subscriberIds[0] = (String) idByIndexGetter.invoke(serviceProxy, new Object[]{0});
                subscriberIds[1] = (String) idByIndexGetter.invoke(serviceProxy, new Object[]{1});
                return subscriberIds;
            }
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                long[] sub1 = (long[]) subManagerCls.getMethod(StringDecoder.downloader(new byte[]{}, 62), new Class[]{Integer.TYPE}).invoke(subManager, new Object[]{1});
                subscriberIds[1] = (String) telManagerCls.getMethod(StringDecoder.downloader(new byte[]{}, 133), new Class[]{Long.TYPE}).invoke(telManager, new Object[]{Long.valueOf(sub1[0])});
            } else {
                int[] subIds1 = (int[]) subManagerCls.getMethod(StringDecoder2.timer(new byte[]{}, 64), new Class[]{Integer.TYPE}).invoke(subManager, new Object[]{1});
                subscriberIds[1] = (String) telManagerCls.getMethod(StringDecoder.downloader(new byte[]{}, 215), new Class[]{Integer.TYPE}).invoke(telManager, new Object[]{subIds1[0]});
            }
        } catch (Exception e3) {
            Logger2.warn(StringDecoder2.timer(new byte[]{}, 173), StringDecoder2.timer(new byte[]{}, 102) + e3);
        }
        return subscriberIds;
    }

    /**
     * Used from API 29. The slots are read in separate try blocks, so a failure on slot 0 still
     * lets slot 1 be read. A null ID array leaves that entry null, which getSubscriberIds turns
     * into "".
     */
    private static String[] getImeisViaSubscriptionModern(Class<?> telManagerCls, Class<?> subManagerCls, TelephonyManager telManager, SubscriptionManager subManager) {
        String[] subscriberIds = new String[2];
        try {
            int[] subId = (int[]) subManagerCls.getMethod(StringDecoder2.timer(new byte[]{}, 150), new Class[]{Integer.TYPE}).invoke(subManager, new Object[]{0});
            if (subId != null) {
                subscriberIds[0] = (String) telManagerCls.getMethod(StringDecoder.downloader(new byte[]{}, 24), new Class[]{Integer.TYPE}).invoke(telManager, new Object[]{Integer.valueOf(subId[0])});
            }
        } catch (Exception e3) {
            Logger2.error(StringDecoder2.timer(new byte[]{}, 15), StringDecoder2.timer(new byte[]{}, 17) + e3);
        }

        try {
            int[] subId = (int[]) subManagerCls.getMethod(StringDecoder2.timer(new byte[]{}, 170), new Class[]{Integer.TYPE}).invoke(subManager, new Object[]{1});
            if (subId != null) {
                subscriberIds[1] = (String) telManagerCls.getMethod(StringDecoder2.timer(new byte[]{}, 227), new Class[]{Integer.TYPE}).invoke(telManager, new Object[]{Integer.valueOf(subId[0])});
            }
        } catch (Exception e3) {
            Logger2.error(StringDecoder2.timer(new byte[]{}, 146), StringDecoder.downloader(new byte[]{}, 166) + e3);
        }
        return subscriberIds;
    }

    /**
     * Always false on API 21 and later. Below that, it matches two device names, a third device
     * name only together with one property value, any of four values of another property, or one
     * model. && binds tighter than ||, so the property condition applies only to that third name.
     */
    private static boolean isBlacklistedDevice() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        String device = Build.DEVICE;
        String devicePropertyValue = readPropertyValue(StringDecoder2.timer(new byte[]{}, 24));
        return StringDecoder2.timer(new byte[]{}, 234).equals(device) || StringDecoder2.timer(new byte[]{}, 2).equals(device) || StringDecoder.downloader(new byte[]{}, 224).equals(device) && StringDecoder.downloader(new byte[]{}, 252).equals(readPropertyValue(StringDecoder.downloader(new byte[]{}, 184))) || StringDecoder2.timer(new byte[]{}, 112).equals(devicePropertyValue) || StringDecoder2.timer(new byte[]{}, 33).equals(devicePropertyValue) || StringDecoder.downloader(new byte[]{}, 202).equals(devicePropertyValue) || StringDecoder.downloader(new byte[]{}, 9).equals(devicePropertyValue) || StringDecoder2.timer(new byte[]{}, 210).equals(Build.MODEL);
    }

}
