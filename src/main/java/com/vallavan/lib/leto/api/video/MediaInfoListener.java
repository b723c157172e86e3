package com.vallavan.lib.leto.api.video;

import android.media.MediaPlayer;
import android.util.Log;

final class MediaInfoListener implements MediaPlayer.OnInfoListener {
    final VideoAdController controller;

    MediaInfoListener(VideoAdController videoAdController) {
        controller = videoAdController;
    }

    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        if (what == 701) {
            Log.d("videoView", "onInfo  = start ");
        } else if (what == 702) {
            Log.d("videoView", "onInfo  = end ");
        }
        return false;
    }
}
