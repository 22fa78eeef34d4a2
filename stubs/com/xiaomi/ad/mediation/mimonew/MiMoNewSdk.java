// Stand-in for the MiMo mediation SDK (an ad service, not rebuilt): init answers on the main looper,
// with no network; an empty app id is refused.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.xiaomi.ad.mediation.StandInAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    public static final int ERROR_NO_APP_ID = -1;

    public static void init(Context context, final String appId, String appName, MIMOAdSdkConfig config, final IMediationConfigInitListener listener) {
        StandInAd.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (StandInAd.noId(appId)) {
                    listener.onFailed(ERROR_NO_APP_ID);
                } else {
                    listener.onSuccess();
                }
            }
        });
    }
}
