/*
 * Receives load events from the platform banner ads that AdManager creates, and turns them into
 * page events and changes to the owner's state.
 */
package com.vallavan.lib.leto.api.video;

import com.pelnefen.game.base.ad.IAdListener;

import org.json.JSONObject;

final class BannerAdListener implements IAdListener {


    final BannerAdApi owner;

    BannerAdListener(BannerAdApi bannerAdApi) {
        this.owner = bannerAdApi;
    }

    @Override
    public void onFailed(String str) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("errCode", "-1");
            ret.put("errMsg", str);
        } catch (Exception e) {
        }
        BannerAdApi.HANDLER.post(new BannerAdErrorRunnable(this, ret));
    }

    @Override
    public void onPresent() {
    }

    @Override
    public void onAdLoaded(int i) {
        // The flags are set before showIfReady, so the show runnable posted after the load event
        // finds the ad ready when it runs.
        owner.adLoaded = true;
        owner.loading = false;
        BannerAdApi.HANDLER.post(new BannerAdLoadRunnable(this));
        owner.showIfReady();
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onStimulateSuccess() {
    }
}
