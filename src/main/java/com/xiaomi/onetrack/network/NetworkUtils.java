/*
 * Reports device connectivity for the SDK from the active NetworkInfo that ConnectivityManager
 * returns. isNetworkConnected reads the app context from AppContext and counts a connecting
 * network as connected. getNetType takes a caller's Context, requires a fully connected network,
 * and maps Wi-Fi, Ethernet or the mobile subtype onto a OneTrack.NetType value. Both methods catch
 * every Exception, log it, and fall back to false or UNKNOWN instead of throwing.
 */
package com.xiaomi.onetrack.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.util.Logger2;

import app.guard.strings.codec.decode.StringDecoder;
import app.guard.strings.codec.decode.StringDecoder2;

public class NetworkUtils {

    private static final String logTag = null;

    /**
     * These subtype values are matched in getNetType's switch alongside the TelephonyManager
     * constants, and each maps to the generation of the case group it sits in; for example, 20
     * gives MOBILE_5G.
     */
    private static final int NETWORK_TYPE_GSM = 16;
    private static final int NETWORK_TYPE_TD_SCDMA = 17;
    private static final int NETWORK_TYPE_IWLAN = 18;
    private static final int NETWORK_TYPE_LTE_CA = 19;
    private static final int NETWORK_TYPE_NR = 20;

    /**
     * 判断网络是否连接
     *
     * @return boolean true：可访问
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected() {
        Context context = AppContext.getContext();
        // Without an application context there is no ConnectivityManager to ask, so the network is
        // reported as unavailable.
        if (context == null) {
            return false;
        }
        try {
            // The service name is produced at run time and the cast assumes it yields a
            // ConnectivityManager; a failed lookup or cast lands in the catch and the method
            // returns false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.downloader(new byte[]{}, 148));
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // No active network gives a null NetworkInfo, which falls through to false.
            if (networkInfo != null) {
                // Counting the connecting state as reachable makes this looser than getNetType,
                // which reports NOT_CONNECTED until isConnected is true.
                return networkInfo.isConnectedOrConnecting();
            }
        } catch (Exception e) {
            Logger2.info(StringDecoder.downloader(new byte[]{}, 191), StringDecoder.downloader(new byte[]{}, 2));
        }
        return false;
    }

    /**
     * A null context throws inside the try and, like any other failure, is logged and returns
     * UNKNOWN.
     */
    public static OneTrack.NetType getNetType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.downloader(new byte[]{}, 208));
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if ((networkInfo == null) || (!networkInfo.isConnected())) {
                return OneTrack.NetType.NOT_CONNECTED;
            }

            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return OneTrack.NetType.WIFI;
            }

            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // For example, an LTE subtype returns MOBILE_4G and NETWORK_TYPE_GSM (16) returns
                // MOBILE_2G. A subtype absent from every case returns UNKNOWN without reaching the
                // Ethernet check.
                switch (networkInfo.getSubtype()) {
                case android.telephony.TelephonyManager.NETWORK_TYPE_GPRS:
                case android.telephony.TelephonyManager.NETWORK_TYPE_EDGE:
                case android.telephony.TelephonyManager.NETWORK_TYPE_CDMA:
                case android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT:
                case android.telephony.TelephonyManager.NETWORK_TYPE_IDEN:
                case NETWORK_TYPE_GSM:
                    return OneTrack.NetType.MOBILE_2G;

                case android.telephony.TelephonyManager.NETWORK_TYPE_UMTS:
                case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0:
                case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A:
                case android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA:
                case android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA:
                case android.telephony.TelephonyManager.NETWORK_TYPE_HSPA:
                case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B:
                case android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD:
                case android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP:
                case NETWORK_TYPE_TD_SCDMA:
                    return OneTrack.NetType.MOBILE_3G;

                case android.telephony.TelephonyManager.NETWORK_TYPE_LTE:
                case NETWORK_TYPE_IWLAN:
                case NETWORK_TYPE_LTE_CA:
                    return OneTrack.NetType.MOBILE_4G;

                case NETWORK_TYPE_NR: // 5G 网络
                    return OneTrack.NetType.MOBILE_5G;
                default:
                    return OneTrack.NetType.UNKNOWN;
                }
            }

            if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return OneTrack.NetType.ETHERNET;
            }
        }
        catch (Exception e) {
            Logger2.error(StringDecoder.downloader(new byte[]{}, 57), StringDecoder2.timer(new byte[]{}, 230), e);
        }

        // Connected networks of any other type, and any exception above, end here as UNKNOWN.
        return OneTrack.NetType.UNKNOWN;
    }
}
