/*
 * Static helpers that read configuration values through a native lookup, gated on the ad SDK being
 * ready, and hand back plain strings. readValue is the core: it logs the key, calls the native
 * method only when AdSdkManager reports ready, and turns a null result into an empty string.
 * getDefaultValue and getJsonValue build on readValue, and getJsonValue parses one configuration
 * entry as a JSON object. A single static Callback, replaced on each setListener call, is fired by
 * notifyListener.
 */
package com.lorsano;

import android.text.TextUtils;

import com.nativelib.NativeBridge;

import org.json.JSONException;
import org.json.JSONObject;

import adsdk.common.text.codec.strings.StringDecoder;
import adsdk.common.text.codec.strings.StringDecoder2;
import ads.splash.bridge.AdSdkManager;
import app.config.host.LogUtils;

public final class AdConfigHelper {

    /**
     * Only one listener is held at a time; while it is null, notifyListener does nothing.
     */
    private static Callback listener;

    private AdConfigHelper() {
    }

    /**
     * 通知监听者
     */
    public static void notifyListener() {
        if (listener != null) {
            listener.onComplete();
        }
    }

    public static void initLibrary() {
        NativeBridge.init();
    }

    public static String getDefaultValue() {
        String value = readValue(StringDecoder2.decode(new byte[]{}, 213));
        return value;
    }


    /**
     * 配置读取方法
     *
     * @param key 配置项key
     * @return 未就绪或无值时返回空字符串
     */
    public static String readValue(String key) {
        String beforeStr = StringDecoder2.decode(new byte[]{}, 150) + key;
        LogUtils.warn(StringDecoder.decode(new byte[]{}, 112), beforeStr);
        String value = "";
        // If the SDK is not ready, the native method is not called and the empty default set above
        // is returned.
        boolean ready = AdSdkManager.obtainInstance().isReady();
        if (ready) {
            value = eKgUPKvXxuQMzKQtpqWZ(key);
            String message = StringDecoder2.decode(new byte[]{}, 112) +
                    key + StringDecoder2.decode(new byte[]{}, 252) + value;
            LogUtils.warn(StringDecoder.decode(new byte[]{}, 190), message);
        }
        // The native lookup may return null; replacing it with an empty string lets callers
        // compare or test the result without a null check.
        if (value == null) {
            value = "";
        }
        return value;
    }

    public static native String eKgUPKvXxuQMzKQtpqWZ(String key);

    /**
     * 设置监听
     *
     * @param callback 监听
     */
    public static void setListener(Callback callback) {
        listener = callback;
    }

    public interface Callback {

        void onComplete();
    }

    /**
     * 从JSON格式的配置中获取指定项，不存在或解析失败时返回空字符串
     *
     * @param key 配置项key
     */
    public static String getJsonValue(String key) {
        String value = readValue(StringDecoder2.decode(new byte[]{}, 187));
        String result = "";
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject jsStrings = new JSONObject(value);
                // A missing key leaves result empty, and a present value of any JSON type, such as
                // a number or a nested object, is turned into text with String.valueOf.
                if (jsStrings.has(key)) {
                    result = String.valueOf(jsStrings.get(key));
                }
            } catch (JSONException e) {
                // Malformed JSON is caught after its stack trace is printed, so the caller gets an
                // empty string instead of an exception.
                e.printStackTrace();
            }
        }
        String message = StringDecoder.decode(new byte[]{}, 72) +
                key + StringDecoder2.decode(new byte[]{}, 53) + result;
        LogUtils.warn(StringDecoder2.decode(new byte[]{}, 211), message);
        return result;
    }

}
