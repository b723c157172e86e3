// A plain stand-in for the toutiao ad SDK's platform module, on the test/run classpath only (an ad SDK is
// not rebuilt): its ads load and show at once and tell their listeners as a platform's ads do.
package com.pelnefen.game.ad.toutiao;

import android.content.Context;
import android.view.ViewGroup;

import com.pelnefen.game.base.ad.IAdListener;

public class ToutiaoSplashAD extends ToutiaoBannerAD {
    public ToutiaoSplashAD(Context context, ViewGroup container, String appId, String posId, int orientation, IAdListener listener) {
        super(context, container, appId, posId, orientation, listener);
    }
}
