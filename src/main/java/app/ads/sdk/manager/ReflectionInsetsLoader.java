/*
 * Reads navigation bar presence and size by loading a class by name through the context's class
 * loader and calling its no-argument methods reflectively: one returns a Boolean flag, another
 * returns an int array of insets. getNavBarRect passes the second inset to the inherited
 * getRotatedNavBarRect, using zero when the flag is false or any step fails. hasNavBar delegates
 * to readBooleanFlag, which loads a class named by its own string and reads a flag the same way.
 * Nothing is cached, so each call repeats the class and method lookups.
 */
package app.ads.sdk.manager;

import android.content.Context;
import android.graphics.Rect;

import app.core.util.text.decode.StringDecoder;
import app.core.util.text.decode.StringDecoder2;
import shared.runtime.checks.ReflectUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionInsetsLoader extends NavBarHelper {

    @Override
    public Rect getNavBarRect(Context context) {
        ReflectUtils.logCall(context, StringDecoder2.ringBuffer(new byte[]{}, 175));

        boolean hasNavBar = true;
        int navBarSize = 0;


        try {
            Class<?> loadClass = context.getClassLoader().loadClass(StringDecoder2.ringBuffer(new byte[]{}, 32));
            try {
                Method method = loadClass.getMethod(StringDecoder2.ringBuffer((new byte[]{}), 23), new Class[0]);
                // Works only if the method is static, since the Class object is passed as the
                // receiver; otherwise invoke throws, the outer catch takes it and the size stays
                // 0.
                Object invoke = method.invoke(loadClass, new Object[0]);
                if (invoke == null) {
                    throw new NullPointerException(StringDecoder.ringBuffer(new byte[]{}, 219));
                }
                // A non-Boolean result throws ClassCastException, caught by the outer Exception
                // handler, leaving navBarSize at 0.
                hasNavBar = (Boolean) invoke;
                Method method1 = loadClass.getMethod(StringDecoder2.ringBuffer((new byte[]{}), 64), new Class[0]);
                Object output = method1.invoke(loadClass, new Object[0]);
                if (output == null) {
                    throw new NullPointerException(StringDecoder.ringBuffer(new byte[]{}, 92));
                }
                int[] insets = (int[]) output;
                // Only the second inset value is used, and only when the flag is set
                if (hasNavBar) {
                    // Needs an array of length at least 2; for example {0, 126} gives 126, while a
                    // shorter array throws and is caught, leaving 0.
                    navBarSize = Integer.parseInt(String.valueOf(insets[1]));
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        } catch (ClassNotFoundException ec) {
            ec.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // A zero size still goes to getRotatedNavBarRect here, unlike CutoutInsetsProvider, which
        // falls back to the superclass rect.
        return getRotatedNavBarRect(context, navBarSize);
    }

    @Override
    public boolean hasNavBar(Context context) throws IllegalAccessException, InvocationTargetException {
        ReflectUtils.logCall(context, StringDecoder2.ringBuffer(new byte[]{}, 83));
        return readBooleanFlag(context);
    }


    public final boolean readBooleanFlag(Context context) throws InvocationTargetException, IllegalAccessException {
        boolean hasNavBar = false;
        // Missing class or method yields false; other reflection failures propagate
        try {
            Class<?> loadClass = context.getClassLoader().loadClass(StringDecoder.ringBuffer((new byte[]{}), 156));
            try {
                Method method = loadClass.getMethod(StringDecoder.ringBuffer((new byte[]{}), 169), new Class[0]);
                Object object = method.invoke(loadClass, new Object[0]);
                // This NullPointerException, like a ClassCastException from the cast below, is not
                // caught in this method and reaches the caller of hasNavBar.
                if (object == null) {
                    throw new NullPointerException(StringDecoder.ringBuffer(new byte[]{}, 49));
                }
                hasNavBar = (Boolean) object;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        } catch (ClassNotFoundException ec) {
            ec.printStackTrace();
        }
        return hasNavBar;
    }
}
