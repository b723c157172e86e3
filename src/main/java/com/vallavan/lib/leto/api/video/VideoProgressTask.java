/*
 * Timer task that posts message 10081 to the controller's handler on each tick, so progress work
 * runs on that handler's thread.
 */
package com.vallavan.lib.leto.api.video;

import java.util.TimerTask;

final class VideoProgressTask extends TimerTask {
    final VideoSeekListener listener;

    VideoProgressTask(VideoSeekListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.owner.controller.handler.sendEmptyMessage(10081);
    }
}
