/*
 * Builds AdView query strings and enqueues GET requests through HttpUtil, one method per ad form.
 * Each reply arrives later on its own okhttp callback class for banner, video or interstitial,
 * which parses it and reports MgcAdBean items or an error to the caller's AdLoadCallback. All
 * three methods start from AdRequestHelper.buildParams and then add the position id, the pt value
 * and the width and height for that form.
 */
package com.pelnefen.game.base.ad.request;

import android.content.Context;

import com.pelnefen.game.base.ad.helper.AdRequestHelper;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.HttpUtil;

import java.util.Map;

import okhttp3.Request;

/**
 * 直接向广告平台请求
 * 采用的是AdView的广告
 */
public final class AdRequester {
    /**
     * Banner and video requests go to this AdView endpoint, the setting "leto.adview.url" read at
     * each request. loadInterstitial uses SdkApi.getAd() instead.
     */
    private static String adViewUrl() {
        return System.getProperty("leto.adview.url", "https://open.adview.cn/agent/openRequest.do");
    }

    /**
     * Banner
     *
     * @param context
     * @param posId
     * @param callback 拉取广告的回调
     */
    public static void loadBanner(final Context context, final String mediaId, final String posId, final AdLoadCallback callback) {
        // posId, pt, w and h are put after buildParams returns, so for these keys they replace
        // whatever buildParams already put there.
        Map<String, String> params = AdRequestHelper.buildParams(context, mediaId, "YOUR_ADVIEW_APP_KEY");
        params.put("posId", posId);
        params.put("pt", "0");
        params.put("w", "320");
        params.put("h", "50");

        try {
            HttpUtil.enqueue(new Request.Builder().get().url(HttpUtil.buildUrl(adViewUrl(), params)).build(), new AdViewBannerCallback(callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 激励视频
     *
     * @param context
     * @param posId
     * @param callback 拉取广告的回调
     */
    public static void loadVideo(final Context context, final String mediaId, final String posId, final AdLoadCallback callback) {
        Map<String, String> params = AdRequestHelper.buildParams(context, mediaId, "YOUR_ADVIEW_APP_KEY");
        params.put("posId", posId);
        params.put("pt", "5");
        params.put("w", "640");
        params.put("h", "360");

        try {
            HttpUtil.enqueue(new Request.Builder().get().url(HttpUtil.buildUrl(adViewUrl(), params)).build(), new AdViewVideoCallback(callback));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError("无合适广告");
        }
    }

    /**
     * 插屏视频
     *
     * @param context
     * @param callback 拉取广告的回调
     */
    public static void loadInterstitial(final Context context, final String gameId, final AdLoadCallback callback) {
        // Interstitials go to SdkApi.getAd() rather than adViewUrl(). They use fixed app id, key
        // and posId values, and the caller's gameId is added as gameid.
        String requestUrl = SdkApi.getAd();
        Map<String, String> params = AdRequestHelper.buildParams(context, "YOUR_ADVIEW_APP_ID", "YOUR_ADVIEW_APP_KEY");
        params.put("gameid", gameId);
        params.put("posId", "YOUR_ADVIEW_POS_ID");
        params.put("pt", "4");
        params.put("w", "640");
        params.put("h", "960");
        try {
            HttpUtil.enqueue(new Request.Builder().get().url(HttpUtil.buildUrl(requestUrl, params)).build(), new AdViewInterstitialCallback(callback));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError("无合适广告");
        }
    }


}
