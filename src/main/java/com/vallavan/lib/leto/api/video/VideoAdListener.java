/*
 * Handles a direct rewarded video request for RewardedVideoModule. A non-empty reply makes the
 * first bean the playable ad at once, marked finalAdFrom 3, then plays it and saves it under
 * "AD_VIDEO". An empty reply or an error resets the module's flags, closes the loading dialog and
 * sends the message to the game.
 */
package com.vallavan.lib.leto.api.video;

import com.google.gson.Gson;
import com.vallavan.lib.leto.log.LetoLog;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.ad.request.AdLoadCallback;
import com.pelnefen.game.base.util.DialogUtil;
import com.pelnefen.game.base.util.GameUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * load video ad listener
 */
final class VideoAdListener implements AdLoadCallback {

    final RewardedVideoModule owner;

    VideoAdListener(RewardedVideoModule rewardedVideoModule) {
        this.owner = rewardedVideoModule;
    }

    @Override
    public void onSuccess(List<MgcAdBean> list) {
        if (list != null && list.size() > 0) {
            owner.adLoaded = true;
            owner.adLoading = false;
            owner.mgcAd = list.get(0);
            owner.mgcAd.width = 640;
            owner.mgcAd.height = 360;
            // The value 3 makes RewardedVideoCallback.onLink report an error instead of retrying
            // other sources for this ad.
            owner.mgcAd.finalAdFrom = 3;
            owner.playRewardedVideo();
            //store into local file
            GameUtil.saveJson(owner.context, new Gson().toJson(owner.mgcAd), "AD_VIDEO");
        } else {
            // A null or empty list is handled as an error with a fixed message.
            onError("无广告");
        }
    }

    @Override
    public void onError(String s) {
        owner.adLoaded = false;
        owner.adLoading = false;
        owner.showRequested = false;
        owner.adPlaying = false;
        DialogUtil.dismissDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errMsg", s);
            // The post happens inside the try block, so if put throws, no event is sent and only
            // the log line is written.
            RewardedVideoModule.HANDLER.post(new VideoAdErrorRunnable(this, jsonObject));
        } catch (Exception e) {
            LetoLog.e("JsApi", "checkSession failed, assemble exception message to json error!");
        }
    }
}
