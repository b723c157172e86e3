/*
 * Builds the parameters an AdView request sends and unwraps its reply. buildParams gathers app
 * identity and device, network, screen and optional location facts into a map the caller extends.
 * toMgcAdList hands back the reply's ad list without conversion.
 */
package com.pelnefen.game.base.ad.helper;

import android.content.Context;
import android.location.Location;
import android.os.Build;

import com.pelnefen.game.base.ad.bean.adview.AdViewAdResult;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.LocationUtil;
import com.pelnefen.game.base.util.NetworkUtil;
import com.vallavan.lib.leto.utils.DeviceInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AdView 请求的参数与回答的转换
 */
public final class AdRequestHelper {

    /**
     * 请求带的应用与设备信息，调用方再加上广告位与尺寸
     */
    public static Map<String, String> buildParams(Context context, String appId, String appKey) {
        // A HashMap, so the order of entries, and thus of parameters in any query built from it,
        // is unspecified.
        Map<String, String> params = new HashMap<String, String>();
        params.put("appId", appId);
        params.put("appKey", appKey);
        params.put("packName", context.getPackageName());
        params.put("appName", BaseAppUtil.getAppName(context, context.getPackageName()));
        // Concatenating with "" turns the version code into text.
        params.put("verCode", "" + DeviceInfoUtil.getVersionCode(context.getPackageName(), context));
        params.put("os", "android");
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("deviceVendor", DeviceInfoUtil.getDeviceVendor());
        params.put("deviceVersion", Build.MODEL);
        // Helper values may be null; HttpUtil.buildUrl would send such a value as empty.
        params.put("imei", DeviceInfoUtil.getImei(context));
        params.put("androidId", DeviceInfoUtil.getAndroidId(context));
        params.put("mac", NetworkUtil.getMacAddress(context));
        params.put("carrier", NetworkUtil.getOperator(context));
        params.put("conn", NetworkUtil.getNetworkType(context));
        params.put("screenWidth", DeviceInfoUtil.getScreenWidth(context));
        params.put("screenHeight", DeviceInfoUtil.getScreenHeight(context));
        params.put("ua", DeviceInfoUtil.getUserAgent(context));
        // When no location is available, lat and lon are left out rather than sent empty.
        Location loc = LocationUtil.getLocation(context, false);
        if (loc != null) {
            params.put("lat", String.valueOf(loc.getLatitude()));
            params.put("lon", String.valueOf(loc.getLongitude()));
        }
        return params;
    }

    /**
     * 回答里的广告即 MgcAdBean
     */
    public static List<MgcAdBean> toMgcAdList(AdViewAdResult result) {
        // Returns the reply's own list, not a copy, so changes to it show in the result object; a
        // missing list becomes a new empty one.
        return result.ads != null ? result.ads : new ArrayList<MgcAdBean>();
    }
}
