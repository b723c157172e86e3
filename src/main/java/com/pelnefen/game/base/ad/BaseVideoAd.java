/*
 * Narrows BaseAd to video ads by requiring an IVideoAdListener, which it passes with the other
 * five arguments to BaseAd unchanged.
 */
package com.pelnefen.game.base.ad;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.ViewGroup;

/**
 * 平台视频广告的基类，AdManager 按 (Context, ViewGroup, String, String, int, IVideoAdListener) 构造。
 */
@Keep
public abstract class BaseVideoAd extends BaseAd {

    public BaseVideoAd(Context context, ViewGroup container, String appId, String posId, int orientation, IVideoAdListener listener) {
        super(context, container, appId, posId, orientation, listener);
    }
}
