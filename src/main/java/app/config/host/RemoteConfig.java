/*
 * Resolves three endpoint strings from app meta-data. Each getter tries a fixed key, then tries
 * again with a key that withBaseUrl prefixes with TaskCallback.baseUrl. getServerUrl and
 * getBackupUrl finally fall back to a built-in default string, while getFallbackUrl returns the
 * second lookup's result unchanged, which may be empty.
 */
package app.config.host;

import app.sdk.core.utils.device.DeviceUtil;

import android.content.Context;
import android.text.TextUtils;

import app.shared.text.codec.strings.StringDecoder;
import app.shared.text.codec.strings.StringDecoder2;

public class RemoteConfig {
    public static String getServerUrl(Context context) {
        String metaData = DeviceUtil.getMetaData(context, StringDecoder2.ringBuffer(new byte[]{}, 147));
        if (TextUtils.isEmpty(metaData)) {
            metaData = DeviceUtil.getMetaData(context, withBaseUrl(StringDecoder.ringBuffer(new byte[]{}, 13)));
        }
        // The default applies only when both lookups came back empty or null.
        return TextUtils.isEmpty(metaData) ? StringDecoder2.ringBuffer(new byte[]{}, 44) : metaData;
    }

    public static String getFallbackUrl(Context context) {
        String metaData = DeviceUtil.getMetaData(context, StringDecoder.ringBuffer(new byte[]{}, 97));
        if (TextUtils.isEmpty(metaData)) {
            return DeviceUtil.getMetaData(context, withBaseUrl(StringDecoder.ringBuffer(new byte[]{}, 182)));
        }
        return metaData;
    }

    public static String withBaseUrl(String str) {
        // This is plain string concatenation, so a null baseUrl becomes the text "null" in front
        // of str.
        return TaskCallback.baseUrl + str;
    }
    public static String getBackupUrl(Context context) {
        String metaData = DeviceUtil.getMetaData(context, StringDecoder2.ringBuffer(new byte[]{}, 64));
        if (TextUtils.isEmpty(metaData)) {
            metaData = DeviceUtil.getMetaData(context, withBaseUrl(StringDecoder2.ringBuffer(new byte[]{}, 152)));
        }
        return TextUtils.isEmpty(metaData) ? StringDecoder2.ringBuffer(new byte[]{}, 183) : metaData;
    }
}
