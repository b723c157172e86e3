/*
 * Handles the messages posted by the progress timer, the countdown and togglePlay, on the looper
 * thread it was created on. 10081 checks for the midpoint, 10082 restarts or seeks, 10084 shows
 * the seconds left, and 10083 swaps the countdown for the completion label. It works on the
 * controller's fields directly.
 */
package com.vallavan.lib.leto.api.video;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

/**
 * 视频播放消息处理
 */
final class VideoMessageHandler extends Handler {
	final VideoAdController controller;

	VideoMessageHandler(VideoAdController videoAdController) {
		this.controller = videoAdController;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 10081:
			if (controller.videoView != null) {
				int position = controller.videoView.getCurrentPosition();
				Log.d("videoView", "VIDEO_MSG   duration： " + position);

				// Fires once: progressEnabled is cleared right after, and the position must be
				// below the full duration.
				if (position >= controller.halfwayTime && position < controller.videoDuration && controller.progressEnabled) {
					controller.reportProgress(position);
					controller.progressEnabled = false;
				}
			}
			break;
		case 10082:
			if (controller.videoView != null) {
				Log.d("videoView", "seekTo " + controller.remainTime + "###############");
				if (controller.remainTime == 0) {
					controller.videoView.seekTo(0);
					controller.videoView.start();
					controller.progressEnabled = true;
					controller.reportStart();
				} else {
					// A duration of 15000 and a remainTime of 5000 seek to 10000; negative results
					// clamp to 0.
					int seekToTime = (int) controller.videoDuration - (int) controller.remainTime;
					if (seekToTime < 0) {
						seekToTime = 0;
					}
					controller.videoView.seekTo(seekToTime);
				}
			}
			break;
		case 10084:
			int seconds = (Integer) message.obj;
			if (controller.countdownView != null) {
				controller.countdownView.setText(seconds + "s");
			}
			break;
		case 10083:
			if (controller.countdownView != null) {
				controller.countdownView.setVisibility(View.GONE);
			}
			if(controller.completeView != null) {
				controller.completeView.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
}
