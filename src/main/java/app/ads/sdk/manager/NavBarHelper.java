/*
 * Builds a rectangle whose one nonzero side holds a navigation bar size picked by the display
 * rotation, and supplies a default presence check that subclasses override. getNavBarRect reads a
 * pixel dimension from resources and passes it to getRotatedNavBarRect, which reads the default
 * display's rotation through the window service.
 */
package app.ads.sdk.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Display;
import android.view.WindowManager;

import app.manager.manager.StringDecoder;
import app.manager.manager.StringDecoder2;
import NetworkState.util.manager.ReflectUtils;

import java.lang.reflect.InvocationTargetException;

public class NavBarHelper {
    // Places the navigation bar size on the edge that matches the current display rotation.
    public final Rect getRotatedNavBarRect(Context context, int navBarSize) {
        ReflectUtils.ensureContext(context, StringDecoder2.decode(new byte[]{}, 111));
        Object systemService = context.getSystemService(StringDecoder.decode(new byte[]{}, 245));
        // A missing window service fails here with a named exception instead of a later cast or
        // call on null.
        if (systemService == null) {
            throw new NullPointerException(StringDecoder.decode(new byte[]{}, 244));
        }
        Display defaultDisplay = ((WindowManager) systemService).getDefaultDisplay();
        ReflectUtils.makeAccessible(defaultDisplay, StringDecoder.decode(new byte[]{}, 122));
        int rotation = defaultDisplay.getRotation();
        // Rotation 0 puts the size in top, 1 in left and 3 in right; any other value, such as 2,
        // gives an all-zero rect. For example, size 48 at rotation 1 gives Rect(48, 0, 0, 0).
        if (rotation != 0) {
            if (rotation == 1) {
                return new Rect(navBarSize, 0, 0, 0);
            } else if (rotation == 3) {
                return new Rect(0, 0, navBarSize, 0);
            } else {
                return new Rect(0, 0, 0, 0);
            }
        }
        return new Rect(0, navBarSize, 0, 0);
    }

    @SuppressLint({"DiscouragedApi", "InternalInsetResource"})
    public Rect getNavBarRect(Context context) {
        ReflectUtils.ensureContext(context, StringDecoder.decode(new byte[]{}, 213));
        Resources res = context.getResources();
        int identifier = res.getIdentifier(StringDecoder2.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 114), StringDecoder2.decode(new byte[]{}, 60));
        // getIdentifier returns 0 when no such resource exists, so the size falls back to 0 and
        // every side of the returned rect is then 0.
        int pixelOffset = identifier > 0 ? context.getResources().getDimensionPixelOffset(identifier) : 0;
        return getRotatedNavBarRect(context, pixelOffset);
    }

    public boolean hasNavBar(Context context) throws IllegalAccessException, InvocationTargetException {
        ReflectUtils.ensureContext(context, StringDecoder.decode(new byte[]{}, 74));
        // Always false here; subclasses give the real answer, and the declared reflection
        // exceptions let them throw without wrapping.
        return false;
    }
}
