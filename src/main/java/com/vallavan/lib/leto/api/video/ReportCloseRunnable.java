/*
 * Sends onAppRewardedVideoAdClose with an isEnded flag of true to the activity;
 * RewardedVideoAdListener posts it after the ad is dismissed. The module's context must be a
 * LetoActivity, or the cast throws.
 */
package com.vallavan.lib.leto.api.video;

import com.google.gson.JsonObject;
import com.vallavan.lib.leto.main.LetoActivity;

final class ReportCloseRunnable implements Runnable {
    final RewardedVideoAdListener listener;

    ReportCloseRunnable(RewardedVideoAdListener rewardedVideoAdListener) {
        this.listener = rewardedVideoAdListener;
    }

    @Override
    public final void run() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("isEnded", true);
        ((LetoActivity) this.listener.owner.context).notifyEvent("onAppRewardedVideoAdClose", jsonObject.toString(), 0);
    }
}
