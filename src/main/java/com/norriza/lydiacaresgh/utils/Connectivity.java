/*
 * Static helpers that read the active network from ConnectivityManager. They answer whether the
 * network is connected, whether it is Wi-Fi or mobile, and whether it counts as fast. Every method
 * goes through getNetworkInfo and treats a null result as not connected.
 */
package com.norriza.lydiacaresgh.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Answers about the active network, read from ConnectivityManager.
 */
public class Connectivity {

    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is unavailable or no network is active; every caller checks for
        // null before use.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        // A network that exists but is still connecting or disconnected yields false.
        return info != null && info.isConnected();
    }

    public static boolean isConnectedWifi(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        // All three conditions must hold, so a connected mobile network or a Wi-Fi network still
        // connecting both give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isConnectedMobile(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Wi-Fi is fast; a mobile network is fast unless it is one of the 2G kinds.
     */
    public static boolean isConnectedFast(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return false;
        }
        // Any connected type other than mobile counts as fast, not only Wi-Fi.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        // The mobile subtype decides: EDGE matches a case and gives false, while LTE or any
        // subtype not listed falls to default and gives true.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            default:
                return true;
        }
    }
}
