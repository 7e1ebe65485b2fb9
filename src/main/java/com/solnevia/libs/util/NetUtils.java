/*
 * Reports whether the active network is connected, and classifies it as none, Wi-Fi or a mobile
 * generation using NetStateChangeReceiver's NETWORK_* constants. Both public checks go through
 * activeNetwork. That yields null when the connectivity service is missing, and null is treated as
 * no network.
 */
package com.solnevia.libs.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.solnevia.xuesitang.receiver.NetStateChangeReceiver;

/**
 * Connectivity checks on the active network.
 */
public final class NetUtils {
    private NetUtils() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * The kind of the active network as one of NetStateChangeReceiver's NETWORK_* values.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NetStateChangeReceiver.NETWORK_NONE;
        }
        // Any connected non-mobile type, Ethernet included, is reported as Wi-Fi.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetStateChangeReceiver.NETWORK_WIFI;
        }
        // Only mobile networks reach this switch, which classifies them by radio subtype.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetStateChangeReceiver.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetStateChangeReceiver.NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetStateChangeReceiver.NETWORK_5G;
            // Subtypes not listed here, such as UMTS, HSPA or NETWORK_TYPE_UNKNOWN, all fall to
            // 3G.
            default:
                return NetStateChangeReceiver.NETWORK_3G;
        }
    }
}
