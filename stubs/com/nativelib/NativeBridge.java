package com.nativelib;

/**
 * Stand-in for the app's native library loader. The native library is not in the tree, so init() loads
 * nothing and no native method is ever called (AdConfigHelper.readValue answers "" while the SDK is not ready).
 */
public class NativeBridge {

    public static void init() {
    }
}
