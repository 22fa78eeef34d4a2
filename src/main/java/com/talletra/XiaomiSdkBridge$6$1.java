/*
 * Retry callback for a payment that needed login: a login error marks the shared profile with
 * result 1 and notifies the bridge, while success reruns payOrderStatic with the saved activity,
 * profile and buy info, passing false.
 */
package com.talletra;

import core.base.common.util.strings.StringDecoder;

public class XiaomiSdkBridge$6$1 implements XiaomiSdkBridge.ResultCallback {
    public final XiaomiSdkBridge$6 outer;

    public XiaomiSdkBridge$6$1(XiaomiSdkBridge$6 parent) {
        outer = parent;
    }

    @Override
    public void onError(final int code, final String message) {
        // The incoming error code and message are not used; a fixed message is stored instead.
        outer.profile.setMessage(StringDecoder.decode(new byte[]{}, 244));
        outer.profile.setResult(1);
        outer.bridge.notifyPayResult(outer.profile);
    }

    @Override
    public void onSuccess(String message) {
        XiaomiSdkBridge.payOrderStatic(outer.bridge, outer.activity, outer.profile, outer.buyInfo, false);
    }
}
