/*
 * Forwards the result of a report HTTP call to a DotCallback, allowing a null callback. OkHttp
 * calls onResponse for any HTTP reply, so error status codes count as success here; only network
 * failure or cancellation reaches onFailure.
 */
package com.vallavan.lib.leto.api.video;

import java.io.IOException;

final class ReportCallback implements okhttp3.Callback {
    final DotManager dotManager;
    final DotCallback callback;

    ReportCallback(DotManager dotManager, DotCallback callback) {
        this.dotManager = dotManager;
        this.callback = callback;
    }

    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) {
        if (this.callback != null) {
            this.callback.onDotSuccess();
        }
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException iOException) {
        if (this.callback != null) {
            this.callback.onDotFailure();
        }
    }
}
