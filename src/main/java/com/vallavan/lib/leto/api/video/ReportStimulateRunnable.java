/*
 * Posted from onStimulateSuccess. It sends onAppRewardedVideoAdClose with isEnded true to the
 * activity, the same event and payload that ReportCloseRunnable sends after dismissal.
 */
package com.vallavan.lib.leto.api.video;

import com.google.gson.JsonObject;
import com.vallavan.lib.leto.main.LetoActivity;

final class ReportStimulateRunnable implements Runnable {
    final RewardedVideoAdListener listener;

    ReportStimulateRunnable(RewardedVideoAdListener rewardedVideoAdListener) {
        this.listener = rewardedVideoAdListener;
    }

    @Override
    public final void run() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("isEnded", true);
        ((LetoActivity) this.listener.owner.context).notifyEvent("onAppRewardedVideoAdClose", jsonObject.toString(), 0);
    }
}
