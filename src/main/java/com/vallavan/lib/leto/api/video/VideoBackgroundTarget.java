package com.vallavan.lib.leto.api.video;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

final class VideoBackgroundTarget extends SimpleTarget {
    final VideoAdController videoView;

    VideoBackgroundTarget(VideoAdController videoAdController) {
        videoView = videoAdController;
    }

    @Override
    public final void onResourceReady(Object obj, Transition transition) {
        videoView.videoView.setBackground((Drawable) obj);
    }
}
