/*
 * Reads the device's last cached position from the system location service without starting a new
 * location request, so the result may be stale or absent.
 */
package com.pelnefen.game.base.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationUtil {

    /**
     * 最后一次已知位置；gps 为 true 时取 GPS，否则取网络定位。没有位置或没有权限时返回 null
     */
    public static Location getLocation(Context context, boolean gps) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        try {
            // A missing location permission surfaces as SecurityException, caught below, so
            // callers only have to handle null.
            return lm.getLastKnownLocation(gps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }
}
