/*
 * Reacts to the buttons of the video ad dialog for RewardedVideoModule. Closing the dialog, or
 * leaving it for details, resets the module's flags and VideoAdController and then tells the game
 * the video closed, with isEnded true or false. A link error either reports error 1003 or starts
 * another load.
 */
package com.vallavan.lib.leto.api.video;

import com.pelnefen.game.base.util.DialogUtil;

import com.vallavan.lib.leto.api.video.ad.VideoAdDialogBuilder.AdDialogListener;

import org.json.JSONException;
import org.json.JSONObject;

final class RewardedVideoCallback implements AdDialogListener {

    final RewardedVideoModule owner;

    RewardedVideoCallback(RewardedVideoModule rewardedVideoModule) {
        this.owner = rewardedVideoModule;
    }

    @Override
    public void onDetail() {
        owner.showRequested = false;
        owner.adPlaying = false;
        owner.adLoaded = false;
        owner.adLoading = false;
        VideoAdController.getInstance(owner.context).resetState();
        RewardedVideoModule.HANDLER.post(new RewardedVideoCloseFalseRunnable(this));
    }

    @Override
    public void onClose() {
        owner.showRequested = false;
        owner.adLoaded = false;
        owner.adLoading = false;
        owner.adPlaying = false;
        VideoAdController.getInstance(owner.context).resetState();
        RewardedVideoModule.HANDLER.post(new RewardedVideoCloseTrueRunnable(this));
    }

    @Override
    public void onLink(String errorMessage) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
        owner.adLoaded = false;
        // adLoading is set while a reload is attempted below, and the 1003 branch clears it again.
        owner.adLoading = true;
        owner.adPlaying = false;
        // finalAdFrom 3 marks a bean that VideoAdListener loaded directly, so the error goes to
        // the game with code 1003. Other sources show a loading dialog and retry through
        // tryLoadPlatformAd and then loadFallbackAd. mgcAd must be set.
        if (owner.mgcAd.finalAdFrom == 3) {
            owner.showRequested = false;
            owner.adLoading = false;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("errMsg", errorMessage);
                jsonObject.put("errCode", "1003");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RewardedVideoModule.HANDLER.post(new RewardedVideoErrorRunnable(this, jsonObject));
        } else {
            DialogUtil.showDialog(owner.context, "");
            if (!owner.tryLoadPlatformAd()) {
                owner.loadFallbackAd();
            }
        }
    }
}
