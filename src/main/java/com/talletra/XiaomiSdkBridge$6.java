/*
 * Pay-process listener that maps the SDK's final pay code onto the shared ConfigReader profile and
 * reports it through the bridge. Code 0 sets result 0, notifies, then reports the order; -18004
 * and -12 set result 2; any unlisted code sets result 1. Code -102 instead starts the login flow
 * when retry is allowed, handing over a XiaomiSdkBridge$6$1 that repays or fails with result 1.
 */
package com.talletra;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import core.base.common.util.strings.StringDecoder;
import core.base.common.util.strings.TextDecoder;
import app.config.host.LogUtils;
import app.ui.dialog.ConfigReader;

public class XiaomiSdkBridge$6 implements OnPayProcessListener {
    public final XiaomiSdkBridge bridge;
    public final ConfigReader profile;
    /**
     * Read only for code -102; when false, that code ends the call without notifying the bridge at
     * all.
     */
    public final boolean allowRetry;
    public final Activity activity;
    public final MiBuyInfo buyInfo;

    public XiaomiSdkBridge$6(XiaomiSdkBridge bridge, ConfigReader profile, boolean allowRetry, Activity activity, MiBuyInfo buyInfo) {
        this.bridge = bridge;
        this.profile = profile;
        this.allowRetry = allowRetry;
        this.activity = activity;
        this.buyInfo = buyInfo;
    }

    @Override
    public void finishPayProcess(final int errorCode) {
        LogUtils.debug(StringDecoder.decode(new byte[]{}, 81),
                StringDecoder.decode(new byte[]{}, 105) + errorCode);
        switch (errorCode) {
            case 0:
                profile.setMessage(TextDecoder.decode(new byte[]{}, 243));
                profile.setResult(0);
                bridge.notifyPayResult(profile);
                // Runs after the listener is notified, using the order id already held by the same
                // profile.
                XiaomiSdkBridge.reportOrderStatic(bridge, profile.getOrderId(),
                        StringDecoder.decode(new byte[]{}, 236), true);
                break;
            case -18004:
            case -12:
                profile.setMessage(StringDecoder.decode(new byte[]{}, 223));
                profile.setResult(2);
                bridge.notifyPayResult(profile);
                break;
            case -102:
                if (allowRetry) {
                    XiaomiSdkBridge.loginFlowStatic(bridge, activity, new XiaomiSdkBridge$6$1(this));
                }
                break;
            default:
                profile.setMessage(TextDecoder.decode(new byte[]{}, 58));
                profile.setResult(1);
                bridge.notifyPayResult(profile);
                break;
        }
    }
}
