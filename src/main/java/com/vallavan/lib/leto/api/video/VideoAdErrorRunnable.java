/*
 * Posted by VideoAdListener.onError, it sends the errMsg JSON to the game as
 * onAppRewardedVideoAdError; unlike the link error, this JSON has no errCode.
 */
package com.vallavan.lib.leto.api.video;

import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONObject;

/**
 * get video ad error
 */
final class VideoAdErrorRunnable implements Runnable {

    final VideoAdListener parent;
    final JSONObject json;

    VideoAdErrorRunnable(VideoAdListener videoAdListener, JSONObject json) {
        this.parent = videoAdListener;
        this.json = json;
    }

    @Override
    public void run() {
        LetoActivity activity = (LetoActivity) this.parent.owner.context;
        activity.notifyEvent("onAppRewardedVideoAdError", json.toString(), 0);
    }
}
