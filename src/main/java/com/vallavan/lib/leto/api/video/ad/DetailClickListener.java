/*
 * Download-button handler for VideoAdDialog. It calls onConfirm when a callback is set, then
 * always dismisses the dialog, so onConfirm runs while the dialog is still shown.
 */
package com.vallavan.lib.leto.api.video.ad;

import android.view.View;

final class DetailClickListener implements View.OnClickListener {
    final VideoAdDialog adDialog;
    final VideoAdDialog.ActionCallback callback;

    DetailClickListener(VideoAdDialog adDialog, VideoAdDialog.ActionCallback callback) {
        this.adDialog = adDialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        if (callback != null) {
            callback.onConfirm();
        }
        this.adDialog.dialog.dismiss();
    }
}
