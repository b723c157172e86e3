/*
 * A click on the end-card WebView calls the callback's onClose when one is set. Like
 * ImageClickListener, it leaves the dialog open.
 */
package com.vallavan.lib.leto.api.video.ad;

import android.view.View;

final class WebViewClickListener implements View.OnClickListener {
    final WebAdDialog owner;
    final WebAdDialog.CloseCallback callback;

    WebViewClickListener(WebAdDialog owner, WebAdDialog.CloseCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        if (callback != null) {
            callback.onClose();
        }
    }
}
