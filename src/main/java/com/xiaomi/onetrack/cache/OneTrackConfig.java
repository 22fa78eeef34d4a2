/*
 * Static switches that gate event upload. Reporting needs both remote hosts set and the MiuiUtil
 * check to return false, while the policy check needs only a network connection. Retry intervals
 * come from remote config, with a fixed default. The event-database-empty flag is shared state
 * whose getter and setter both synchronize on the class.
 */
package com.xiaomi.onetrack.cache;

import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.MiuiUtil;

import app.protect.runtime.strings.decoder.StringDecoder;
import app.protect.runtime.strings.decoder.StringDecoder2;

/**
 * 控制OneTrack的一些开关
 */
public class OneTrackConfig {

    private static volatile boolean ready = true;
    private static volatile boolean eventDbEmpty = false;

    private static String tag = StringDecoder2.decode(new byte[]{}, 148);

    /**
     * 是否可以进行数据上报：两个地址均不为空，并且不是MIUI
     */
    public static boolean isReportable() {
        boolean reportable = false;
        try {
            // Reading slots 0 and 1 assumes at least two hosts; a shorter or null array throws,
            // and the catch below leaves reportable false.
            String[] remoteServices = RemoteConfig.getInstance().getHosts();
            boolean hostsSet = !TextUtils.isEmpty(remoteServices[0]) && !TextUtils.isEmpty(remoteServices[1]);
            // Check if miui
            boolean miui = MiuiUtil.check(tag);
            if (hostsSet && !miui) {
                reportable = true;
            }
        } catch (Exception e) {
            // Any failure makes the method answer false rather than propagate.
            Logger2.log(tag, StringDecoder2.decode(new byte[]{}, 146), e);
        }
        return reportable;
    }

    public synchronized static boolean isEventDbEmpty() {
        return eventDbEmpty;
    }

    public static boolean isPolicyAllowed() {
        return NetworkUtils.isNetworkConnected();
    }


    /**
     * 读取配置中的发送重试间隔
     * @param executeCount
     * @return
     */
    public static int getUploadInterval(int executeCount) {
        // In debug mode the interval is zero, so a retry happens at once and remote config is
        // never consulted; otherwise 60000 ms is the fallback.
        int interval = Logger2.debug ? 0 : 60 * 1000;
        if (interval == 0) {
            Logger2.log(tag, StringDecoder.decode(new byte[]{}, 154));
            return interval;
        }
        try {
            // Reads position executeCount + 1, so executeCount 0 reads the second entry; if the
            // lookup throws, the 60000 ms default is kept.
            interval = RemoteConfigManager.getRetryIntervals().get(executeCount + 1);
        } catch (Exception e) {
            // ignore exception, just use the default value
        }
        Logger2.log(tag, StringDecoder2.decode(new byte[]{}, 94) + interval);
        return interval;
    }

    public synchronized static void setEventDbEmpty(boolean empty) {
        OneTrackConfig.eventDbEmpty = empty;
    }
}
