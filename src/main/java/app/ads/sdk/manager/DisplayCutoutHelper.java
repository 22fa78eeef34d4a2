/*
 * Works out whether an activity's screen has a cutout and which part of the window stays clear of
 * it, choosing the method by API level. Above API 28 it reads the platform DisplayCutout from the
 * decor view's root insets. On API 26 to 28 it asks a NavBarHelper picked by device brand, and
 * below 26 it reports no cutout and zero insets. getSafeInsets takes the window's visible display
 * frame and shrinks it by whichever insets apply. The shared INSTANCE holds no state, but the
 * cutout path finds nothing until the decor view has root insets.
 */
package app.ads.sdk.manager;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.annotation.RequiresApi;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

import app.common.lib.text.codec.StringDecoder;
import app.common.lib.text.codec.StringDecoder2;

public final class DisplayCutoutHelper {

    /**
     * Stateless instance that the static entry points delegate to.
     */
    public static final DisplayCutoutHelper INSTANCE = new DisplayCutoutHelper();

    public static final boolean hasCutout(Activity activity) throws IllegalAccessException, InvocationTargetException {
        // API 28 itself falls through to the brand-helper branch below, not to the platform
        // cutout.
        if (Build.VERSION.SDK_INT > 28) {
            return INSTANCE.getDisplayCutout(activity) != null;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        if (26 > sdkInt || sdkInt > 28) {
            return false;
        }
        return INSTANCE.getRomHelper().hasNavBar(activity);
    }

    public static final Rect getSafeInsets(Activity activity) throws IllegalAccessException, InvocationTargetException {
        Rect windowVisibleFrame = INSTANCE.getWindowVisibleFrame(activity);
        Rect cutoutInsets;
        if (Build.VERSION.SDK_INT > 28) {
            cutoutInsets = INSTANCE.getCutoutInsets(activity);
        } else if (26 <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT <= 28) {
            cutoutInsets = INSTANCE.getNotchInsets(activity);
        } else {
            // Below API 26 the visible frame is returned unchanged.
            cutoutInsets = new Rect(0, 0, 0, 0);
        }
        // Each side moves inward by its inset: a frame of (0, 0, 1080, 2340) with a top inset of
        // 80 becomes (0, 80, 1080, 2340).
        windowVisibleFrame.left += cutoutInsets.left;
        windowVisibleFrame.top += cutoutInsets.top;
        windowVisibleFrame.right -= cutoutInsets.right;
        windowVisibleFrame.bottom -= cutoutInsets.bottom;
        return windowVisibleFrame;
    }

    @RequiresApi(api = 28)
    public final Rect getCutoutInsets(Activity activity) {
        DisplayCutout displayCutout = getDisplayCutout(activity);
        if (displayCutout == null) {
            // A missing cutout gives an empty Rect, so getSafeInsets can subtract it without a
            // null check.
            return new Rect();
        }
        return new Rect(
                displayCutout.getSafeInsetLeft(),
                displayCutout.getSafeInsetTop(),
                displayCutout.getSafeInsetRight(),
                displayCutout.getSafeInsetBottom()
        );
    }

    // Picks a brand-specific helper by the upper-case device brand
    @RequiresApi(api = 26)
    public final NavBarHelper getRomHelper() {
        String brand = getBrand();
        Locale locale = Locale.ROOT;
        if (brand == null) {
            // A null brand raises a NullPointerException with a decoded message before any
            // upper-casing.
            throw new NullPointerException(StringDecoder.decodeStringResource(new byte[]{}, 124));
        }
        // Locale.ROOT keeps the upper-casing independent of the device's language setting.
        String upperCase = brand.toUpperCase(locale);

        // Each hash case is confirmed with equals, so a brand with a colliding hash still falls
        // through to the default helper.
        switch (upperCase.hashCode()) {
            case -1706170181:
                if (upperCase.equals(StringDecoder.decodeStringResource(new byte[]{}, 219))) {
                    return new CutoutInsetsProvider();
                }
                break;
            case 2432928:
                if (upperCase.equals(StringDecoder2.decodeStringResource(new byte[]{}, 174))) {
                    return new ReflectionInsetsLoader();
                }
                break;
            case 2634924:
                if (upperCase.equals(StringDecoder.decodeStringResource(new byte[]{}, 169))) {
                    return new ReflectiveNavBarChecker();
                }
                break;
            case 2141820391:
                if (upperCase.equals(StringDecoder.decodeStringResource(new byte[]{}, 208))) {
                    return new FeatureNavBarChecker();
                }
                break;
        }
        // Any brand matching no case gets the base NavBarHelper.
        return new NavBarHelper();
    }

    public final Rect getWindowVisibleFrame(Activity activity) {
        Rect rect = new Rect();
        Window window = activity.getWindow();
        // Fills rect with the visible display area that this window is positioned in.
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect;
    }

    @RequiresApi(api = 28)
    public final DisplayCutout getDisplayCutout(Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();

        WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
        // Root insets stay null until the decor view is attached, so earlier calls report no
        // cutout.
        if (rootWindowInsets == null) {
            return null;
        }
        return rootWindowInsets.getDisplayCutout();
    }

    public final String getBrand() {
        return Build.BRAND;
    }

    @RequiresApi(api = 26)
    public final Rect getNotchInsets(Activity activity) throws IllegalAccessException, InvocationTargetException {
        NavBarHelper romHelper = getRomHelper();
        // The helper's rect is used only when it reports a nav bar; otherwise the insets are
        // empty.
        if (romHelper.hasNavBar(activity)) {
            return romHelper.getNavBarRect(activity);
        }
        return new Rect();
    }
}
