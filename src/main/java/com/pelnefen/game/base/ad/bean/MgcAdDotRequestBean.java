/*
 * Plain holder for one show or click report, filled field by field by whoever sends it.
 */
package com.pelnefen.game.base.ad.bean;

/**
 * 展示/点击打点的内容
 */
public class MgcAdDotRequestBean {
    public String ad_app_id;
    public String ad_posId;
    /**
     * 广告类型：0 Banner，5 视频
     */
    public int pt;
    public String gameid;
    public String code;
    public String pack;
    public String gameagentid;
    public int origin;
    /**
     * 1 展示，2 点击
     */
    public int ad_op;
}
