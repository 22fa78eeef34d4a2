/*
 * Caches one OAID string per instance, normally the shared getInstance singleton, and fetches it
 * on demand under the instance lock. getOaid returns an empty string when privacy is limited, or
 * throws in debug builds. Otherwise it returns the cached non-empty value, or tries one source
 * chosen by platform: DeviceIdUtils when MiuiUtil.isMiui() is true, else DeviceUtil.getGaid
 * followed by OtherOaidHelper. Each fetch bumps retryCount, and once the count reaches maxRetry
 * later calls return the stored value without trying again.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.xiaomi.onetrack.util.DeviceIdUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.oaid.helpers.OtherOaidHelper;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.MiuiUtil;
import com.xiaomi.onetrack.util.SystemUtils;

import app.guard.strings.codec.decode.StringDecoder;
import app.guard.strings.codec.decode.StringDecoder2;

public class OaidManager {
    /**
     * Number of fetch attempts allowed per instance. With 3, the fourth call that still has no
     * cached value returns without querying any source.
     */
    private final int maxRetry = 3;
    private final static String EMPTY_STRING = "";
    /**
     * Counts attempts, successful or not, and is never reset, so an instance that failed three
     * times keeps returning its empty or null value.
     */
    private volatile int retryCount = 0;
    private volatile boolean isLoading = false;
    /**
     * Starts empty and may become null if DeviceIdUtils.getOaid returns null; getOaid's checks
     * treat null the same as empty.
     */
    private volatile String oaid = EMPTY_STRING;
    private static volatile OaidManager instance;

    /**
     * Double-checked locking. The volatile field lets the unsynchronized first read see a fully
     * built instance, and the second check inside the lock stops two threads from both creating
     * one.
     */
    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    /**
     * Because the constructor is public, extra instances can be created; each keeps its own cache
     * and retry count apart from the singleton.
     */
    public OaidManager() {
    }

    private boolean isRetryExhausted() {
        return retryCount >= maxRetry;
    }

    public String getOaid(Context context) {
        // Locking on the instance serializes lookups, so concurrent callers neither run duplicate
        // fetches nor race on retryCount.
        synchronized (this) {
            if (SystemUtils.isPrivacyLimited()) {
                // OT-SDK开发阶段抛出异常，分发阶段打印错误日志
                if (Logger2.DEBUG) {
                    throw new IllegalStateException(StringDecoder2.timer(new byte[]{}, 25));
                }
                Logger2.error(EMPTY_STRING, StringDecoder.downloader(new byte[]{}, 23));
                return EMPTY_STRING;
            }

            // A cached value is checked before the retry limit, so a successful fetch keeps being
            // returned even after retryCount reaches maxRetry.
            if (oaid != null && !oaid.equals(EMPTY_STRING)) {
                return oaid;
            }

            if (isRetryExhausted()) {
                Logger2.info(EMPTY_STRING, StringDecoder.downloader(new byte[]{}, 42));
                return oaid;
            }

            // MIUI 同步方法获取oaid
            if (MiuiUtil.isMiui()) {
                // On this path the result is stored and counted even when empty, so the other
                // sources below are never tried.
                oaid = DeviceIdUtils.getOaid(context);
                retryCount++;
                return oaid;
            }

            // 非MIUI 依次尝试Google、其他方式获取oaid
            String googleOaid = DeviceUtil.getGaid(context);
            if (googleOaid != null && !googleOaid.equals(EMPTY_STRING)) { // 可能为空字符串
                oaid = googleOaid;
                retryCount++;
                return googleOaid;
            }

            String otherOaid = new OtherOaidHelper().getOaid(context);
            if (otherOaid != null && !otherOaid.equals(EMPTY_STRING)) { // 可能为空字符串
                oaid = otherOaid;
                retryCount++;
                return otherOaid;
            }

            // All sources came back null or empty. The attempt still counts toward maxRetry, and
            // the previous empty or null value is returned.
            retryCount++;
            return oaid;
        }
    }
}
