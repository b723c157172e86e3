/*
 * Toggles ad playback on tap, keeping the countdown in step with the video, and reports every tap
 * as a click.
 */
package com.vallavan.lib.leto.api.video;

import android.content.Context;
import android.util.Log;
import android.view.View;

final class PlayPauseClickListener implements View.OnClickListener {
    final VideoAdController controller;
    final Context context;

    PlayPauseClickListener(VideoAdController videoAdController, Context context) {
        controller = videoAdController;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        if (controller.videoView.isPlaying()) {
            // Pause
            Log.i("VideoView", "getCurrentPosition:" + controller.videoView.getCurrentPosition());
            // Remaining time is duration minus position. For example, a duration of 30000 at
            // position 12000 stores 18000, which the resume branch later passes to startCountdown.
            controller.remainTime = controller.videoDuration - controller.videoView.getCurrentPosition();

            if (controller.countdownTimer != null) {
                controller.countdownTimer.cancel();
            }

            controller.paused = true;
            controller.videoView.pause();
            // A tap that pauses also opens the ad's click URL through the controller.
            controller.openClickUrl(context);
        } else {
            // Resume
            controller.videoView.setBackground(null);

            // Any previous timer is stopped before startCountdown begins another from remainTime.
            if (controller.countdownTimer != null) {
                controller.countdownTimer.cancel();
            }

            controller.startCountdown(controller.remainTime);
            controller.videoView.start();
            controller.paused = false;
        }
        controller.reportClick();
    }
}
