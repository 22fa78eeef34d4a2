/*
 * Maps the LifecycleService interface to one app.ui.dialog.LifecycleServiceImpl stored at key 0 of
 * a SparseArray, built when the class loads.
 */
package com.renbenia;

import android.util.SparseArray;

import java.util.HashMap;

import platform.framework.common.core.service.ServiceRegistry;
import app.notice.common.task.module.lifecycle.LifecycleService;

// 将服务接口映射到其实现
public final class FirstServiceRegistry implements ServiceRegistry {
    private static final HashMap<Class, SparseArray<Object>> serviceRegistry = new HashMap<>();

    static {
        SparseArray<Object> array = new SparseArray<>();
        // The single instance made here is shared by every caller of getServiceRegistry.
        array.put(0, new app.ui.dialog.LifecycleServiceImpl());
        serviceRegistry.put(LifecycleService.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServiceRegistry() {
        return serviceRegistry;
    }
}
