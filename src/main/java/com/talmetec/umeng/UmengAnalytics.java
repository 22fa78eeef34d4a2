/*
 * Forwards AbstractAnalytics callbacks to the Umeng SDK. applicationOnCreate pre-initialises
 * UMConfigure with an app key read from manifest metadata and the channel from DeviceInfo. init
 * sets up RemoteConfig on its first call and sets the inited flag, which gates the onResume,
 * onPause and onDestroy forwarding to MobclickAgent. Page, event, profile and game calls are
 * forwarded without that gate. Custom events get common params from RemoteConfig and are logged
 * before sending, and pay calls remap the source code.
 */
package com.talmetec.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.device.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import platform.lib.common.text.decode.StringDecoder;
import platform.lib.common.text.decode.TextDecoder;
import app.sdk.core.utils.device.DeviceUtil;
import app.config.host.LogUtils;
import app.analytics.api.AbstractAnalytics;
import app.sdk.stats.report.RemoteConfig;

/**
 * 友盟统计实现
 */
public class UmengAnalytics extends AbstractAnalytics {
    public static final String TAG = null;
    private boolean inited = false;

    /**
     * Slot 0 holds the device id and slot 1 the MAC; with a null context or a thrown exception the
     * array is still returned, and unfilled slots stay null.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        if (context != null) {
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
                return deviceInfo;
            } catch (Exception e) {
            }
        }
        return deviceInfo;
    }

    @Override
    public void applicationOnCreate(Application application) {
        String umKey = DeviceUtil.getMetaData(application,
                StringDecoder.decode(new byte[] {}, 38));
        String channelId = DeviceInfo.getChannel();
        UMConfigure.preInit(application, umKey, channelId);
    }

    @Override
    public void applicationAttachBaseContext(Application application) {
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
    }

    @Override
    public boolean init(Context context) {
        // RemoteConfig.init runs only on the first call; every call returns true.
        if (!inited) {
            RemoteConfig.init(context);
        }
        inited = true;
        return true;
    }

    @Override
    public void setDebugMode(boolean debug) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        // Lifecycle forwarding is skipped until init has run at least once.
        if (!inited) {
            return;
        }
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public void onPageStart(String pagename) {
        // Not gated on inited, so page events are forwarded even before init.
        MobclickAgent.onPageStart(pagename);
    }

    @Override
    public void onPageEnd(String pagename) {
        MobclickAgent.onPageEnd(pagename);
    }

    @Override
    public void event(Context context, String eventId) {
        // The cast selects the HashMap overload, so the null map still goes through
        // buildCommonParams.
        event(context, eventId, (HashMap<String, String>)null);
    }

    @Override
    public void event(Context context, String eventId, String key) {
        // Builds a one-entry map keyed by the event id itself, with the given string as its value.
        HashMap<String, String> attr = new HashMap<>();
        attr.put(eventId, key);
        event(context, eventId, attr);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> params) {
        // The raw HashMap result may hold non-String values, such as the Integer put below.
        HashMap newParams = RemoteConfig.buildCommonParams((HashMap) params);
        LogUtils.warn(StringDecoder.decode(new byte[] {}, 26),
                StringDecoder.decode(new byte[] {}, 90) + eventId + TextDecoder.decode(new byte[] {}, 47) + newParams);

        // 特定事件时，将某个参数的值转换为整数
        if (TextUtils.equals(eventId,
                StringDecoder.decode(new byte[] {}, 77))) {
            // If the value is null, not a String or not numeric, an exception is thrown before the
            // put, and the catch only prints it. The removal done on the line before stays in
            // effect.
            if (newParams.containsKey(TextDecoder.decode(new byte[] {}, 200))) {
                try {
                    String levelTime = (String) newParams.get(StringDecoder.decode(new byte[] {}, 73));
                    newParams.remove(StringDecoder.decode(new byte[] {}, 32));
                    newParams.put(TextDecoder.decode(new byte[] {}, 81), Integer.parseInt(levelTime));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        // An empty map is sent as null.
        if (newParams.size() == 0) {
            newParams = null;
        }
        MobclickAgent.onEventObject(context, eventId, newParams);
    }

    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> params, int value) {
        // Unlike event, this skips common params and logging and sends the caller's map unchanged.
        MobclickAgent.onEventValue(context, eventId, params, value);
    }

    @Override
    public void profileSignIn(String provider, String userId) {
        MobclickAgent.onProfileSignIn(provider, userId);
    }

    @Override
    public void profileSignIn(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> events) {
        MobclickAgent.setFirstLaunchEvent(context, events);
    }

    // 转换为友盟支付来源编号，超出范围时为1
    private static int convertPayType(int source) {
        // For example, 5 becomes 25 and 120 becomes 70, so 1..29 maps to 21..49 and 100..149 maps
        // to 50..99. Inputs such as 0, 30 or 150 give 1.
        int result = 1;
        if (source >= 1 && source <= 29) {
            result = source + 20;
        } else if (source >= 100 && source < 150) {
            result = source + 50 - 100;
        }

        if (result <= 0 || result >= 100) {
            result = 1;
        }
        return result;
    }

    @Override
    public void pay(double cash, double coins, int payType) {
        payType = convertPayType(payType);
        UMGameAgent.pay(cash, coins, payType);
    }

    @Override
    public void pay(double cash, String item, int amount, double price, int payType) {
        payType = convertPayType(payType);
        UMGameAgent.pay(cash, item, amount, price, payType);
    }

    @Override
    public void finishLevel(String level, String gameMode) {
        // gameMode is not forwarded; failLevel below works the same way.
        UMGameAgent.finishLevel(level);
    }

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    @Override
    public void failLevel(String level, String gameMode) {
        UMGameAgent.failLevel(level);
    }

    @Override
    public void buy(String itemId, int amount, double price) {
        UMGameAgent.buy(itemId, amount, price);
    }

    @Override
    public void use(String itemId, int amount, double price) {
        UMGameAgent.use(itemId, amount, price);
    }

    @Override
    public void bonus(String itemId, int amount, double price, int triggerType) {
        UMGameAgent.bonus(itemId, amount, price, triggerType);
    }

    @Override
    public void bonus(double coins, int triggerType) {
        UMGameAgent.bonus(coins, triggerType);
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }
}
