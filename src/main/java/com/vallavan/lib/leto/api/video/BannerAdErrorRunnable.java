/*
 * Posted by BannerAdListener.onFailed, it sends the platform's failure message to the game as
 * onAppBannerAdError, reaching the activity through the listener's owner.
 */
package com.vallavan.lib.leto.api.video;

import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONObject;

final class BannerAdErrorRunnable implements Runnable {
    final BannerAdListener parent;
    final JSONObject json;

    BannerAdErrorRunnable(BannerAdListener bannerAdListener , JSONObject json) {
        this.parent = bannerAdListener;
        this.json = json;
    }

    @Override
    public void run() {
        LetoActivity activity = (LetoActivity) parent.owner.context;
        activity.notifyEvent("onAppBannerAdError", this.json.toString(), 0);
    }
}
