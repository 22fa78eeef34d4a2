package com.xiaomi.gamecenter.sdk.robust;

/**
 * Stand-in for the game-center SDK's hot-patch guard (outside SDK, not rebuilt): never patches, so every
 * guarded method runs its own body.
 */
public class PatchProxy {
    public static PatchProxyResult proxy(Object[] args, Object thiz, ChangeQuickRedirect redirect, boolean isStatic,
                                         int methodId, Class[] paramTypes, Class returnType) {
        return new PatchProxyResult();
    }

    public static class PatchProxyResult {
        public boolean isSupported;
        public Object result;
    }
}
