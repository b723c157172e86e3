/*
 * Runs after the game answers onAppHide: it closes the loading dialog from DialogUtil, then builds
 * the video ad dialog for the bean held by VideoHideRunnable and stores it on the owning
 * RewardedVideoModule.
 */
package com.vallavan.lib.leto.api.video;

import com.pelnefen.game.base.util.DialogUtil;

import com.vallavan.lib.leto.api.video.ad.VideoAdDialogBuilder;

final class DialogDismissRunnable implements Runnable {

    final ValueReceiveCallback parent;

    DialogDismissRunnable(ValueReceiveCallback valueReceiveCallback) {
        this.parent = valueReceiveCallback;
    }

    @Override
    public void run() {
        DialogUtil.dismissDialog();
        this.parent.parent.owner.dialog = VideoAdDialogBuilder.createDialog(this.parent.parent.owner.context,
            this.parent.parent.bean,
            this.parent.parent.owner.clickCallback);
    }
}
