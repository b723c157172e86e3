/*
 * Sent after the video dialog is closed normally. The game gets onAppRewardedVideoAdClose with
 * isEnded true, then onAppEnterForeground, then onAppShow with the module's show info, so the
 * close result arrives before the game resumes.
 */
package com.vallavan.lib.leto.api.video;

import com.google.gson.JsonObject;
import com.vallavan.lib.leto.main.LetoActivity;

/**
 * after ad dialog close
 */
final class RewardedVideoCloseTrueRunnable implements Runnable {

    private RewardedVideoCallback parent;

    RewardedVideoCloseTrueRunnable(RewardedVideoCallback rewardedVideoCallBack) {
        this.parent = rewardedVideoCallBack;
    }

    @Override
    public void run() {
        JsonObject object = new JsonObject();
        object.addProperty("isEnded", true);
        LetoActivity activity = (LetoActivity) parent.owner.context;
        activity.notifyEvent("onAppRewardedVideoAdClose", object.toString(), 0);
        activity.notifyEvent("onAppEnterForeground", "{}", 0);
        activity.notifyEvent("onAppShow", parent.owner.gameConfig.getShowInfo().toString(), 0);
    }
}
