/*
 * Unwraps a yike reply into its ad list, returning the reply's own list or a fresh empty one when
 * ads is null.
 */
package com.pelnefen.game.base.ad.helper;

import android.content.Context;

import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.ad.bean.yike.YikeAdResult;

import java.util.ArrayList;
import java.util.List;

public final class YikeAdHelper {

    /**
     * 回答里的广告即 MgcAdBean
     */
    public static List<MgcAdBean> toMgcAdList(Context context, YikeAdResult result) {
        return result.ads != null ? result.ads : new ArrayList<MgcAdBean>();
    }
}
