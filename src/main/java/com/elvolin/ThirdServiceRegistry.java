/*
 * Maps the CacheService interface to a SparseArray holding one CacheServiceImpl at key 0, built
 * once in the static initializer, and hands out that map through getServiceRegistry.
 */
package com.elvolin;

import android.util.SparseArray;

import java.util.HashMap;

import platform.framework.common.core.service.ServiceRegistry;
import u8975u77d8u77d8u6b1au8975.u8975u8070u8070u8975u7e92.u6b1au7e92u8070u8975.u8975u77d8u77d8u8070u8070.u8975u8070u8070u8975u7e92.u8975u77d8u8070u8975.CacheService;
import app.cache.impl.CacheServiceImpl;

// 将服务接口映射到其实现
public final class ThirdServiceRegistry implements ServiceRegistry {
    /**
     * Keys are raw Class objects; getServiceRegistry returns this same map, so any change a caller
     * makes alters the registry.
     */
    private static final HashMap<Class, SparseArray<Object>> serviceRegistry = new HashMap<>();

    static {
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, new CacheServiceImpl());
        serviceRegistry.put(CacheService.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServiceRegistry() {
        return serviceRegistry;
    }
}
