/*
 * Turns MediaPlayer errors into short toasts and tells the dialog listener, through onLink with a
 * fixed message, that playback failed.
 */
package com.vallavan.lib.leto.api.video;

import android.content.Context;
import android.media.MediaPlayer;

import com.vallavan.lib.leto.api.video.ad.VideoAdDialogBuilder;
import com.pelnefen.game.base.util.ToastUtil;

final class MediaErrorListener implements MediaPlayer.OnErrorListener {
    final VideoAdController controller;
    final Context context;
    final VideoAdDialogBuilder.AdDialogListener callback;

    MediaErrorListener(VideoAdController videoAdController, Context context, VideoAdDialogBuilder.AdDialogListener adDialogListener) {
        controller = videoAdController;
        this.context = context;
        callback = adDialogListener;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Only three cases show a toast: the server died, or an unknown error whose extra is the
        // I/O or timeout code. Other codes stay silent.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            ToastUtil.s(this.context, "\u7f51\u7edc\u670d\u52a1\u9519\u8bef");
        } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            if (extra == MediaPlayer.MEDIA_ERROR_IO) {
                ToastUtil.s(this.context, "\u7f51\u7edc\u6587\u4ef6\u9519\u8bef");
            } else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                ToastUtil.s(this.context, "\u7f51\u7edc\u8d85\u65f6");
            }
        }
        // The listener is told on every error, whether or not a toast was shown.
        if (this.callback != null) {
            this.callback.onLink("\u5e7f\u544a\u64ad\u653e\u9519\u8bef");
        }
        // Returning false marks the error as unhandled, so MediaPlayer goes on to call its
        // completion listener.
        return false;
    }
}
