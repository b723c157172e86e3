/*
 * Runs when the player is prepared. Unless paused, it takes the player's duration, sets the
 * midpoint at half of it and clears the cover background. It then notifies the hosting activity,
 * starts the one-second progress timer, reports start and starts the countdown. Seek and
 * completion listeners are attached on every prepare.
 */
package com.vallavan.lib.leto.api.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.vallavan.lib.leto.main.LetoActivity;

import java.util.Timer;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoAdController controller;
	final Context context;

	VideoPreparedListener(VideoAdController videoAdController, Context context) {
		this.controller = videoAdController;
		this.context = context;
	}

	@Override
	public final void onPrepared(MediaPlayer player) {
		Log.d("videoView", "onPrepared ###############" + " duration =" + player.getDuration());
		// A prepare while paused keeps the earlier duration, remaining time and timers.
		if (!controller.paused) {
			controller.videoDuration = player.getDuration();
			controller.remainTime = controller.videoDuration;
			((LetoActivity) this.context).notifyEvent("onAppRewardedVideoAdLoad", "{}", 0);
			controller.videoView.setBackground(null);

			controller.halfwayTime = player.getDuration() / 2;
			controller.progressTimer = new Timer();
			controller.progressTimer.schedule(new PlaybackProgressTask(this), 0, 1000);
			controller.reportStart();
			controller.startCountdown( controller.remainTime);
		}

		player.setOnSeekCompleteListener(new VideoSeekListener(this));
		player.setOnCompletionListener(new VideoCompletionListener(this));
	}
}
