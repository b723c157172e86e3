// A plain stand-in for the toutiao ad SDK's platform module, on the test/run classpath only (an ad SDK is
// not rebuilt): its ads load and show at once and tell their listeners as a platform's ads do.
package com.pelnefen.game.ad.toutiao;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.pelnefen.game.base.ad.BaseAd;
import com.pelnefen.game.base.ad.IAdListener;

public class ToutiaoBannerAD extends BaseAd {
    private View view;

    public ToutiaoBannerAD(Context context, ViewGroup container, String appId, String posId, int orientation, IAdListener listener) {
        super(context, container, appId, posId, orientation, listener);
    }

    @Override
    protected void onInit() {
    }

    @Override
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> mAdListener.onAdLoaded(1));
    }

    @Override
    public void show() {
        view = new View(mContext);
        mContainer.addView(view);
        mAdListener.onPresent();
    }

    @Override
    public void hide() {
        mContainer.removeView(view);
    }

    @Override
    public void destroy() {
        mContainer.removeView(view);
    }
}
