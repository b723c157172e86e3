/*
 * Receives the game's answer to onAppHide, ignores the value, and posts DialogDismissRunnable to
 * MainThreadHandler, where the ad dialog is built.
 */
package com.vallavan.lib.leto.api.video;

import android.webkit.ValueCallback;

final class ValueReceiveCallback implements ValueCallback {
    final VideoHideRunnable parent;

    ValueReceiveCallback(VideoHideRunnable videoHideRunnable) {
        this.parent = videoHideRunnable;
    }

    @Override
    public void onReceiveValue(Object obj) {
        MainThreadHandler.getHandler().post(new DialogDismissRunnable(this));
    }
}
