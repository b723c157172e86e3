/*
 * Glide target that puts the loaded image behind the ad's video view, reaching the view through
 * the completion listener's owner.
 */
package com.vallavan.lib.leto.api.video;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;

final class BackgroundDrawableTarget extends SimpleTarget {
    final VideoCompletionListener owner;

    BackgroundDrawableTarget(VideoCompletionListener videoCompletionListener) {
        owner = videoCompletionListener;
    }

    @Override
    public final void onResourceReady(Object obj, GlideAnimation glideAnimation) {
        // The cast assumes the request loaded a Drawable; PlayPauseClickListener clears this
        // background again on resume.
        this.owner.owner.controller.videoView.setBackground((Drawable) obj);
    }
}
