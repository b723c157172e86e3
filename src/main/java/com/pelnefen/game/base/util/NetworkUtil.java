/*
 * Reports facts about the device's telephony and connectivity as plain strings: the SIM operator
 * code, a coarse network-generation label and the Wi-Fi MAC address. Each method fetches the
 * system service it needs from the given Context and returns null when that service or its data is
 * unavailable. The methods share no state and can be called in any order.
 */
package com.pelnefen.game.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class NetworkUtil {

    /**
     * SIM 卡运营商代码（MCC+MNC），如 46000
     */
    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns null only when the telephony service itself is absent; otherwise it returns
        // whatever the SIM reports.
        return tm == null ? null : tm.getSimOperator();
    }

    /**
     * 当前网络："wifi"、"2g"、"3g"、"4g"，其他为 "other"，无网络为 null
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as no network, so callers get null
        // and not a type.
        if (info == null || !info.isConnected()) {
            return null;
        }
        // Wi-Fi is decided by the connection type; only the remaining connections are classified
        // by their mobile subtype.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Mobile subtypes are grouped by generation; for example, NETWORK_TYPE_HSPAP falls into
        // the 3g group, and IWLAN is grouped with LTE as 4g.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4g";
            // Any subtype not listed yields "other", including technologies newer than LTE and
            // non-Wi-Fi connections whose subtype matches none of these cases.
            default:
                return "other";
        }
    }

    /**
     * Uses the application context for WifiManager, so the lookup is not tied to an Activity's
     * lifetime; it returns null when the Wi-Fi service or its connection info is missing.
     */
    public static String getMacAddress(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        return info == null ? null : info.getMacAddress();
    }
}
