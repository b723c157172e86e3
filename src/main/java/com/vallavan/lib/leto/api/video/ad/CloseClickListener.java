/*
 * Close-button handler that closes the owning WebAdDialog. The stored callback is never invoked
 * here, so closing does not notify it.
 */
package com.vallavan.lib.leto.api.video.ad;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final WebAdDialog owner;
    final WebAdDialog.CloseCallback callback;

    CloseClickListener(WebAdDialog owner, WebAdDialog.CloseCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        owner.close();
    }
}
