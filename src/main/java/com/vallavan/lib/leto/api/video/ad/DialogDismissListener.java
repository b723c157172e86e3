/*
 * Dismiss hook that VideoAdDialogBuilder sets, so however the video dialog goes away the
 * VideoAdController is reset. A null controller is ignored.
 */
package com.vallavan.lib.leto.api.video.ad;

import android.content.DialogInterface;

import com.vallavan.lib.leto.api.video.VideoAdController;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    final VideoAdController controller;

    DialogDismissListener(VideoAdController controller) {
        this.controller = controller;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (this.controller != null) {
            this.controller.reset();
        }

    }
}
