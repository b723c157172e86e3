/*
 * Receives ad SDK callbacks for RewardedVideoModule, updates the module's shared flags and posts
 * runnables on HANDLER to notify the game. A successful load leads to the show retry and a failure
 * to the fallback loader. Dismissal triggers a full reset, while present and click trigger
 * one-time tracking reports.
 */
package com.vallavan.lib.leto.api.video;

import android.view.View;

import com.pelnefen.game.base.ad.IVideoAdListener;
import com.pelnefen.game.base.util.DialogUtil;

import java.util.List;

final class RewardedVideoAdListener implements IVideoAdListener {
    final RewardedVideoModule owner;

    RewardedVideoAdListener(RewardedVideoModule rewardedVideoModule) {
        this.owner = rewardedVideoModule;
    }

    @Override
    public final void onDismissed() {
        if (this.owner.container != null) {
            this.owner.container.setVisibility(View.GONE);
        }
        // Clearing every flag and both ad objects means the next show request starts a fresh load.
        this.owner.showRequested = false;
        this.owner.adLoaded = false;
        this.owner.adLoading = false;
        this.owner.adPlaying = false;
        this.owner.videoAd = null;
        this.owner.mgcAd = null;
        this.owner.exposeReported = false;
        this.owner.clickReported = false;
        RewardedVideoModule.HANDLER.post(new ReportCloseRunnable(this));
    }

    @Override
    public final void onFailed(String msg) {
        if (this.owner.videoAd != null) {
            this.owner.videoAd.destroy();
            this.owner.videoAd = null;
        }
        // adLoading stays true while loadFallbackAd runs, so loadAd's guard will not start a
        // second load meanwhile.
        this.owner.adLoaded = false;
        this.owner.adLoading = true;
        this.owner.adPlaying = false;
        this.owner.loadFallbackAd();
    }

    @Override
    public final void onAdLoaded(int count) {
        this.owner.adLoaded = true;
        this.owner.adLoading = false;
        // The load event and the show retry run from the handler rather than inside the SDK
        // callback.
        RewardedVideoModule.HANDLER.post(new ReportLoadRunnable(this));
    }

    @Override
    public final void onPresent() {
        // Closes the loading dialog that showAppRewardedVideoAd opened.
        DialogUtil.dismissDialog();
        if (this.owner.exposeReported) {
            return;
        }
        // Only the list under key "0" is sent. exposeReported is set only when the map is
        // non-empty, so with a null or empty map later onPresent calls check again.
        if (this.owner.mgcAd != null && this.owner.mgcAd.exposeReportUrls != null && this.owner.mgcAd.exposeReportUrls.size() > 0) {
            List<String> reportUrls = this.owner.mgcAd.exposeReportUrls.get("0");
            if (reportUrls != null && reportUrls.size() > 0) {
                for (int i = 0; i < reportUrls.size(); i++) {
                    DotManager.getInstance(this.owner.context).reportDot(reportUrls.get(i), null);
                }
            }
            this.owner.exposeReported = true;
        }
    }

    @Override
    public final void onClick() {
        if (this.owner.clickReported) {
            return;
        }
        // Follows the same once-only rule as exposure: every click URL is sent with no callback,
        // and clickReported stays false while the list is null or empty.
        if (this.owner.mgcAd != null && this.owner.mgcAd.clickReportUrls != null && this.owner.mgcAd.clickReportUrls.size() > 0) {
            for (int i = 0; i < this.owner.mgcAd.clickReportUrls.size(); i++) {
                DotManager.getInstance(this.owner.context).reportDot(this.owner.mgcAd.clickReportUrls.get(i), null);
            }
            this.owner.clickReported = true;
        }
    }

    @Override
    public final void onStimulateSuccess() {
        RewardedVideoModule.HANDLER.post(new ReportStimulateRunnable(this));
    }

    @Override
    public final void onVideoStart() {

    }

    @Override
    public final void onVideoComplete() {

    }

    @Override
    public final void onVideoPause() {

    }
}
