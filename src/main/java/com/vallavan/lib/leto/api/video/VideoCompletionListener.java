/*
 * Handles the end of ad video playback: it reports completion, may show an end card from
 * adInfo.video.ext, then resets the controller's playback flags. If the secondary config's
 * platform equals "yike" and finalAdFrom is not 3, endhtml is tried first, then endurl, then
 * endimgurl. Otherwise only endimgurl is loaded through Glide into a background target. All state
 * lives on owner.controller, which the seek and progress listeners also use.
 */
package com.vallavan.lib.leto.api.video;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.vallavan.lib.leto.api.video.ad.WebAdDialog;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoPreparedListener owner;

    VideoCompletionListener(VideoPreparedListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        owner.controller.reportComplete();
        AdConfig adConfig = AdManager.getInstance().secondaryConfig;
        // The yike branch is skipped when ext is null, and the else branch repeats that null check
        // before it reads endimgurl.
        if (adConfig != null && "yike".equalsIgnoreCase(adConfig.getPlatform()) && owner.controller.adInfo.finalAdFrom != 3 && owner.controller.adInfo.video.ext != null) {
            if (!TextUtils.isEmpty(owner.controller.adInfo.video.ext.endhtml)) {
                // The old web dialog is closed and dropped before a new one takes its place, so
                // the controller holds at most one.
                if (owner.controller.webAdDialog != null) {
                    owner.controller.webAdDialog.close();
                    owner.controller.webAdDialog = null;
                }
                owner.controller.webAdDialog = new WebAdDialog();
                owner.controller.webAdDialog.show(owner.context, owner.controller.adInfo, WebAdDialog.defaultMode, new EndUrlClickAction(this));
            } else if (!TextUtils.isEmpty(owner.controller.adInfo.video.ext.endurl)) {
                Uri uri = Uri.parse(owner.controller.adInfo.video.ext.endurl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // resolveActivity guards startActivity, so when no app can view the URL nothing
                // happens and no ActivityNotFoundException is thrown.
                if (intent.resolveActivity(owner.context.getPackageManager()) != null) {
                    owner.context.startActivity(intent);
                }
            } else if (!TextUtils.isEmpty(owner.controller.adInfo.video.ext.endimgurl)) {
                if (owner.controller.webAdDialog != null) {
                    owner.controller.webAdDialog.close();
                    owner.controller.webAdDialog = null;
                }
                owner.controller.webAdDialog = new WebAdDialog();
                owner.controller.webAdDialog.show(owner.context, owner.controller.adInfo, WebAdDialog.defaultMode, new AlternateUrlClickAction(this));
            }
        } else if (owner.controller.adInfo.video.ext != null && !TextUtils.isEmpty(owner.controller.adInfo.video.ext.endimgurl)) {
            Glide.with(owner.context).load(owner.controller.adInfo.video.ext.endimgurl).into(new BackgroundDrawableTarget(this));
        }

        // This bookkeeping runs on every path, even when no end card is shown, and it switches off
        // progress updates.
        owner.controller.startPosition += 1;
        owner.controller.reportType = 3;
        owner.controller.progressEnabled = false;
        owner.controller.paused = false;
        owner.controller.stateFlag = true;
    }
}
