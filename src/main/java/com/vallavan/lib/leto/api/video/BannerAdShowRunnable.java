/*
 * Decides whether to show the banner when it runs, reading the owner's flags at that moment rather
 * than when it was posted.
 */
package com.vallavan.lib.leto.api.video;

import android.view.View;

import com.vallavan.lib.leto.Leto;

final class BannerAdShowRunnable implements Runnable {

    final BannerAdApi owner;

    BannerAdShowRunnable(BannerAdApi bannerAdApi) {
        this.owner = bannerAdApi;
    }

    @Override
    public void run() {
        // Nothing happens unless a show was requested and has not since been hidden or reset.
        if (!owner.showing) {
            return;
        }
        if (owner.adLoaded && !owner.failed) {
            if (Leto.isAdEnabled) {
                //show banner in foreground
                if (this.owner.container != null) {
                    this.owner.container.setVisibility(View.VISIBLE);
                }
                if (this.owner.bannerAd != null && !this.owner.bannerAd.isFailed()) {
                    this.owner.bannerAd.show();
                }
                // Set even if no ad view was shown, so repeated posts show at most once until
                // hide, destroy or a load failure clears it.
                this.owner.failed = true;
            } else {
                // Ads were switched off after the request, so the request and the loaded state are
                // dropped and the next show loads again.
                this.owner.showing = false;
                this.owner.adLoaded = false;
                this.owner.loading = false;
                this.owner.failed = false;
            }
        }
    }
}
