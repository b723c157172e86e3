/*
 * Adapts the SDK's HttpCallbackDecode to AdLoadCallback for the default-video request from
 * AdConfigLoader, converting the decoded AdView result with AdRequestHelper.toMgcAdList.
 */
package com.pelnefen.game.base.ad.request;

import android.content.Context;

import com.pelnefen.game.base.ad.bean.adview.AdViewAdResult;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.ad.helper.AdRequestHelper;
import com.pelnefen.game.base.http.HttpCallbackDecode;

import java.util.List;

final class AdViewDecodeCallback extends HttpCallbackDecode<AdViewAdResult> {
    final AdLoadCallback callback;

    @Override
    public void onDataSuccess(AdViewAdResult data) {
        // Any non-null result is passed on, even when the converted list is empty; only a null
        // result or a failure becomes 无广告.
        if (data != null) {
            List<MgcAdBean> adBeans = AdRequestHelper.toMgcAdList(data);
            if (callback != null) {
                callback.onSuccess(adBeans);
            }
        } else if (callback != null) {
            callback.onError("无广告");
        }
    }

    AdViewDecodeCallback(Context context, AdLoadCallback callback) {
        super(context, null);
        this.callback = callback;
    }

    @Override
    public void onFailure(String strMsg, String errorNo) {
        if (callback != null) {
            callback.onError("无广告");
        }
    }

    @Override
    public void onFinish() {
    }
}
