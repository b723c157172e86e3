/*
 * Handles the answer to a rewarded video request made from an AdConfig for RewardedVideoModule,
 * working like BannerAdListener's load counterpart but for video. The first bean becomes the
 * module's mgcAd at 640 by 360 and gets its report URLs. Then either a platform video ad from
 * AdManager replaces it, when the reply carries a fallbackAd, or the bean itself is marked loaded.
 * Playback is attempted and the bean saved under "AD_VIDEO" in both cases.
 */
package com.vallavan.lib.leto.api.video;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vallavan.lib.leto.main.LetoActivity;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.ad.request.AdLoadCallback;
import com.pelnefen.game.base.util.GameUtil;

import java.util.List;

/**
 * load fallback video ad insteadly
 */
final class FallbackVideoAdListener implements AdLoadCallback {

    final AdConfig config;
    final RewardedVideoModule owner;

    FallbackVideoAdListener(RewardedVideoModule rewardedVideoModule, AdConfig adConfig) {
        this.owner = rewardedVideoModule;
        this.config = adConfig;
    }

    @Override
    public void onSuccess(List<MgcAdBean> list) {
        // A null or empty list changes nothing and starts no playback.
        if (list != null && list.size() > 0) {
            owner.mgcAd = list.get(0);
            owner.mgcAd.width = 640;
            owner.mgcAd.height = 360;
            RewardedVideoModule.buildMgcDotUrls(owner, config);
            if ("yike".equalsIgnoreCase(config.getPlatform()) && owner.mgcAd.fallbackAd != null) {
                String platform = owner.mgcAd.fallbackAd.platform;
                String appId = owner.mgcAd.fallbackAd.appId;
                String posId = owner.mgcAd.fallbackAd.posId;
                // Primary config values, including its video pos id, override the fallbackAd's
                // when a primary config exists.
                AdConfig primaryConfig = AdManager.getInstance().primaryConfig;
                if (primaryConfig != null) {
                    platform = primaryConfig.getPlatform();
                    appId = primaryConfig.getApp_id();
                    posId = primaryConfig.getVideo_pos_id();
                }
                if (!TextUtils.isEmpty(platform)) {
                    // If the platform fails to initialise, or no platform is known, the module's
                    // loadFallbackAd takes over instead of an error being sent.
                    if (AdManager.getInstance().initManager(platform, (LetoActivity) owner.context, appId)) {
                        owner.videoAd = AdManager.getInstance().createVideoAd(platform, (LetoActivity) owner.context,
                            owner.container, appId, posId, owner.orientation, owner.adListener);
                        owner.videoAd.load();
                        owner.mgcAd.finalAdFrom = 2;
                    } else {
                        owner.loadFallbackAd();
                    }
                } else {
                    owner.loadFallbackAd();
                }
            } else {
                // The bean itself is the video, so it counts as loaded at once, marked finalAdFrom
                // 1.
                owner.adLoaded = true;
                owner.adLoading = false;
                owner.mgcAd.finalAdFrom = 1;
            }
            // This is called on every non-empty path, even while a platform ad is still loading or
            // after loadFallbackAd.
            owner.playRewardedVideo();
            GameUtil.saveJson(owner.context, new Gson().toJson(owner.mgcAd), "AD_VIDEO");
        }
    }

    @Override
    public void onError(String s) {
        // A platform ad through tryLoadPlatformAd is tried first, and loadFallbackAd only when
        // that returns false.
        if (!owner.tryLoadPlatformAd()) {
            owner.loadFallbackAd();
        }
    }
}
