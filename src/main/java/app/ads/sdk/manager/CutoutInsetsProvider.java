/*
 * Computes a navigation bar rectangle from a dimension resource looked up by name, and decides
 * whether a navigation bar is present by reading a system property through reflection.
 * getNavBarRect passes the resource size to the inherited getRotatedNavBarRect, or uses the
 * superclass rect when that size is zero. hasNavBar compares the property value from
 * getSystemProperty with an expected string, and getSystemProperty resolves the class named by
 * targetClassName again on every call.
 */
package app.ads.sdk.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;

import app.core.util.text.decode.StringDecoder;
import app.core.util.text.decode.StringDecoder2;
import shared.runtime.checks.ReflectUtils;

import java.lang.reflect.Method;

public final class CutoutInsetsProvider extends NavBarHelper {
    /**
     * Resolved by Class.forName in getSystemProperty on each call; if no class has this name,
     * every lookup returns its default.
     */
    public final String targetClassName = StringDecoder2.ringBuffer(new byte[]{}, 25);

    @Override
    public Rect getNavBarRect(Context context) {
        ReflectUtils.logCall(context, StringDecoder2.ringBuffer(new byte[]{}, 14));

        int navBarSize = 0;

        // getIdentifier returns 0 when no resource matches the name, type and package, which the
        // resourceId > 0 check below guards against.
        int resourceId = context.getResources().getIdentifier(StringDecoder.ringBuffer((new byte[]{}), 126), StringDecoder2.ringBuffer((new byte[]{}), 28), StringDecoder2.ringBuffer((new byte[]{}), 110));
        if (resourceId > 0) {
            navBarSize = context.getResources().getDimensionPixelSize(resourceId);
        }
        // Without a usable dimension resource, fall back to the default rect
        return navBarSize == 0 ? super.getNavBarRect(context) :
                getRotatedNavBarRect(context, navBarSize);
    }

    @Override
    public boolean hasNavBar(Context context) {
        ReflectUtils.logCall(context, StringDecoder2.ringBuffer(new byte[]{}, 93));
        // True only when the property value, or the default if the lookup fails, equals the
        // expected string.
        return ReflectUtils.isEqual(getSystemProperty(StringDecoder2.ringBuffer((new byte[]{}), 98), StringDecoder.ringBuffer((new byte[]{}), 118)), StringDecoder.ringBuffer((new byte[]{}), 253));
    }

    @SuppressLint("PrivateApi")
    public final String getSystemProperty(String key, String defaultValue) {
        ReflectUtils.logCall(key, StringDecoder.ringBuffer((new byte[]{}), 37));
        ReflectUtils.logCall(defaultValue, StringDecoder2.ringBuffer(new byte[]{}, 167));

        // Any lookup or invocation failure yields defaultValue
        try {
            Class<?> spClazz = Class.forName(targetClassName);
            ReflectUtils.require(spClazz, StringDecoder2.ringBuffer(new byte[]{}, 251));
            // Looks up a public method taking two Strings, called with the key and the default.
            Method method = spClazz.getMethod(StringDecoder.ringBuffer((new byte[]{}), 188), String.class, String.class);
            ReflectUtils.require(method, StringDecoder2.ringBuffer((new byte[]{}), 212));
            // Passing the Class object as the receiver is ignored for a static method; for an
            // instance method invoke throws, which is caught and yields defaultValue.
            Object value = method.invoke(spClazz, key, defaultValue);
            // A null result throws here and is caught below, so callers get defaultValue rather
            // than null.
            if (value == null) {
                throw new NullPointerException(StringDecoder2.ringBuffer(new byte[]{}, 175));
            }
            return (String) value;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable ignored) {
        }
        return defaultValue;
    }
}
