/*
 * Click handler that runs the optional callback first, while the dialog is still showing, and then
 * dismisses the dialog held in CustomDialog's dialog field. With a null callback it only
 * dismisses.
 */
package com.vallavan.lib.minigame.view.dialog;

import android.view.View;

final class ConfirmListener implements View.OnClickListener {
   final CustomDialog dialog;
   final CustomDialog.DialogButtonListener callback;

   ConfirmListener(CustomDialog dialog, CustomDialog.DialogButtonListener callback) {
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
