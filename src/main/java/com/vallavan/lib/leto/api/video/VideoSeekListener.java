/*
 * After a seek completes, resumes playback only if the controller is paused. It restarts the video
 * and recomputes the remaining time. It then restarts the countdown and schedules
 * VideoProgressTask once a second on a new Timer.
 */
package com.vallavan.lib.leto.api.video;

import android.media.MediaPlayer;
import android.util.Log;

import java.util.Timer;

final class VideoSeekListener implements MediaPlayer.OnSeekCompleteListener {
    final VideoPreparedListener owner;

    VideoSeekListener(VideoPreparedListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onSeekComplete(MediaPlayer player) {
        if(owner.controller.paused) {
            int currentPosition = player.getCurrentPosition();
            Log.d("videoView", "getCurrentPosition = " + currentPosition);
            owner.controller.videoView.start();
            owner.controller.progressEnabled = true;
            owner.controller.paused = false;
            // Example: duration 15000 and position 4000 give a remainTime of 11000.
            owner.controller.remainTime = owner.controller.videoDuration - currentPosition;
            owner.controller.startCountdown(owner.controller.remainTime);
            // Start is reported only when playback resumes from position 0.
            if(currentPosition == 0) {
                owner.controller.reportStart();
            }

            owner.controller.progressTimer = new Timer();
            owner.controller.progressTimer.schedule(new VideoProgressTask(this), 0L, 1000L);
        }
    }
}
