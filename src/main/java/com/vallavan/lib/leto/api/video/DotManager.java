/*
 * Process-wide reporter that fires GET requests at ad tracking URLs through HttpUtil's queue, with
 * ReportCallback handling each response.
 */
package com.vallavan.lib.leto.api.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelnefen.game.base.util.HttpUtil;

public final class DotManager {
    private Context context;
    private static DotManager instance;

    private DotManager(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept for the life of the process; contexts passed on later
     * calls are ignored.
     */
    public static DotManager getInstance(Context context) {
        if (instance == null) {
            instance = new DotManager(context);
        }
        return instance;
    }

    public final void reportDot(String url, DotCallback dotCallback) {
        Log.d("DotManager", "Ad Dot Url: " + url);
        // Null or empty URLs are logged and then dropped without calling the callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            HttpUtil.enqueue(new okhttp3.Request.Builder().get().url(url).build(), new ReportCallback(this, dotCallback));
        } catch (Exception e) {
            // Failures while building or enqueuing the request, such as a malformed URL, are
            // printed and swallowed.
            e.printStackTrace();
        }
    }
}
