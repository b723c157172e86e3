/*
 * Runs on HANDLER after BannerAdApi.notifyLoadFailed and sends the prepared error JSON to the game
 * page as onAppBannerAdError; the owner's context must be a LetoActivity.
 */
package com.vallavan.lib.leto.api.video;

import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONObject;

final class BannerAdErrorNotifier implements Runnable {

    private final BannerAdApi owner;
    private final JSONObject json;

    BannerAdErrorNotifier(BannerAdApi bannerAdApi, JSONObject json) {
        this.owner = bannerAdApi;
        this.json = json;
    }

    @Override
    public void run() {
        LetoActivity activity = (LetoActivity) this.owner.context;
        activity.notifyEvent("onAppBannerAdError", this.json.toString(), 0);
    }
}
