/*
 * Parses the yike platform's JSON reply and logs the raw body under the YiKe tag. A successful
 * result is converted with YikeAdHelper.toMgcAdList, which needs the stored Context, before one
 * report reaches the caller's AdLoadCallback.
 */
package com.pelnefen.game.base.ad.request;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.ad.bean.yike.YikeAdResult;
import com.pelnefen.game.base.ad.helper.YikeAdHelper;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

final class YikeCallback implements okhttp3.Callback {
    final AdLoadCallback callback;
    /**
     * Passed through from postAdRequest only for the conversion step.
     */
    final Context context;

    YikeCallback(AdLoadCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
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
            // An IOException while reading the body is not caught and leaves through the throws
            // clause, so the callback hears nothing in that case.
            String data = response.body().string();
            Log.d("YiKe", "recieve yike ad: " + data);
            Gson gson = new Gson();
            YikeAdResult result = gson.fromJson(data, new YikeTypeToken(this).getType());
            // Here code 0 means success, unlike the AdView callbacks, which test for res equal to
            // 1; an empty converted list still goes to onError.
            if (result.code == 0) {
                List<MgcAdBean> adBeans = YikeAdHelper.toMgcAdList(context, result);
                if (!adBeans.isEmpty()) {
                    if (callback != null) {
                        callback.onSuccess(adBeans);
                    }
                } else {
                    if (callback != null) {
                        callback.onError("\u5E7F\u544A\u6570\u636E\u5F02\u5E38");
                    }
                }

            } else if (callback != null) {
                callback.onError("无合适广告");
            }
        } catch (RuntimeException e) {
            // Malformed or empty JSON becomes 广告数据异常 without printing the stack trace.
            if (callback != null) {
                callback.onError("广告数据异常");
            }
        }
    }
}
