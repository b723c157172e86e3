/*
 * On dialog close, it either starts the controller's downloadOrInstall when adActionType is 2, or
 * opens alternateClickUrl with ACTION_VIEW. Controller and context are reached through the
 * completion listener's owner.
 */
package com.vallavan.lib.leto.api.video;

import android.content.Intent;
import android.net.Uri;

import com.vallavan.lib.leto.api.video.ad.WebAdDialog;

final class AlternateUrlClickAction implements WebAdDialog.CloseCallback {
    final VideoCompletionListener owner;

    AlternateUrlClickAction(VideoCompletionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClose() {
        VideoAdController videoAdController = this.owner.owner.controller;
        if (videoAdController.adInfo.adActionType == 2) {
            videoAdController.downloadOrInstall(this.owner.owner.context);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoAdController.adInfo.alternateClickUrl));
        // Starting only when some activity resolves the intent keeps startActivity from throwing
        // when no installed app handles the URL.
        if (intent.resolveActivity(this.owner.owner.context.getPackageManager()) != null) {
            this.owner.owner.context.startActivity(intent);
        }
    }
}
