/*
 * Glide target that sets the loaded image as the background of the controller's video view;
 * PlayPauseClickListener clears it when playback resumes.
 */
package com.vallavan.lib.leto.api.video;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;

final class VideoBackgroundTarget extends SimpleTarget {
    final VideoAdController controller;

    VideoBackgroundTarget(VideoAdController videoAdController) {
        controller = videoAdController;
    }

    @Override
    public final void onResourceReady(Object obj, GlideAnimation glideAnimation) {
        // The cast assumes the request loaded a Drawable.
        controller.videoView.setBackground((Drawable) obj);
    }
}
