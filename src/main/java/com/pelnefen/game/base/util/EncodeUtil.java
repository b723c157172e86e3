/*
 * Returns standard Base64 text, which may contain '+', '/' and '=', hence the URL encoding the
 * caller adds.
 */
package com.pelnefen.game.base.util;

import android.util.Base64;

public class EncodeUtil {

    /**
     * Base64 编码（不换行），调用方再做 URL 编码
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
