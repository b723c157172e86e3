/*
 * Gson type token for MgcAdPolicy, used by PolicyDecodeCallback, and holding a reference back to
 * that callback.
 */
package com.pelnefen.game.base.ad.request;

import com.google.gson.reflect.TypeToken;
import com.pelnefen.game.base.ad.bean.MgcAdPolicy;

final class PolicyTypeToken extends TypeToken<MgcAdPolicy> {
    final PolicyDecodeCallback owner;

    PolicyTypeToken(PolicyDecodeCallback callback) {
        owner = callback;
    }
}
