/*
 * Fetches ad settings from the SDK backend over RxVolley: requestPolicy posts a device and app
 * description and hands the decoded MgcAdPolicy to a PolicyCallback through PolicyDecodeCallback,
 * while requestDefaultVideo posts only the app id and passes the decoded AdView result to an
 * AdLoadCallback through AdViewDecodeCallback, which converts it to MgcAdBean items. Both
 * serialize a request bean with Gson into HttpParamsBuild and set up the decode callback with no
 * loading display before posting.
 */
package com.pelnefen.game.base.ad.request;

import android.content.Context;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.ad.bean.MgcAdPolicy;
import com.pelnefen.game.base.ad.bean.MgcAdPolicyRequestBean;
import com.pelnefen.game.base.ad.bean.adview.AdViewAdResult;
import com.pelnefen.game.base.bean.BaseRequestBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.DeviceUtil;

public final class AdConfigLoader {
    public interface PolicyCallback {
        void onPolicyLoaded(MgcAdPolicy adPolicy);
    }

    /**
     * Any exception while building or posting is only printed, and the listener is then never
     * called, so callers must not wait on it for a result.
     */
    public static void requestPolicy(final Context context, final PolicyCallback listener) {
        try {
            MgcAdPolicyRequestBean requestModel = new MgcAdPolicyRequestBean();
            requestModel.setType(1);
            requestModel.setDevice(DeviceUtil.getDeviceBean(context));
            requestModel.setPackagename(context.getPackageName());
            // MGC_APPID is read with getMetaIntValue and sent as its decimal string, while
            // requestDefaultVideo reads the same key with getMetaStringValue.
            requestModel.setApp_id(String.valueOf(BaseAppUtil.getMetaIntValue(context, "MGC_APPID")));

            HttpParamsBuild build = new HttpParamsBuild(new Gson().toJson(requestModel));
            HttpCallbackDecode<MgcAdPolicy> callback = new PolicyDecodeCallback(context, listener);
            callback.setShowTs(false);
            callback.setLoadingCancel(false);
            callback.setShowLoading(false);
            callback.setLoadMsg("获取数据...");

            RxVolley.post(SdkApi.getAdInfo(), build.getHttpParams(), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void requestDefaultVideo(final Context context, final AdLoadCallback callback) {
        try {
            BaseRequestBean requestModel = new BaseRequestBean();
            requestModel.setApp_id(BaseAppUtil.getMetaStringValue(context, "MGC_APPID"));

            HttpParamsBuild build = new HttpParamsBuild(new Gson().toJson(requestModel));
            HttpCallbackDecode<AdViewAdResult> decodeCallback = new AdViewDecodeCallback(context, callback);
            decodeCallback.setShowTs(false);
            decodeCallback.setLoadingCancel(false);
            decodeCallback.setShowLoading(false);
            decodeCallback.setLoadMsg("获取数据...");


            RxVolley.post(SdkApi.getDefaultVideo(), build.getHttpParams(), decodeCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
