/*
 * Key listener for the video ad dialog that consumes the back key and reports the early close
 * through AdDialogListener.
 */
package com.vallavan.lib.leto.api.video.ad;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 返回键关掉视频广告，算作没看完（onDetail）；看完后由“关闭”走 onClose
 */
final class DialogKeyListener implements DialogInterface.OnKeyListener {
    final VideoAdDialogBuilder.AdDialogListener listener;

    DialogKeyListener(VideoAdDialogBuilder.AdDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Both the press and the release of the back key are consumed, so the dialog's default
        // back handling never runs; dismiss and onDetail happen once, on release.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            listener.onDetail();
        }
        return true;
    }
}
