/*
 * Click handler with the same effect as ConfirmListener. It invokes the callback if non-null, then
 * dismisses the dialog in CustomDialog's dialog field, so the callback runs while the dialog is
 * still open.
 */
package com.vallavan.lib.minigame.view.dialog;

import android.view.View;

final class OkListener implements View.OnClickListener {
   final CustomDialog dialog;
   final CustomDialog.DialogButtonListener callback;

   OkListener(CustomDialog dialog, CustomDialog.DialogButtonListener callback) {
      this.dialog = dialog;
      this.callback = callback;
   }

   @Override
   public final void onClick(View v) {
      if (this.callback != null) {
         this.callback.onClick();
      }

      this.dialog.dialog.dismiss();
   }
}
