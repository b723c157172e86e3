/*
 * One ad record shared by every platform's reply; the AdView and yike results hold lists of it
 * directly. The nested FallbackAd, Video and Ext types carry the platform to fall back to, the
 * video payload, and its cover and end page.
 */
package com.pelnefen.game.base.ad.bean.mgc;

import java.util.List;
import java.util.Map;

/**
 * 统一的广告数据，各平台的回答都转成它。Gson 按字段名读写。
 */
public class MgcAdBean {
    public String appId;
    public String posId;
    public String adId;
    /**
     * 1 直接接口广告，2 平台 SDK 广告，3 默认视频广告
     */
    public int finalAdFrom;
    public int width;
    public int height;
    /**
     * 2 为下载类广告，其余打开网页
     */
    public int adActionType;
    /**
     * Banner 显示的图片
     */
    public String imgUrl;
    public String clickUrl;
    public String alternateClickUrl;
    /**
     * 展示上报地址，键为展示秒数（"0" 为刚展示）
     */
    public Map<String, List<String>> exposeReportUrls;
    /**
     * These report url lists are null when absent from the reply, since Gson leaves missing fields
     * unset, so readers must check before iterating.
     */
    public List<String> clickReportUrls;
    public String mgcExposeReportUrl;
    public String mgcClickReportUrl;
    public String dappName;
    public String dappPkgName;
    public String dappIconUrl;
    public long dappSize;
    /**
     * Report urls for download-type ads, one list per stage: download started, downloaded, opened
     * and installed.
     */
    public List<String> dappStartDownloadReportUrls;
    public List<String> dappDownloadedReportUrls;
    public List<String> dappOpenedReportUrls;
    public List<String> dappInstalledReportUrls;
    /**
     * Null unless the reply includes a fallback object.
     */
    public FallbackAd fallbackAd;
    /**
     * Null when the reply has no video object.
     */
    public Video video;

    /**
     * 直接接口无广告时改用的平台广告
     */
    public static class FallbackAd {
        public String platform;
        public String appId;
        public String posId;
    }

    public static class Video {
        /**
         * 1 为 VAST 文档（vastxml），其余用 videourl
         */
        public int xmltype;
        public String vastxml;
        public String videourl;
        /**
         * 秒
         */
        public int duration;
        public String title;
        public String desc;
        public String iconurl;
        /**
         * Tracker url lists; each is null when absent from the reply.
         */
        public List<String> playmonurls;
        public List<String> sptrackers;
        public List<String> mptrackers;
        public List<String> cptrackers;
        public Ext ext;
    }

    /**
     * 封面与结束页
     */
    public static class Ext {
        public String preimgurl;
        public String endimgurl;
        public String endiconurl;
        public String endtitle;
        public String enddesc;
        /**
         * A float, so fractional ratings parse as they are.
         */
        public float endrating;
        public int endcomments;
        public String endbutton;
        public String endbuttonurl;
        public String endhtml;
        public String endurl;
    }
}
