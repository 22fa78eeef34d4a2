package com.talletra;

import core.base.common.util.strings.StringDecoder;

public class XiaomiSdkBridge$6$1 implements XiaomiSdkBridge.ResultCallback {
    public final XiaomiSdkBridge$6 outer;

    public XiaomiSdkBridge$6$1(XiaomiSdkBridge$6 parent) {
        outer = parent;
    }

    @Override
    public void onResult(final int code, final String message) {
        outer.profile.setCategory(StringDecoder.decode(new byte[]{}, 244));
        outer.profile.setCode(1);
        outer.bridge.submitProfile(outer.profile);
    }

    @Override
    public void onRetry(String message) {
        XiaomiSdkBridge.payOrderStatic(outer.bridge, outer.activity, outer.profile, outer.buyInfo, false);
    }
}
