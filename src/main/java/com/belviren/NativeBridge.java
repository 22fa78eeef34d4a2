/*
 * Holds one static log listener that native code reaches through dispatchLog, which hands each
 * message, level and code to it, or writes an Android error log when none is set. The native entry
 * points beside it take task, key-value, level and mode arguments, and their effects are not
 * visible from Java.
 */
package com.belviren;

import android.util.Log;

import app.strings.codec.support.decoders.StringDecryptor;

/**
 * SDK 的 native 桥接类。
 * native 层通过这里把日志转发给已注册的回调。
 */
public class NativeBridge {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_DONE = 3;
    public static final int STATUS_FAILED = 4;

    private static LogListener callback;

    public interface LogListener {
        void onLog(String message, int level, int code);
    }

    // 这几个方法的具体实现都在 so 里面。
    public static native void noERIjEynrgrHGccyMzz(int taskId, String payload, String label,
                                                   float ratio, int flags);
    public static native void DrdtHCP(String key, String value);
    public static native void IVcqlRznXSfDgM(int level, int category);
    public static native void foiQlNMndBo(int mode);
    public static native void kKqLqhVTRFWNm();

    public static void dispatchLog(String message, int level, int code) {
        // The field is read once into a local, so the null check and the call act on the same
        // listener even if setCallback replaces it in between.
        LogListener listener = callback;
        if (listener != null) {
            listener.onLog(message, level, code);
        } else {
            // 没有注册回调时只打一条错误日志。
            Log.e(StringDecryptor.decode(new byte[]{}, 244),
                    StringDecryptor.decode(new byte[]{}, 133));
        }
    }

    // 传 null 就是把回调拿掉。
    public static void setCallback(LogListener listener) {
        // Only one listener is kept, and each call overwrites the previous one.
        callback = listener;
    }
}
