package com.vallavan.lib.leto.api.video;

import android.content.Context;
import android.util.Log;
import android.view.View;

final class PlayPauseClickListener implements View.OnClickListener {
    final VideoAdController videoView;
    final Context context;

    PlayPauseClickListener(VideoAdController videoAdController, Context context) {
        videoView = videoAdController;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        if (videoView.videoView.isPlaying()) {
            // Pause
            Log.i("VideoView", "getCurrentPosition:" + videoView.videoView.getCurrentPosition());
            videoView.remainTime = videoView.videoDuration - videoView.videoView.getCurrentPosition();

            if (videoView.countdownTimer != null) {
                videoView.countdownTimer.cancel();
            }

            videoView.paused = true;
            videoView.videoView.pause();
            videoView.openClickUrl(context);
        } else {
            // Resume
            videoView.videoView.setBackground(null);

            if (videoView.countdownTimer != null) {
                videoView.countdownTimer.cancel();
            }

            videoView.startCountdown(videoView.remainTime);
            videoView.videoView.start();
            videoView.paused = false;
        }
        videoView.reportClick();
    }
}
