/*
 * Gives Gson the AdViewAdResult type for banner replies and keeps a reference to the banner
 * callback it was built for.
 */
package com.pelnefen.game.base.ad.request;

import com.google.gson.reflect.TypeToken;
import com.pelnefen.game.base.ad.bean.adview.AdViewAdResult;

/**
 * This is subclassed so Gson gets the AdViewAdResult type. The owner field is kept but not read by
 * the token.
 */
final class AdViewBannerTypeToken extends TypeToken<AdViewAdResult> {
    final AdViewBannerCallback owner;

    AdViewBannerTypeToken(AdViewBannerCallback callback) {
        owner = callback;
    }
}
