/*
 * One platform's ad settings taken from the ad policy: its name, app and per-kind position ids,
 * tokens, and a request url for direct-interface platforms. It is a plain holder with no logic.
 */
package com.pelnefen.game.base.ad.bean;

/**
 * 一个平台的广告配置，由广告策略得来
 */
public class AdConfig {
    /**
     * 策略 id，打点时作 origin 上报
     */
    public int id;
    public String platform;
    /**
     * 直接接口的请求地址（yike）
     */
    public String url;
    /**
     * Tokens for banner and video requests, set and read directly as public fields since they have
     * no accessors.
     */
    public String bannerToken;
    public String videoToken;
    /**
     * These snake_case fields are private and reached only through the getters and setters below.
     */
    private String app_id;
    private String banner_pos_id;
    private String interstitial_pos_id;
    private String splash_pos_id;
    private String video_pos_id;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getBanner_pos_id() {
        return banner_pos_id;
    }

    public void setBanner_pos_id(String banner_pos_id) {
        this.banner_pos_id = banner_pos_id;
    }

    public String getInterstitial_pos_id() {
        return interstitial_pos_id;
    }

    public void setInterstitial_pos_id(String interstitial_pos_id) {
        this.interstitial_pos_id = interstitial_pos_id;
    }

    public String getSplash_pos_id() {
        return splash_pos_id;
    }

    public void setSplash_pos_id(String splash_pos_id) {
        this.splash_pos_id = splash_pos_id;
    }

    public String getVideo_pos_id() {
        return video_pos_id;
    }

    public void setVideo_pos_id(String video_pos_id) {
        this.video_pos_id = video_pos_id;
    }
}
