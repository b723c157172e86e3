// A plain stand-in for the toutiao ad SDK's platform module, on the test/run classpath only (an ad SDK is
// not rebuilt): its ads load and show at once and tell their listeners as a platform's ads do.
package com.pelnefen.game.ad.toutiao;

import android.content.Context;

public class ToutiaoADManager {
    public ToutiaoADManager(Context context, String appId) {
    }
}
