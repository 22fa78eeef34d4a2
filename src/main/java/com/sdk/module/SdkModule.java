/*
 * Abstract base for SDK modules: subclasses give an id and two startup hooks, and the public
 * initialized flag is never set here.
 */
package com.sdk.module;

import android.app.Application;
import android.content.Context;

/**
 * SDK模块初始化统一接口
 */
public abstract class SdkModule {
    public boolean initialized = false;

    public final boolean isInitialized() {
        return initialized;
    }

    public abstract int getSdkId();

    public abstract void onAppCreate(Application application);

    public abstract void initSdk(Application application, Context context);
}
