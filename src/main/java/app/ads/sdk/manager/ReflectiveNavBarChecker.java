/*
 * Reports a navigation bar by calling a static boolean method of a class found by reflection, once
 * per flag, and combining both answers. A missing class or method is printed and read as false,
 * while access and invocation errors propagate to the caller.
 */
package app.ads.sdk.manager;

import android.annotation.SuppressLint;
import android.content.Context;

import app.manager.manager.StringDecoder;
import app.manager.manager.StringDecoder2;
import NetworkState.util.manager.ReflectUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveNavBarChecker extends NavBarHelper {
    @Override
    public boolean hasNavBar(Context context) throws IllegalAccessException, InvocationTargetException {
        ReflectUtils.ensureContext(context, StringDecoder.decode(new byte[]{}, 220));
        // The non-short-circuit | runs both checks, flag 32 then flag 8, so either returning true
        // is enough; if the first call throws, the second never runs.
        return hasSystemFlag(32) | hasSystemFlag(8);
    }

    // Looks up a hidden class and calls its static boolean method taking the given int flag.
    @SuppressLint({"PrivateApi"})
    public final boolean hasSystemFlag(int flag) throws IllegalAccessException, InvocationTargetException {
        try {
            Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, 170));
            ReflectUtils.makeAccessible(cls, StringDecoder2.decode(new byte[]{}, 233));
            try {
                Method method = cls.getMethod(StringDecoder2.decode(new byte[]{}, 68), Integer.TYPE);
                // The class object is passed as the receiver, which reflection ignores for a
                // static method.
                Object invoke = method.invoke(cls, flag);
                if (invoke == null) {
                    // A null result would fail when unboxed to boolean, so it is turned into an
                    // explicit exception here.
                    throw new NullPointerException(StringDecoder.decode(new byte[]{}, 29));
                }
                return (Boolean) invoke;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                // A missing method counts as the flag being unset rather than as an error.
                return false;
            }
        } catch (ClassNotFoundException e2) {
            e2.printStackTrace();
            // A missing class also yields false, so where it is absent both flags read false and
            // hasNavBar returns false.
            return false;
        }
    }
}
