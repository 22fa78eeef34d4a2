// Stand-in for the MiMo mediation SDK (an ad service, not rebuilt): SDK init result listener.
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
