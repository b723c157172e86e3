/*
 * Close-icon handler for VideoAdDialog that only dismisses the dialog. The ActionCallback is
 * stored but never called, so closing never counts as confirming.
 */
package com.vallavan.lib.leto.api.video.ad;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final VideoAdDialog adDialog;
    final VideoAdDialog.ActionCallback callback;

    DismissClickListener(VideoAdDialog adDialog, VideoAdDialog.ActionCallback callback) {
        this.adDialog = adDialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        this.adDialog.dialog.dismiss();
    }
}
