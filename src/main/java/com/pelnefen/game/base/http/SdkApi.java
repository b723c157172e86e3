/*
 * Builds the SDK server's endpoint urls by appending fixed paths to the base.
 */
package com.pelnefen.game.base.http;

/**
 * SDK 服务器的地址。基地址是设置 "leto.sdk.url"，每次取地址时读取。
 */
public final class SdkApi {

    /**
     * The property is read on every call, so a change takes effect on the next url built; without
     * it, a local default is used.
     */
    private static String base() {
        return System.getProperty("leto.sdk.url", "http://localhost:8080");
    }

    /**
     * 广告策略
     */
    public static String getAdInfo() {
        return base() + "/ad/policy";
    }

    /**
     * 默认视频广告
     */
    public static String getDefaultVideo() {
        return base() + "/ad/video";
    }

    /**
     * 插屏广告
     */
    public static String getAd() {
        return base() + "/ad/interstitial";
    }

    public static String getMgcAdShowDot() {
        return base() + "/ad/dot/show";
    }

    public static String getMgcAdClickDot() {
        return base() + "/ad/dot/click";
    }
}
