/*
 * After a load succeeds, sends onAppRewardedVideoAdLoad with an empty JSON object, then retries
 * the show. ShowAdRunnable acts only if a show was already requested.
 */
package com.vallavan.lib.leto.api.video;

import com.vallavan.lib.leto.main.LetoActivity;

final class ReportLoadRunnable implements Runnable {
    final RewardedVideoAdListener listener;

    ReportLoadRunnable(RewardedVideoAdListener rewardedVideoAdListener) {
        this.listener = rewardedVideoAdListener;
    }

    @Override
    public final void run() {
        ((LetoActivity) this.listener.owner.context).notifyEvent("onAppRewardedVideoAdLoad", "{}", 0);
        this.listener.owner.playRewardedVideo();
    }
}
