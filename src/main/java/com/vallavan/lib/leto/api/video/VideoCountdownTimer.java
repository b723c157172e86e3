/*
 * Counts down from the given milliseconds in one-second ticks. Each tick stores the remaining time
 * on the controller and posts the whole seconds left as message 10084; on finish it zeroes
 * remainTime and posts 10083 at once.
 */
package com.vallavan.lib.leto.api.video;

import android.os.CountDownTimer;
import android.os.Message;
import android.util.Log;

final class VideoCountdownTimer extends CountDownTimer {
	final VideoAdController controller;

	VideoCountdownTimer(VideoAdController videoAdController, long startTime) {
		super(startTime, 1000);
		this.controller = videoAdController;
	}

	@Override
	public final void onTick(long remainTime) {
		controller.remainTime = remainTime;
		// Truncates: 14600 ms shows as 14.
		int remainTimeSecond = (int) (remainTime / 1000);

		Log.d("jdoe", "======remainTime=====" + remainTimeSecond);

		Message message = new Message();
		message.what = 10084;
		message.obj = remainTimeSecond;
		controller.handler.sendMessage(message);
	}

	@Override
	public final void onFinish() {
		controller.remainTime = 0;
		controller.handler.sendEmptyMessageDelayed(
		10083, 0);
	}
}
