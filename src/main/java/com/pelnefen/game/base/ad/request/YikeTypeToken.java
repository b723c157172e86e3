/*
 * Gives Gson the YikeAdResult type and keeps a reference to the YikeCallback it was built for.
 */
package com.pelnefen.game.base.ad.request;

import com.google.gson.reflect.TypeToken;
import com.pelnefen.game.base.ad.bean.yike.YikeAdResult;

/**
 * This is subclassed so Gson gets the YikeAdResult type. The owner field is kept but not read by
 * the token.
 */
final class YikeTypeToken extends TypeToken<YikeAdResult> {
    final YikeCallback owner;

    YikeTypeToken(YikeCallback callback) {
        owner = callback;
    }
}
