/*
 * Posted by RewardedVideoCallback.onLink when a directly loaded video has no other source to try.
 * It sends the JSON with errMsg and errCode 1003 to the game as onAppRewardedVideoAdError.
 */
package com.vallavan.lib.leto.api.video;

import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONObject;

final class RewardedVideoErrorRunnable implements Runnable {

    final RewardedVideoCallback parent;
    final JSONObject json;

    RewardedVideoErrorRunnable(RewardedVideoCallback rewardedVideoCallBack, JSONObject json) {
        this.parent = rewardedVideoCallBack;
        this.json = json;
    }

    @Override
    public void run() {
        LetoActivity activity = (LetoActivity) this.parent.owner.context;
        activity.notifyEvent("onAppRewardedVideoAdError", json.toString(), 0);
    }
}
