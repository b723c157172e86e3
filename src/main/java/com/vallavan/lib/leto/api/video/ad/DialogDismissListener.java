package com.vallavan.lib.leto.api.video.ad;

import android.content.DialogInterface;

import com.vallavan.lib.leto.api.video.VideoAdController;

final class DialogDismissListener implements android.content.DialogInterface.OnDismissListener {
    final VideoAdController manager;

    DialogDismissListener(VideoAdController manager) {
        this.manager = manager;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (this.manager != null) {
            this.manager.reset();
        }

    }
}
