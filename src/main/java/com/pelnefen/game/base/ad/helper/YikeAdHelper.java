package com.pelnefen.game.base.ad.helper;

import android.content.Context;

import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.ad.bean.yike.YikeAdResult;

import java.util.ArrayList;
import java.util.List;

public final class YikeAdHelper {

    /**
     * 回答里的广告即 MgcAdBean，去掉空项
     */
    public static List<MgcAdBean> toMgcAdList(Context context, YikeAdResult result) {
        List<MgcAdBean> list = new ArrayList<MgcAdBean>();
        if (result.ads != null) {
            for (MgcAdBean ad : result.ads) {
                if (ad != null) {
                    list.add(ad);
                }
            }
        }
        return list;
    }
}
