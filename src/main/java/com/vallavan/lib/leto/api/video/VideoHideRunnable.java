/*
 * Moves the game into the background before the video ad dialog opens. It sends
 * onAppEnterBackground with mode hang, then onAppHide with a ValueReceiveCallback, so the dialog
 * for bean is created only once the game answers.
 */
package com.vallavan.lib.leto.api.video;

import com.vallavan.lib.leto.main.LetoActivity;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;

final class VideoHideRunnable implements Runnable {

    final RewardedVideoModule owner;
    final MgcAdBean bean;

    VideoHideRunnable(RewardedVideoModule rewardedVideoModule, MgcAdBean mgcAdBean) {
        this.owner = rewardedVideoModule;
        this.bean = mgcAdBean;
    }

    @Override
    public void run() {
        LetoActivity activity = (LetoActivity) this.owner.context;
        activity.notifyEvent("onAppEnterBackground", "{\"mode\":\"hang\"}", 0);
        activity.notifyEventWithCallback("onAppHide", "{}", 0, new ValueReceiveCallback(this));
    }
}
