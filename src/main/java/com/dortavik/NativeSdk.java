/*
 * A non-instantiable facade of static native methods plus a single static LoadListener.
 * dispatchLoaded and dispatchResult forward to that listener when one is set and do nothing
 * otherwise. The RESULT_ constants name codes 0 to 8, but dispatchResult passes any int through
 * unchanged. The native methods have no Java bodies, so calling one before its library is loaded
 * throws UnsatisfiedLinkError.
 */
package com.dortavik;

/**
 * 这是 SDK 暴露给 Java 层的门面类。
 * 方法基本都是 native 入口，真正逻辑在动态库里面。
 */
public final class NativeSdk{

    /**
     * The codes run consecutively from 0 to 8; nothing here checks that a dispatched code falls in
     * this range.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_PENDING = 1;
    public static final int RESULT_TIMEOUT = 2;
    public static final int RESULT_DENIED = 3;
    public static final int RESULT_OFFLINE = 4;
    public static final int RESULT_CANCELLED = 5;
    public static final int RESULT_RETRY = 6;
    public static final int RESULT_INVALID = 7;
    public static final int RESULT_UNKNOWN = 8;

    /**
     * onLoaded carries no data, while onResult receives exactly the int given to dispatchResult.
     */
    public interface LoadListener {
        void onLoaded();

        void onResult(int code);
    }

    /**
     * At most one listener is held. setListener overwrites it, and null disables both dispatch
     * methods.
     */
    private static LoadListener listener;

    public static native int ALgnnJIcNGXDQcNnLI(String text);
    public static native int AyIcbA();
    public static native boolean BkEKftmIwDI();
    public static native String CTCCbxbXWBYGhLCjmYuz(String text);
    public static native void DDCyJO(String text);
    public static native void EkGbJOtsKcqFvGpT(String text);
    public static native int FMWOoqGwPAkUTSUOVWs();

    public static void dispatchLoaded() {
        // The static field is copied to a local, so a concurrent setListener(null) cannot slip in
        // between the null check and the call.
        LoadListener current = listener;
        if (current != null) {
            current.onLoaded();
        }
    }

    public static native boolean HHDZR(String text);

    /**
     * The same local-copy pattern is used here. With no listener, the code is dropped without any
     * logging.
     */
    public static void dispatchResult(int code) {
        LoadListener current = listener;
        if (current != null) {
            current.onResult(code);
        }
    }

    public static native void JOXhRQMIrXZlikV(int value);
    public static native String LOEYW(String text);
    public static native String MDmUeMiVLTVfTQYqMu(String text);
    public static native boolean OGGK(String text);
    public static native void OToABpBuuEzju(int value);
    public static native String QEfx(String first, String second);
    public static native void QhCIVm(String text);
    public static native boolean RvgnA(String text);
    public static native void TCGNIenq();
    public static native boolean VVmtkXMEwJ(String text, int value);
    public static native void XHhvlVsEyHsWbQRO(String text);
    public static native boolean XXRCUWLCmh(String text);
    public static native void XbRvSsBuxhYRbcUUSVW();
    public static native int YwjrhvAcpzSu(String text);
    public static native void bLyMHUzgBLeEp();
    public static native boolean bQWNoJrGpUvAzrTKz(String text);
    public static native int deYmTVKmxlNyOlZAvJDU();
    public static native boolean fKGKFV(String text);
    public static native void fiVjHuBcRzAChVOcB();
    public static native void fknVXuebjduqPkJv(String text, int first, int second);
    public static native void gBMLuGfgAKgGJCYn(int first, int second);
    public static native void gEtOsHWXLyAwZ(int value, String text);
    public static native void gNNLCgAuSZM(String text);
    public static native String ibRVkqMTXAEhPcuC(String text, int first, int second, int third, int fourth, int fifth);
    public static native String jMCGNT(String text);
    public static native void jNmmGIxqSv();
    public static native void kAyCbZmEtxLenguKDqm(int first, int second, int third);
    public static native void nLJwLVCHqcT(String text);
    public static native boolean nMsEezdYogmfbejmB();
    public static native void nbiIPq(int first, int second);
    public static native void oAjI(String text, int first, int second, int third, int fourth);
    public static native void oufkzrPob(String text);
    public static native void pMQyGV(int first, int second, int third);
    public static native void sbVXbOJAtLFIBhBkXByg(int value);
    public static native void sjCVEr(String text);
    public static native void uQSOlm(String text);
    public static native boolean vOrGIStWlfzK(String text);
    public static native int wdyUEyjjrnHCdTZES(String text, int first, int second);
    public static native int wwVuXKhyQXdlPhXpWwF();
    public static native void xiXPuH(int first, int second);
    public static native void ykxZvSM(boolean flag);
    public static native void zerEMvtbpH(int first, int second);

    /**
     * This replaces any earlier listener. A listener registered after an event has been dispatched
     * does not receive that event.
     */
    public static void setListener(LoadListener l) { listener = l; }

    /**
     * The private constructor together with final means the class is used only through its static
     * members.
     */
    private NativeSdk() {}
}
