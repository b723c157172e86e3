/*
 * Parses the AdView interstitial reply from AdRequester.loadInterstitial and reports the MgcAdBean
 * list or an error message to the caller's AdLoadCallback, skipping every report when that
 * callback is null.
 */
package com.pelnefen.game.base.ad.request;

import com.google.gson.Gson;
import com.pelnefen.game.base.ad.bean.adview.AdViewAdResult;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.ad.helper.AdRequestHelper;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

/**
 * 插屏回调
 */
final class AdViewInterstitialCallback implements okhttp3.Callback {
    final AdLoadCallback callback;

    AdViewInterstitialCallback(AdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {

        if (this.callback != null) {
            this.callback.onError(e.getMessage());
        }
    }

    @Override
    public void onResponse(okhttp3.Call call, Response response) throws IOException {

        try {
            String data = response.body().string();
            Gson gson = new Gson();
            AdViewAdResult result = gson.fromJson(data, new AdViewInterstitialTypeToken(this).getType());
            // Success needs res equal to 1 and a non-empty converted list. A res other than 1
            // gives 无合适广告, and an empty list gives 暂无广告数据异常.
            if (result.res == 1) {
                List<MgcAdBean> adlist = AdRequestHelper.toMgcAdList(result);
                if (adlist.size() > 0) {
                    if (callback != null) {
                        callback.onSuccess(adlist);
                    }
                } else {
                    if (callback != null) {
                        callback.onError("暂无广告数据异常");
                    }
                }

            } else {
                if (callback != null) {
                    callback.onError("无合适广告");
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("无合适广告");
            }
        }
    }
}
