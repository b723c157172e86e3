/*
 * Requests ads from the platform configured under yike in AdManager. requestBannerAd and
 * requestVideoAd look up that config and pick the banner or video position id and token.
 * postAdRequest then builds a JSON description of the app, device, network and location, signs it
 * and enqueues a POST through HttpUtil. YikeCallback handles the reply.
 */
package com.pelnefen.game.base.ad.request;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vallavan.lib.leto.R;
import com.vallavan.lib.leto.main.LetoActivity;
import com.vallavan.lib.leto.utils.DeviceInfoUtil;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.HttpUtil;
import com.pelnefen.game.base.util.LocationUtil;
import com.pelnefen.game.base.util.MD5;
import com.pelnefen.game.base.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class YikeAdRequester {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private static void postAdRequest(final Context activity, final AdLoadCallback callback, String url, String auth, String adspaceId) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("packName", activity.getPackageName()); // app包名
        String appName;
        if (activity instanceof LetoActivity) {
            appName = ((LetoActivity) activity).getAppConfig().getAppName();

        } else {
            appName = BaseAppUtil.getAppName(activity, activity.getPackageName()); // app名字
        }
        // The app name falls back in order: the LetoActivity config or BaseAppUtil.getAppName,
        // then a packaged string, then the literal Leto if that is empty too.
        if (TextUtils.isEmpty(appName)) {
            appName = activity.getString(R.string.app_name);
        }
        paramsMap.put("appName", TextUtils.isEmpty(appName) ? "Leto" : appName);
        paramsMap.put("verCode", "" + DeviceInfoUtil.getVersionCode(activity.getPackageName(), activity)); // app版本
        paramsMap.put("os", "android"); // 操作系统类型
        paramsMap.put("osVersion", Build.VERSION.RELEASE); // 操作系统版本，如5.0
        // The operator code is reduced to three buckets: 46000, 46002 and 46007 send 1, 46001 and
        // 46006 send 2, and any other value, including null, sends 3.
        String carrierCode = NetworkUtil.getOperator(activity);
        // 运营商
        paramsMap.put("carrier",
                "46000".equals(carrierCode) || "46002".equals(carrierCode)
                        || "46007".equals(carrierCode) ? "1" : ("46001".equals(carrierCode) || "46006"
                        .equals(carrierCode)) ? "2" : "3");
        // Any network type string other than wifi, 2g, 3g or 4g, including null, is sent as 5.
        String networkType = NetworkUtil.getNetworkType(activity);
        // 网络类型，1：wifi，2：2G，3：3G，4：4G，5：其他
        paramsMap.put("conn", "wifi".equals(networkType) ? "1" : "2g".equals(networkType) ? "2" : "3g"
                .equals(networkType) ? "3" : "4g".equals(networkType) ? "4" : "5");
        paramsMap.put("deviceVendor", DeviceInfoUtil.getDeviceVendor()); // 设备供应商
        paramsMap.put("deviceVersion", Build.MODEL); // 设备型号
        // IMEI
        paramsMap.put("imei", DeviceInfoUtil.getImei(activity));

        paramsMap.put("androidId", DeviceInfoUtil.getAndroidId(activity));  // android id
        paramsMap.put("mac", NetworkUtil.getMacAddress(activity));  // MAC地址
        // A non-numeric width or height string makes Integer.parseInt throw, and nothing in this
        // class catches it, so the exception reaches the caller before any request is sent.
        paramsMap.put("screenWidth", Integer.parseInt(DeviceInfoUtil.getScreenWidth(activity))); // 屏幕宽（整型）
        paramsMap.put("screenHeight", Integer.parseInt(DeviceInfoUtil.getScreenHeight(activity)));  // 屏幕高（整型）

        // Without a location fix, lat and lon are both sent as 0.0, so the keys are always
        // present.
        Location loc = LocationUtil.getLocation(activity, false);
        if (loc != null) {
            paramsMap.put("lat", loc.getLatitude()); // 纬度
            paramsMap.put("lon", loc.getLongitude());  // 经度
        } else {
            paramsMap.put("lat", new Double(0)); // 纬度
            paramsMap.put("lon", new Double(0));  // 经度
        }

        paramsMap.put("dpi", "" + activity.getResources().getDisplayMetrics().densityDpi);  // 屏幕像素密度
        paramsMap.put("ua", DeviceInfoUtil.getUserAgent(activity));  // 用户浏览器的 UserAgent

        paramsMap.put("limit", 1);
        paramsMap.put("rt", "c");
        // requestId is the position id followed by the current time in milliseconds, and auth is
        // the upper-cased MD5 of requestId plus the token; for position 123 at time 5000,
        // requestId is 1235000 and the MD5 input is 1235000 followed by the token.
        String requestId = adspaceId + String.valueOf(System.currentTimeMillis());
        paramsMap.put("auth", MD5.md5(requestId + auth).toUpperCase());
        paramsMap.put("requestId", requestId);
        String json = new Gson().toJson(paramsMap);
        RequestBody body = RequestBody.create(JSON_TYPE, json);
        // The User-Agent header carries the same value as the ua field in the body.
        HttpUtil.enqueue(new Request.Builder().url(url)
                .header("User-Agent", DeviceInfoUtil.getUserAgent(activity))
                .header("Content-Type", "application/json")
                .post(body)
                .build(), new YikeCallback(callback, activity));

    }

    public static void requestBannerAd(final Context activity, final AdLoadCallback callback) {
        // A missing yike config is reported at once through callback.onError, so callback must not
        // be null here, and no request is made.
        AdConfig config = AdManager.getInstance().findConfig("yike");
        if (config == null) {
            callback.onError("不支持该平台");
            return;
        }
        String adspaceId = config.getBanner_pos_id();
        postAdRequest(activity, callback, config.url, config.bannerToken, adspaceId);
    }

    public static void requestVideoAd(final Context activity, final AdLoadCallback callback) {
        AdConfig config = AdManager.getInstance().findConfig("yike");
        if (config == null) {
            callback.onError("不支持该平台");
            return;
        }
        String adspaceId = config.getVideo_pos_id();
        postAdRequest(activity, callback, config.url, config.videoToken, adspaceId);

    }
}
