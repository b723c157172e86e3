/*
 * Ad policy as the server sends it. Because Gson fills it by field name, renaming a field, SDKKEY
 * included, breaks the mapping unless the JSON keys change too.
 */
package com.pelnefen.game.base.ad.bean;

import java.util.List;

/**
 * 服务器下发的广告策略。Gson 按字段名读取。
 */
public class MgcAdPolicy {
    private int id;
    /**
     * 平台名，如 adview、yike、toutiao
     */
    private String name;
    /**
     * 1 SDK 接入，2 直接接口接入
     */
    private int jointype;
    private String SDKKEY;
    /**
     * Per-type ad slots; null when the reply has no ads key, since Gson leaves missing fields
     * unset.
     */
    private List<Ads> ads;
    public int adstrategy;
    public String sdkadsname;
    public String sdkadskey;
    /**
     * Each entry pairs a type code with a position id, without the token and url that Ads entries
     * carry.
     */
    public List<SdkAds> sdkads;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getJointype() {
        return jointype;
    }

    public String getSDKKEY() {
        return SDKKEY;
    }

    public List<Ads> getAds() {
        return ads;
    }

    /**
     * type：0 Banner，1 插屏，4 开屏，5 视频
     */
    public static class Ads {
        public int type;
        public String posId;
        public String token;
        public String url;
    }

    public static class SdkAds {
        public int type;
        public String posId;
    }
}
