/*
 * Sent after the video dialog is left for details. The game gets onAppRewardedVideoAdClose with
 * isEnded false, then onAppEnterForeground, then onAppShow with the module's show info, in that
 * order, so the close result reaches it before it resumes.
 */
package com.vallavan.lib.leto.api.video;

import com.google.gson.JsonObject;
import com.vallavan.lib.leto.main.LetoActivity;

/**
 * after ad dialog close
 */
final class RewardedVideoCloseFalseRunnable implements Runnable {

    final RewardedVideoCallback parent;

    RewardedVideoCloseFalseRunnable(RewardedVideoCallback rewardedVideoCallBack) {
        this.parent = rewardedVideoCallBack;
    }

    @Override
    public void run() {
        JsonObject object = new JsonObject();
        object.addProperty("isEnded", false);
        LetoActivity activity = (LetoActivity) parent.owner.context;
        activity.notifyEvent("onAppRewardedVideoAdClose", object.toString(), 0);
        activity.notifyEvent("onAppEnterForeground", "{}", 0);
        activity.notifyEvent("onAppShow", parent.owner.gameConfig.getShowInfo().toString(), 0);
    }
}
