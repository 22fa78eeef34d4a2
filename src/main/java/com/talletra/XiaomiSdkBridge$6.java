package com.talletra;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import core.base.common.util.strings.StringDecoder;
import core.base.common.util.strings.TextDecoder;
import core.channel.common.util.log.LogUtil;
import app.ui.dialog.ProfileConfig;

public class XiaomiSdkBridge$6 implements OnPayProcessListener {
    public final XiaomiSdkBridge bridge;
    public final ProfileConfig profile;
    public final boolean allowRetry;
    public final Activity activity;
    public final MiBuyInfo buyInfo;

    public XiaomiSdkBridge$6(XiaomiSdkBridge bridge, ProfileConfig profile, boolean allowRetry, Activity activity, MiBuyInfo buyInfo) {
        this.bridge = bridge;
        this.profile = profile;
        this.allowRetry = allowRetry;
        this.activity = activity;
        this.buyInfo = buyInfo;
    }

    @Override
    public void finishPayProcess(final int errorCode) {
        LogUtil.debug(StringDecoder.decode(new byte[]{}, 81),
                StringDecoder.decode(new byte[]{}, 105) + errorCode);
        switch (errorCode) {
            case 0:
                profile.setCategory(TextDecoder.decode(new byte[]{}, 243));
                profile.setCode(0);
                bridge.submitProfile(profile);
                XiaomiSdkBridge.reportOrderStatic(bridge, profile.getPrefix(),
                        StringDecoder.decode(new byte[]{}, 236), true);
                break;
            case -18004:
            case -12:
                profile.setCategory(StringDecoder.decode(new byte[]{}, 223));
                profile.setCode(2);
                bridge.submitProfile(profile);
                break;
            case -102:
                if (allowRetry) {
                    XiaomiSdkBridge.startPurchaseStatic(bridge, activity, new XiaomiSdkBridge$6$1(this));
                }
                break;
            default:
                profile.setCategory(TextDecoder.decode(new byte[]{}, 58));
                profile.setCode(1);
                bridge.submitProfile(profile);
                break;
        }
    }
}
