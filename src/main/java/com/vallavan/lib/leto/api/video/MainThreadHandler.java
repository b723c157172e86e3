/*
 * Lazily creates and caches one Handler bound to the main Looper, so work posted to it runs on the
 * UI thread.
 */
package com.vallavan.lib.leto.api.video;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHandler {
    private static Handler handler;

    public static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
