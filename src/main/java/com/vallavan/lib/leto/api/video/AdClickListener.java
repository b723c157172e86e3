/*
 * Routes a click on the video ad to one of three actions, then reports the click through the
 * controller. The dialogs it opens get callbacks that hold this listener, so they reach the same
 * controller and context when the user confirms or closes.
 */
package com.vallavan.lib.leto.api.video;

import android.content.Context;
import android.view.View;

import com.vallavan.lib.leto.api.video.ad.VideoAdDialog;
import com.vallavan.lib.leto.api.video.ad.WebAdDialog;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.bean.AdConfig;

final class AdClickListener implements View.OnClickListener {
    final VideoAdController controller;
    final Context context;

    AdClickListener(VideoAdController videoAdController, Context context) {
        controller = videoAdController;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        AdConfig adConfig = AdManager.getInstance().secondaryConfig;
        // A VideoAdDialog opens when there is no secondary config, when its platform is not the
        // literal checked here, or when finalAdFrom is 3. Otherwise, adActionType 2 goes straight
        // to downloadOrInstall and any other type opens a WebAdDialog.
        if (adConfig == null || !"yike".equalsIgnoreCase(adConfig.getPlatform()) || controller.adInfo.finalAdFrom == 3) {
            VideoAdDialog videoAdDialog = new VideoAdDialog();
            videoAdDialog.show(context, controller.adInfo, new AlternateUrlClickCallbackAdapter(this));
        } else if (controller.adInfo.adActionType == 2) {
            controller.downloadOrInstall(context);
        } else {
            controller.webAdDialog = new WebAdDialog();
            controller.webAdDialog.show(context, controller.adInfo, WebAdDialog.defaultMode, new AlternateUrlClickCallback(this));
        }
        // Runs after every branch, so each tap is reported once whichever path was taken.
        controller.reportClick();
    }
}
