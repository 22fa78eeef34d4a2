/*
 * Collects device identifiers and display facts as static helpers: telephony IDs on API level 28
 * and below, the secure Android ID, the first non-loopback local address and the MAC address of
 * its interface, a device-type key, and screen size or cutout insets. Most lookups that can fail
 * return a fallback (empty string, null, zero size or a decoded default), while getAndroidId,
 * hasCutout and getWindowRect pass their calls straight through. getMacAddress relies on
 * getLocalIpAddress to pick the interface it reads.
 */
package app.config.host;

import app.sdk.core.utils.device.DeviceUtil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import app.ads.sdk.manager.DisplayCutoutHelper;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public final class DeviceInfo {

    @SuppressLint("HardwareIds")
    public static String getImsi(final Context context) {

        // Identifiers are only read on API level 28 or lower; above that, or when the decoded
        // permission is not granted, the method returns an empty string.
        if (android.os.Build.VERSION.SDK_INT <= 28) {

            if (ContextCompat.checkSelfPermission(context, StringDecoder.decode(new byte[]{}, 43)) == PackageManager.PERMISSION_GRANTED) {
                try {
                    final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 247));

                    // A null subscriber ID falls through to the empty string, and any exception
                    // from the service lookup or the calls is printed and also yields the empty
                    // string.
                    if (null != telephonyManager.getSubscriberId())
                        return telephonyManager.getSubscriberId();

                } catch (Exception e) {

                    System.out.println(e.toString());
                }
            }
        }
        return "";

    }

    /**
     * Delegates to DisplayCutoutHelper and lets its reflection exceptions reach the caller.
     */
    public static boolean hasCutout(Activity activity) throws IllegalAccessException, InvocationTargetException {
        return DisplayCutoutHelper.hasCutout(activity);
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(final Context context) {

        // Starts empty, so a newer API level, a denied permission or a swallowed exception all
        // return "".
        String deviceId = "";
        if (android.os.Build.VERSION.SDK_INT <= 28) {

            if (ContextCompat.checkSelfPermission(context, StringDecoder.decode(new byte[]{}, 68)) == PackageManager.PERMISSION_GRANTED) {
                try {

                    final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 65));

                    // On API below 26 the branch below repeats this read; on 26 to 28 the value is
                    // replaced by getImei, or by getMeid's result, stored without a null check,
                    // when the IMEI is null.
                    if (null != telephonyManager.getDeviceId())
                        deviceId = telephonyManager.getDeviceId();

                    int sdkInt = android.os.Build.VERSION.SDK_INT;

                    if (sdkInt < 26) {

                        if (null != telephonyManager.getDeviceId())
                            deviceId = telephonyManager.getDeviceId();

                    } else {

                        if (null != telephonyManager.getImei())
                            deviceId = telephonyManager.getImei();
                        else
                            deviceId = telephonyManager.getMeid();
                    }
                } catch (Exception e) {

                }
            }
        }
        return deviceId;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(final Context context) {

        // Reads a Settings.Secure value under a decoded key, with no permission or version check,
        // and returns it as is.
        return Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, 152));
    }


    /**
     * get the ip address from device
     *
     * @return InetAddress
     */
    public static InetAddress getLocalIpAddress() {
        // Walks each interface and each of its addresses in enumeration order, returning the first
        // one that is not loopback and whose host string lacks a decoded substring; returns null
        // if none matches or listing the interfaces throws SocketException.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.getHostAddress().contains(StringDecoder2.decode(new byte[]{}, 179))) {
                        return inetAddress;
                    }
                }
            }
        } catch (SocketException ignored) {
            ignored.printStackTrace();
        }
        return null;
    }


    /**
     * Picks one of two decoded constant strings by whether DeviceUtil treats the context as a
     * tablet.
     */
    public static String getDeviceKey(Context context) {
        if (DeviceUtil.isTablet(context)) {
            return StringDecoder2.decode(new byte[]{}, 223);
        }
        return StringDecoder2.decode(new byte[]{}, 117);
    }

    public static IntPair getScreenSize(Context context) {
        IntPair screenSize = new IntPair(0, 0);

        // An Activity is measured by its decor view's visible display frame, which can be smaller
        // than the full display; other contexts use the default display's metrics, and the size
        // stays 0x0 if the window service is unavailable.
        if (context instanceof Activity) {
            Rect rectangle = new Rect();
            Window window = ((Activity) context).getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);

            int screenWidth = rectangle.width();
            int screenHeight = rectangle.height();
            screenSize = new IntPair(screenWidth, screenHeight);
        } else {
            WindowManager wm = (WindowManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 180));

            if (wm != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(displayMetrics);

                screenSize = new IntPair(displayMetrics.widthPixels, displayMetrics.heightPixels);
            }
        }
        return screenSize;
    }

    public static String getMacAddress() {
        String defaultMacAddress = StringDecoder2.decode(new byte[]{}, 232);
        try {
            // A null address from getLocalIpAddress or an interface without a hardware address
            // makes a later call throw, which is caught so the decoded default is returned.
            InetAddress localInetAddress = getLocalIpAddress();
            NetworkInterface network = NetworkInterface.getByInetAddress(localInetAddress);
            byte[] macAddress = network.getHardwareAddress();

            StringBuilder res = new StringBuilder();
            for (int i = 0; i < macAddress.length; i++) {
                if (i != 0) {
                    res.append(':');
                }
                // Masking with 0xFF maps negative bytes to 0 to 255, and single digits are padded:
                // 0x0A gives "a", then "0a"; bytes {0x0A, 0xFF} end as "0A:FF" after joining and
                // uppercasing.
                String s = Integer.toHexString(macAddress[i] & 0xFF);
                res.append(s.length() == 1 ? 0 + s : s);
            }

            return res.toString().toUpperCase();
        } catch (Exception ignored) {
        }

        return defaultMacAddress;
    }

    /**
     * Returns the cutout safe insets from DisplayCutoutHelper as a Rect, propagating its
     * reflection exceptions.
     */
    public static Rect getWindowRect(Activity activity) throws IllegalAccessException, InvocationTargetException {
        return DisplayCutoutHelper.getSafeInsets(activity);
    }
}
