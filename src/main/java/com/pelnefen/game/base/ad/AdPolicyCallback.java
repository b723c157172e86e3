/*
 * Turns a loaded ad policy into AdManager state and initializes one platform manager.
 * onPolicyLoaded first uses adstrategy and jointype to decide whether the policy's platform name
 * is acceptable against AdPlatformLists. If it is, the method rebuilds the manager's adConfigs
 * from the policy and assigns primaryConfig or secondaryConfig. It then uses reflection to
 * construct the manager class of the first config whose platform has a mapping. It reads the
 * platformMappings that AdManager's constructor filled before handing this callback over.
 */
package com.pelnefen.game.base.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelnefen.game.base.ad.request.AdConfigLoader;
import com.pelnefen.game.base.ad.bean.AdClassMapping;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.ad.bean.MgcAdPolicy;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

final class AdPolicyCallback implements AdConfigLoader.PolicyCallback{
    /**
     * AdManager whose public fields this callback writes.
     */
    final AdManager manager;
    AdPolicyCallback(AdManager manager){
        this.manager = manager;
    }

    @Override
    public final void onPolicyLoaded(MgcAdPolicy adPolicy) {
        // A null policy leaves all AdManager state untouched.
        if(adPolicy != null){
            boolean matched = false;
            // Acceptance check. Strategy 1 needs an SDK platform with jointype 1, a direct
            // platform with jointype 2, and either kind with any other jointype. Strategy 2 needs
            // either kind, and any other strategy passes unchecked. Example: strategy 1, jointype
            // 2, name gdt is rejected, because gdt appears only in sdkPlatforms.
            switch (adPolicy.adstrategy) {
                case 1:
                    switch (adPolicy.getJointype()) {
                        case 1:
                            if (AdPlatformLists.sdkPlatforms.contains(adPolicy.getName())) {
                                matched = true;
                            }
                            break;
                        case 2:
                            if (AdPlatformLists.directPlatforms.contains(adPolicy.getName())){
                                matched = true;
                            }
                            break;
                        default:
                            if (AdPlatformLists.sdkPlatforms.contains(adPolicy.getName()) ||
                                    AdPlatformLists.directPlatforms.contains(adPolicy.getName())) {
                                matched = true;
                            }
                            break;
                    }
                    break;
                case 2:
                    if (AdPlatformLists.sdkPlatforms.contains(adPolicy.getName()) ||
                            AdPlatformLists.directPlatforms.contains(adPolicy.getName())) {
                        matched = true;
                    }
                    break;
                default:
                    // other strategies are accepted without a platform check
                    matched = true;
                    break;
            }
            // A rejected policy changes nothing, so earlier configs and roles stay in place.
            if (matched) {
                // Replaces rather than merges. Afterwards only this policy's config, plus the
                // possible toutiao entry, remain.
                this.manager.adConfigs.clear();
                AdConfig adConfig = new AdConfig();
                adConfig.id = adPolicy.getId();
                adConfig.setApp_id(String.valueOf(adPolicy.getSDKKEY()));
                adConfig.setPlatform(adPolicy.getName());
                if (adPolicy.getAds() != null && adPolicy.getAds().size() > 0) {
                    // Position ids are picked by type: 0 is banner (with token), 1 interstitial, 4
                    // splash and 5 video (with token); other types set nothing. A later entry of
                    // the same type overwrites an earlier one. url is taken from every entry, so
                    // the last entry's url is the one kept.
                    for (int s = 0; s < adPolicy.getAds().size(); s++) {
                        MgcAdPolicy.Ads mAds = adPolicy.getAds().get(s);
                        if (mAds.type == 0) {
                            adConfig.setBanner_pos_id(mAds.posId);
                            adConfig.bannerToken = mAds.token;
                        } else if (mAds.type == 1) {
                            adConfig.setInterstitial_pos_id(mAds.posId);
                        } else if (mAds.type == 4) {
                            adConfig.setSplash_pos_id(mAds.posId);
                        } else if (mAds.type == 5) {
                            adConfig.setVideo_pos_id(mAds.posId);
                            adConfig.videoToken = mAds.token;
                        }
                        adConfig.url = mAds.url;
                    }
                }
                // Role assignment. Strategy 1 with jointype 1 makes the config primary only if its
                // platform has a mapping, and jointype 2 makes it secondary. Other jointypes and
                // other strategies set neither role, leaving any earlier primary or secondary in
                // place.
                switch (adPolicy.adstrategy) {
                    case 1:
                        switch (adPolicy.getJointype()) {
                            case 1:
                                if (this.manager.platformMappings.containsKey(adConfig.platform)) {
                                    this.manager.primaryConfig = adConfig;
                                }
                                break;
                            case 2:
                                manager.secondaryConfig = adConfig;
                                break;
                        }
                        break;
                    case 2:
                        manager.secondaryConfig = adConfig;
                        if (!TextUtils.isEmpty(adPolicy.sdkadsname)) {
                            // Strategy 2 with a named SDK platform builds a second config and
                            // makes it primary. That config gets position ids but no id, tokens or
                            // url. It is not added to adConfigs, so the init loop below never
                            // considers it.
                            AdConfig finalAdConfig = new AdConfig();
                            finalAdConfig.setPlatform(adPolicy.sdkadsname);
                            finalAdConfig.setApp_id(adPolicy.sdkadskey);
                            if (adPolicy.sdkads != null && !adPolicy.sdkads.isEmpty()) {
                                for (int s = 0; s < adPolicy.sdkads.size(); s++) {
                                    MgcAdPolicy.SdkAds mAds = adPolicy.sdkads.get(s);
                                    if (mAds.type == 0) {
                                        finalAdConfig.setBanner_pos_id(mAds.posId);
                                    } else if (mAds.type == 1) {
                                        finalAdConfig.setInterstitial_pos_id(mAds.posId);
                                    } else if (mAds.type == 4) {
                                        finalAdConfig.setSplash_pos_id(mAds.posId);
                                    } else if (mAds.type == 5) {
                                        finalAdConfig.setVideo_pos_id(mAds.posId);
                                    }
                                }
                            }
                            this.manager.primaryConfig = finalAdConfig;
                        }
                        break;
                }
                // Added whatever role it received, so a strategy-1 config with an unmapped
                // platform still ends up in the list.
                this.manager.adConfigs.add(adConfig);
                // yike 需要一个 toutiao 配置，缺少时补上
                if (this.manager.secondaryConfig != null && "yike".equalsIgnoreCase(this.manager.secondaryConfig.getPlatform())) {
                    boolean hasToutiao = false;
                    for (AdConfig mc : this.manager.adConfigs) {
                        if (mc.getPlatform().equals("toutiao")) {
                            hasToutiao = true;
                            break;
                        }
                    }
                    if (!hasToutiao) {
                        AdConfig toutiaoConfig = new AdConfig();
                        toutiaoConfig.platform = "toutiao";
                        this.manager.adConfigs.add(toutiaoConfig);
                    }
                }
                // Initializes at most one manager: the first config in list order whose platform
                // is registered. Example: for adConfigs [yike, toutiao], yike has no mapping and
                // is skipped. The toutiao manager is then constructed with the added entry's app
                // id, which this code never sets.
                for (AdConfig config : this.manager.adConfigs) {
                    String platform = config.getPlatform();
                    if (this.manager.platformMappings.containsKey(platform)) {
                        Log.d("AdManager", "ad mangager set ad platform: " + platform + "===== AppId:" + config.getApp_id());
                        Log.d("AdManager", "ad mangager set ad platform: " + platform + "===== BannerId:" + config.getBanner_pos_id());
                        Log.d("AdManager", "ad mangager set ad platform: " + platform + "===== SplashId:" + config.getSplash_pos_id());
                        Log.d("AdManager", "ad mangager set ad platform: " + platform + "===== VideoId:" + config.getVideo_pos_id());
                        Log.d("AdManager", "ad mangager set ad platform: " + platform + "===== InterstitialId:" + config.getInterstitial_pos_id());
                        AdClassMapping mapping = this.manager.platformMappings.get(platform);
                        String className = mapping.getManager();
                        try {
                            Class<?> myClass = Class.forName(className);
                            Constructor<?> constructor = myClass
                                    .getConstructor(new Class[]{Context.class, String.class});
                            //直接初始化
                            constructor.newInstance(this.manager.context, config.getApp_id());
                            // The loop breaks on success and on every caught exception alike, so
                            // it stops after the first mapped platform is tried.
                            break;
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                            break;
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                            break;
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                            break;
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                            break;
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            }
        }
    }
}
