// Stand-in for an internal of the MiMo ad SDK (not rebuilt): default retry count and time unit (ms).
package com.xiaomi.ad.mediation.sdk;

public class SdkDefaults {
    public static final int RETRY_COUNT = 3;
    public static final int TIME_UNIT = 1000;
}
