/*
 * Posted by BannerAdListener.onAdLoaded, it tells the game page the banner loaded by sending
 * onAppBannerAdLoad with an empty JSON object.
 */
package com.vallavan.lib.leto.api.video;

import com.vallavan.lib.leto.main.LetoActivity;

final class BannerAdLoadRunnable implements Runnable {
    final BannerAdListener parent;

    BannerAdLoadRunnable(BannerAdListener bannerAdListener) {
        this.parent = bannerAdListener;
    }

    @Override
    public void run() {
        LetoActivity activity = (LetoActivity) this.parent.owner.context;
        activity.notifyEvent("onAppBannerAdLoad", "{}", 0);
    }
}
