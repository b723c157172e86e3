/*
 * Timer task that posts message 10081 to the controller's handler on each run, so the midpoint
 * check runs on the handler's thread and not on the timer thread.
 */
package com.vallavan.lib.leto.api.video;

import java.util.TimerTask;

final class PlaybackProgressTask extends TimerTask {
	final VideoPreparedListener preparedListener;

	PlaybackProgressTask(VideoPreparedListener videoPreparedListener) {
		this.preparedListener = videoPreparedListener;
	}

	@Override
	public final void run() {
		this.preparedListener.controller.handler.sendEmptyMessage(10081);
	}
}
