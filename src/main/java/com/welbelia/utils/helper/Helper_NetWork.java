/*
 * Classifies the active connection. No connection gives NONE, Wi-Fi gives WIFI, a mobile
 * connection is graded by its radio subtype, and any other connection type reports its own type
 * name. It reads the deprecated NetworkInfo API from ConnectivityManager, which needs the
 * network-state permission.
 */
package com.welbelia.utils.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 網絡類型工具。
 */
public class Helper_NetWork {

    public static final String TYPE_NONE = "NONE";
    public static final String TYPE_WIFI = "WIFI";
    public static final String TYPE_2G = "2G";
    public static final String TYPE_3G = "3G";
    public static final String TYPE_4G = "4G";
    public static final String TYPE_5G = "5G";
    public static final String TYPE_MOBILE = "MOBILE";

    /**
     * 當前連接的網絡類型名稱：WIFI、2G、3G、4G、5G、MOBILE（未知的流動網絡）、其它連接的類型名，
     * 沒有連接時返回 NONE。
     */
    @SuppressWarnings("deprecation")
    public static String getAPNTypeName(Context context) {
        if (context == null) {
            return TYPE_NONE;
        }
        ConnectivityManager lCm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo lInfo = lCm == null ? null : lCm.getActiveNetworkInfo();
        // A network that exists but is not connected, such as one still connecting, counts as
        // NONE.
        if (lInfo == null || !lInfo.isConnected()) {
            return TYPE_NONE;
        }
        switch (lInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return TYPE_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return mobileTypeName(lInfo.getSubtype());
            default:
                // Upper-cased with a fixed English locale, so the result does not change with the
                // device language; a null name reports MOBILE.
                String lName = lInfo.getTypeName();
                return lName == null ? TYPE_MOBILE : lName.toUpperCase(java.util.Locale.ENGLISH);
        }
    }

    /**
     * Maps a TelephonyManager network subtype to a generation; unlisted subtypes, including
     * NETWORK_TYPE_UNKNOWN, give MOBILE.
     */
    static String mobileTypeName(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN is grouped with LTE here.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return TYPE_4G;
            // The NR constant is compiled in as a plain int, so on older devices this case is
            // simply never matched.
            case TelephonyManager.NETWORK_TYPE_NR:
                return TYPE_5G;
            default:
                return TYPE_MOBILE;
        }
    }
}
