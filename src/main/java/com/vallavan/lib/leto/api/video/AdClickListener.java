package com.vallavan.lib.leto.api.video;

import android.content.Context;
import android.view.View;

import com.vallavan.lib.leto.api.video.ad.VideoAdDialog;
import com.vallavan.lib.leto.api.video.ad.WebAdDialog;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.bean.AdConfig;

final class AdClickListener implements View.OnClickListener {
    final VideoAdController videoView;
    final Context context;

    AdClickListener(VideoAdController videoAdController, Context context) {
        videoView = videoAdController;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        AdConfig adConfig = AdManager.getInstance().secondaryConfig;
        if (adConfig == null || !"yike".equalsIgnoreCase(adConfig.getPlatform()) || videoView.adInfo.finalAdFrom == 3) {
            VideoAdDialog videoAdDialog = new VideoAdDialog();
            videoAdDialog.show(context, videoView.adInfo, new AlternateUrlClickCallbackAdapter(this));
        } else if (videoView.adInfo.adActionType == 2) {
            videoView.downloadOrInstall(context);
        } else {
            videoView.adData = new WebAdDialog();
            videoView.adData.show(context, videoView.adInfo, WebAdDialog.defaultMode, new AlternateUrlClickCallback(this));
        }
        videoView.reportClick();
    }
}
