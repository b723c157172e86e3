/*
 * Gson target for the yike reply; YikeAdHelper.toMgcAdList returns an empty list when ads is null.
 */
package com.pelnefen.game.base.ad.bean.yike;

import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;

import java.util.List;

/**
 * yike 接口的回答：{"code":0,"ads":[{MgcAdBean 的字段…}]}，code 为 0 表示成功
 */
public class YikeAdResult {
    public int code;
    public List<MgcAdBean> ads;
}
