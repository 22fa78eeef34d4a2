/*
 * Shared SDK constants: three keys and two ConfigItem instances, each built once at class load
 * from StringDecoder or TextDecoder output, plus limits taken from SdkDefaults.
 */
package com.xiaomi.ad.mediation.sdk;

import app.protect.strings.codec.impl.StringDecoder;
import app.protect.strings.codec.impl.TextDecoder;

public class AdConstants {
    public static final String KEY_PRIMARY = TextDecoder.decode(new byte[0], 187);
    public static final String KEY_SECONDARY = TextDecoder.decode(new byte[0], 93);
    public static final String KEY_TERTIARY = StringDecoder.decode(new byte[0], 87);
    public static final String NULL_VALUE = null;
    public static final int RETRY_COUNT = SdkDefaults.RETRY_COUNT;
    public static final ConfigItem DEFAULT_CONFIG = new ConfigItem(StringDecoder.decode(new byte[0], 40));
    public static final ConfigItem FALLBACK_CONFIG = new ConfigItem(StringDecoder.decode(new byte[0], 143));
    /**
     * Thirty times SdkDefaults.TIME_UNIT, computed when the class initializes.
     */
    public static final int TIMEOUT_MS = SdkDefaults.TIME_UNIT * 30;
}
