/*
 * Carries out a pending show, but only when a show was requested, an ad is loaded and none is
 * playing.
 */
package com.vallavan.lib.leto.api.video;

import com.vallavan.lib.leto.Leto;
import com.pelnefen.game.base.util.DialogUtil;

final class ShowAdRunnable implements Runnable {
    final RewardedVideoModule owner;

    ShowAdRunnable(RewardedVideoModule rewardedVideoModule) {
        this.owner = rewardedVideoModule;
    }

    @Override
    public final void run() {
        if (this.owner.showRequested && this.owner.adLoaded && !this.owner.adPlaying) {
            if (Leto.isAdEnabled) {
                // An SDK ad that exists and has not failed is shown; otherwise the mgcAd path is
                // used through showMgcVideoAd.
                if (this.owner.videoAd != null && !this.owner.videoAd.isFailed()) {
                    this.owner.videoAd.show();
                } else {
                    RewardedVideoModule.showMgcVideoAd(this.owner, this.owner.mgcAd);
                }
                this.owner.adPlaying = true;
                return;
            }
            // With ads disabled, the loading dialog is closed and all flags reset, so a later
            // request starts from scratch.
            DialogUtil.dismissDialog();
            this.owner.showRequested = false;
            this.owner.adLoaded = false;
            this.owner.adLoading = false;
            this.owner.adPlaying = false;
        }
    }
}
