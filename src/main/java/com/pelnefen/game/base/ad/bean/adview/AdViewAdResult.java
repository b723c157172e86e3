/*
 * Gson target for the AdView reply; AdRequestHelper.toMgcAdList turns a null ads list into an
 * empty one.
 */
package com.pelnefen.game.base.ad.bean.adview;

import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;

import java.util.List;

/**
 * AdView 接口的回答：{"res":1,"ads":[{MgcAdBean 的字段…}]}，res 为 1 表示有广告
 */
public class AdViewAdResult {
    public int res;
    public List<MgcAdBean> ads;
}
