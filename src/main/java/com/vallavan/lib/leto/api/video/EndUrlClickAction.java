/*
 * Close callback that opens the video's ext endurl, not alternateClickUrl, with ACTION_VIEW. When
 * adActionType is 2, downloadOrInstall takes over instead.
 */
package com.vallavan.lib.leto.api.video;

import android.content.Intent;
import android.net.Uri;

import com.vallavan.lib.leto.api.video.ad.WebAdDialog;

final class EndUrlClickAction implements WebAdDialog.CloseCallback {
    final VideoCompletionListener owner;

    EndUrlClickAction(VideoCompletionListener listener) {
        owner = listener;
    }

    @Override
    public final void onClose() {
        VideoAdController videoAdController = owner.owner.controller;
        if (videoAdController.adInfo.adActionType == 2) {
            videoAdController.downloadOrInstall(owner.owner.context);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoAdController.adInfo.video.ext.endurl));
        // The intent starts only if some activity resolves it, so an unhandled URL makes the close
        // a no-op.
        if (intent.resolveActivity(owner.owner.context.getPackageManager()) != null) {
            owner.owner.context.startActivity(intent);
        }
    }
}
