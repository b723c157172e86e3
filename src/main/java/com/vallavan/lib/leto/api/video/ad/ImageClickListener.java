/*
 * A tap on the end-card image calls the callback's onClose when one is set. It does not close the
 * WebAdDialog itself.
 */
package com.vallavan.lib.leto.api.video.ad;

import android.view.View;

final class ImageClickListener implements View.OnClickListener {
    final WebAdDialog owner;
    final WebAdDialog.CloseCallback callback;

    ImageClickListener(WebAdDialog owner, WebAdDialog.CloseCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        if(callback != null) {
            callback.onClose();
        }
    }
}
