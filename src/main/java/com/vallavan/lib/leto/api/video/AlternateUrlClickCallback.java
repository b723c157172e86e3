/*
 * Close callback for the WebAdDialog that AdClickListener opens. For adActionType 2 it hands off
 * to downloadOrInstall; otherwise it opens alternateClickUrl with ACTION_VIEW.
 */
package com.vallavan.lib.leto.api.video;

import android.content.Intent;
import android.net.Uri;

import com.vallavan.lib.leto.api.video.ad.WebAdDialog;

final class AlternateUrlClickCallback implements WebAdDialog.CloseCallback {
    final AdClickListener owner;

    AlternateUrlClickCallback(AdClickListener adClickListener) {
        owner = adClickListener;
    }

    @Override
    public final void onClose() {
        VideoAdController videoAdController = owner.controller;
        if (videoAdController.adInfo.adActionType == 2) {
            videoAdController.downloadOrInstall(owner.context);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoAdController.adInfo.alternateClickUrl));
        // With no matching activity the close does nothing, rather than startActivity throwing.
        if (intent.resolveActivity(owner.context.getPackageManager()) != null) {
            owner.context.startActivity(intent);
        }
    }
}
