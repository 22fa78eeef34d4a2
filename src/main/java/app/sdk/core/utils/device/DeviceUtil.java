/*
 * Static helpers that read device and app state from an Android Context: screen size class, app
 * resources, manifest meta-data and the active network type. They also switch a window to
 * immersive full-screen and do rounded decimal division. Most lookups return 0 or an empty string
 * instead of throwing when the context is null or the data is missing.
 */
package app.sdk.core.utils.device;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import java.math.BigDecimal;
import java.util.Locale;

import app.common.text.codec.impl.StringDecoder;
import app.common.text.codec.impl.TextDecoder;

public final class DeviceUtil {

    /**
     * 判断是否是平板
     */
    public static boolean isTablet(Context context) {
        // Only the size bits are compared with LARGE, so large and xlarge screens both count as
        // tablets, while small and normal screens do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 获取预设资源的id，context为空时返回0
     */
    public static int getPresetResourceId(Context context) {
        // Goes through getResourceId, so it also returns 0 when the package or the named resource
        // cannot be found.
        return context != null ? getResourceId(context, TextDecoder.decode(new byte[0], 182), StringDecoder.decode(new byte[0], 31)) : 0;
    }

    public static void setImmersiveMode(Activity activity) {
        // The sticky immersive flag needs API 19, so on older versions the window is left
        // unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
            View decorView = activity.getWindow().getDecorView();
            int option =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            // These flags replace the view's current system UI visibility flags rather than adding
            // to them.
            decorView.setSystemUiVisibility(option);
        }
    }

    /**
     * 通过meta-data获取的数据，返回空字符串而不是null
     */
    public static String getMetaData(Context context, String key) {
        String info = "";
        try {
            ApplicationInfo applicationInfo = context
                    .getPackageManager()
                    .getApplicationInfo(
                            context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // If the app has no meta-data bundle, metaData is null and the resulting exception is
            // caught below, so the empty string is returned.
            if (applicationInfo.metaData.get(key) != null) {
                // Joining with an empty string turns values that are not strings, such as integers
                // or booleans, into their text form.
                info = applicationInfo.metaData.get(key) + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public static double divide(double number, double divisor, int scale) {
        // Going through Double.toString keeps the short decimal form, so 0.1 becomes exactly 0.1
        // rather than its binary expansion.
        BigDecimal bigDecimal = new BigDecimal(Double.toString(number));
        BigDecimal bigDecimal2 = new BigDecimal(Double.toString(divisor));
        // Rounds half up at the given scale: divide(1, 3, 2) gives 0.33 and divide(2, 3, 2) gives
        // 0.67. A zero divisor throws ArithmeticException.
        return bigDecimal.divide(bigDecimal2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 获取网络类型
     */
    public static String getNetworkType(Context context) {
        String networkType = "";
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(TextDecoder.decode(new byte[0], 239));
            NetworkInfo info = cm.getActiveNetworkInfo();
            // When there is no active network, or it is neither connected nor connecting, the
            // result is the empty string.
            if (info == null || !info.isConnectedOrConnecting()) {
                return "";
            }

            String typeName = info.getTypeName();
            // Matches on the lowercased type name; any other type falls through to the subtype
            // switch, which refines the label only for the subtypes listed.
            if (typeName.toLowerCase(Locale.ROOT).equals(StringDecoder.decode(new byte[0], 194))) {
                networkType = TextDecoder.decode(new byte[0], 197);
            } else {
                networkType = StringDecoder.decode(new byte[0], 223);
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        networkType = StringDecoder.decode(new byte[0], 12);
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        networkType = StringDecoder.decode(new byte[0], 33);
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        networkType = TextDecoder.decode(new byte[0], 68);
                        break;
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        networkType = TextDecoder.decode(new byte[0], 190);
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        networkType = StringDecoder.decode(new byte[0], 85);
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        networkType = StringDecoder.decode(new byte[0], 239);
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        networkType = StringDecoder.decode(new byte[0], 74);
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        networkType = StringDecoder.decode(new byte[0], 144);
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        networkType = TextDecoder.decode(new byte[0], 94);
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        networkType = TextDecoder.decode(new byte[0], 191);
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        networkType = StringDecoder.decode(new byte[0], 213);
                        break;
                    default:
                        // Any subtype not listed keeps the default label set before the switch.
                        break;
                }
            }
        }
        return networkType;
    }

    public static int getResourceId(Context context, String resourceName, String resourceType) {
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                Resources res = packageManager.getResourcesForApplication(context.getPackageName());
                // getIdentifier returns 0 when no resource has that name and type, the same result
                // as the other failure paths.
                return res.getIdentifier(resourceName, resourceType, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            return 0;
        }
    }
}
