/*
 * A lazily created singleton that instantiates a class named by a decoded string through
 * reflection, then looks up a method on it taking a Context. The constructor computes the id once.
 * It first reads a stored value from an i store, and only when that is absent does it call the
 * reflected method and write the result back. A value equal to a decoded sentinel becomes null,
 * and a() then returns the cached result.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.common.util.i;

import java.lang.reflect.Method;

import app.strings.codec.support.decoders.StringDecoder;
import app.strings.codec.support.decoders.StringDecryptor;

public class d {

    public static final String f = null;
    /**
     * volatile makes the double-checked locking in b(Context) publish a fully constructed
     * instance.
     */
    public static volatile d g;
    public static final String h = null;
    public static final String i = null;
    public static final String j = null;
    public i d;
    public Class<?> b;
    public Object a;
    public Method c;
    public String e;

    public d(Context context) {
        String className = StringDecryptor.decode(new byte[]{}, 157);
        try {
            // If loading or instantiation fails, b and/or a stay null. A null b makes getMethod
            // below throw, which the helper catches, so c ends up null.
            this.a = (this.b = Class.forName(className)).newInstance();
        }
        catch (Exception exception) {
            // 反射失败时 provider 保持为 null
        }
        Class<?> providerClass = this.b;
        Class[] parameterTypes = {Context.class};
        this.c = this.a(providerClass, StringDecryptor.decode(new byte[]{}, 78), parameterTypes);
        // The id is computed once here, using the context of the first b(Context) call.
        this.e = this.a(context);
    }

    private Method a(Class<?> type, String name, Class<?> ... parameterTypes) {
        Method method = null;
        try {
            // Any exception, including a missing method or a null type, yields null instead of
            // propagating.
            method = type.getMethod(name, parameterTypes);
        }
        catch (Exception exception) {
            // 找不到方法时返回 null
        }
        return method;
    }

    public static d b(Context context) {
        if (g == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // constructing twice.
            synchronized (d.class) {
                if (g == null) {
                    g = new d(context);
                }
            }
        }
        return g;
    }

    private i c(Context context) {
        if (this.d == null) {
            // The application context is stored rather than the caller's context, so an Activity
            // is not retained by the singleton.
            this.d = new i(context.getApplicationContext(), StringDecoder.decode(new byte[]{}, 224));
        }
        return this.d;
    }

    private String a(Context context, Method method) {
        Object provider = this.a;
        // There are three outcomes: a String result is returned; a non-String result or an
        // exception returns one decoded fallback; a missing provider or method returns another.
        if (provider != null && method != null) {
            try {
                Object result = method.invoke(provider, context);
                if (result instanceof String) {
                    return (String) result;
                }
            }
            catch (Exception exception) {
                MLog.e(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 134), exception);
            }
            return StringDecoder.decode(new byte[]{}, 180);
        }
        return StringDecryptor.decode(new byte[]{}, 254);
    }

    private String a(Context context) {
        if (context == null) {
            return null;
        }
        // The stored value is checked first, so reflection runs only when the store has no entry.
        String id = this.c(context).a(StringDecryptor.decode(new byte[]{}, 212), (String) null);
        if (id == null) {
            id = this.a(context, this.c);
            this.c(context).b(StringDecoder.decode(new byte[]{}, 84), id);
        }
        // The sentinel maps to null, so callers never see it. A null context also yields null.
        if (TextUtils.equals(id, StringDecryptor.decode(new byte[]{}, 60))) {
            return null;
        }
        return id;
    }

    public String a() {
        return this.e;
    }
}
