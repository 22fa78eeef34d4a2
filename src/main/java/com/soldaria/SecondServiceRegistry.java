/*
 * Maps the MainThread interface to one app.agent.core.EventHubModule stored at key 0 of a
 * SparseArray, built when the class loads.
 */
package com.soldaria;

import android.util.SparseArray;

import java.util.HashMap;

import platform.framework.common.core.service.ServiceRegistry;
import app.agent.base.framework.service.lifecycle.MainThread;

// 将服务接口映射到其实现
public final class SecondServiceRegistry implements ServiceRegistry {
    private static final HashMap<Class, SparseArray<Object>> serviceRegistry = new HashMap<>();

    static {
        SparseArray<Object> array = new SparseArray<>();
        // The instance is created once in this static block, and the map itself is returned
        // directly, not copied.
        array.put(0, new app.agent.core.EventHubModule());
        serviceRegistry.put(MainThread.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServiceRegistry() {
        return serviceRegistry;
    }
}
