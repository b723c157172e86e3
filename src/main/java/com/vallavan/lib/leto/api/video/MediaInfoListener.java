/*
 * Logs when the ad video starts and stops buffering, and ignores all other info events.
 */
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
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            Log.d("videoView", "onInfo  = start ");
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            Log.d("videoView", "onInfo  = end ");
        }
        // Returning false leaves the event unhandled; nothing else reacts to it here.
        return false;
    }
}
