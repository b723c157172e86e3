/*
 * Handles the answer to a banner request made from a secondary AdConfig. A returned bean is either
 * wrapped directly as an MgcBannerAd or, when the reply carries a fallbackAd, replaced by a
 * platform banner from AdManager. In both cases the bean is saved under "AD_BANNER" and a show is
 * attempted. Errors fall back to the primary config and then to a failure event.
 */
package com.vallavan.lib.leto.api.video;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vallavan.lib.leto.api.video.banner.MgcBannerAd;
import com.vallavan.lib.leto.main.LetoActivity;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.ad.request.AdLoadCallback;
import com.pelnefen.game.base.util.GameUtil;

import java.util.List;

final class BannerAdLoadListener implements AdLoadCallback {

    AdConfig config;

    final BannerAdApi owner;

    /**
     * The config is kept for building the dot URLs and for the app and pos ids of the wrapped
     * banner.
     */
    BannerAdLoadListener(BannerAdApi bannerAdApi, AdConfig bannerConfig) {
        this.owner = bannerAdApi;
        this.config = bannerConfig;
    }

    @Override
    public void onSuccess(List<MgcAdBean> list) {
        // A null or empty list ends here, with no event and no change to the flags.
        if (list != null && list.size() > 0) {
            //have banner ad
            this.owner.adBean = list.get(0);
            // The size is always 320 by 50, whatever the reply says.
            this.owner.adBean.width = 320;
            this.owner.adBean.height = 50;
            // adBean has to be assigned before this call, because buildDotUrls reads it.
            this.owner.buildDotUrls(config);
            if ("yike".equalsIgnoreCase(config.getPlatform()) && this.owner.adBean.fallbackAd != null) {
                String platform = this.owner.adBean.fallbackAd.platform;
                String appId = this.owner.adBean.fallbackAd.appId;
                String posId = this.owner.adBean.fallbackAd.posId;
                // When a primary config exists, its platform, app id and banner pos id replace the
                // fallbackAd's; the fallbackAd's values are used only without one.
                AdConfig primaryConfig = AdManager.getInstance().primaryConfig;
                if (primaryConfig != null) {
                    platform = primaryConfig.getPlatform();
                    appId = primaryConfig.getApp_id();
                    posId = primaryConfig.getBanner_pos_id();
                }
                if (!TextUtils.isEmpty(platform)) {
                    // initManager must succeed before createBannerAd. The banner counts as loaded
                    // only when its adListener later reports onAdLoaded.
                    if (AdManager.getInstance().initManager(platform, (LetoActivity) this.owner.context, appId)) {
                        this.owner.bannerAd = AdManager.getInstance().createBannerAd(platform, (LetoActivity) this.owner.context,
                            this.owner.container, appId, posId, this.owner.orientation, this.owner.adListener);
                        this.owner.bannerAd.load();
                        this.owner.adBean.finalAdFrom = 2;
                    } else {
                        this.owner.notifyLoadFailed();
                    }
                } else {
                    this.owner.notifyLoadFailed();
                }
            } else {
                // Here the bean itself is the ad, so it is marked loaded at once, with finalAdFrom
                // 1 against 2 for platform ads.
                owner.bannerAd = new MgcBannerAd(this.owner.context, this.owner.container, config.getApp_id(), config.getBanner_pos_id(),
                    this.owner.orientation, this.owner.adListener, this.owner.adBean);
                owner.adLoaded = true;
                owner.loading = false;
                owner.bannerAd.load();
                owner.adBean.finalAdFrom = 1;
            }
            // For platform ads adLoaded is still false at this point, so this attempt does nothing
            // and the show comes from BannerAdListener.onAdLoaded.
            this.owner.showIfReady();
            //store into local file
            GameUtil.saveJson(this.owner.context, new Gson().toJson(this.owner.adBean), "AD_BANNER");
        }
    }

    @Override
    public void onError(String s) {
        if (!owner.tryLoadCachedAd()) {
            //notify leto failed
            owner.notifyLoadFailed();
        }
    }
}
