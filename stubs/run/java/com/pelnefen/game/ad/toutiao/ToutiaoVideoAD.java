// A plain stand-in for the toutiao ad SDK's platform module, on the test/run classpath only (an ad SDK is
// not rebuilt): its ads load and show at once and tell their listeners as a platform's ads do.
package com.pelnefen.game.ad.toutiao;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.pelnefen.game.base.ad.BaseVideoAd;
import com.pelnefen.game.base.ad.IVideoAdListener;

public class ToutiaoVideoAD extends BaseVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ToutiaoVideoAD(Context context, ViewGroup container, String appId, String posId, int orientation, IVideoAdListener listener) {
        super(context, container, appId, posId, orientation, listener);
    }

    @Override
    protected void onInit() {
    }

    @Override
    public void load() {
        handler.post(() -> mAdListener.onAdLoaded(1));
    }

    @Override
    public void show() {
        IVideoAdListener listener = (IVideoAdListener) mAdListener;
        handler.post(() -> {
            listener.onPresent();
            listener.onVideoStart();
            listener.onVideoComplete();
            listener.onStimulateSuccess();
            listener.onDismissed();
        });
    }

    @Override
    public void destroy() {
    }
}
