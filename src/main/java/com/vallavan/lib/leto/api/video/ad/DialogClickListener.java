/*
 * Close-label handler from VideoAdDialogBuilder. It dismisses the AdDialog first and only then
 * calls the listener's onClose, skipping either step when its target is null.
 */
package com.vallavan.lib.leto.api.video.ad;

import android.view.View;

final class DialogClickListener implements View.OnClickListener {
    final AdDialog dialog;
    final VideoAdDialogBuilder.AdDialogListener listener;

    DialogClickListener(AdDialog dialog, VideoAdDialogBuilder.AdDialogListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        if(dialog != null) {
            dialog.dismiss();
        }

        if(listener != null) {
            listener.onClose();
        }

    }
}
