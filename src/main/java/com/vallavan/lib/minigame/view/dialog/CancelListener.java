/*
 * Click handler that only dismisses the dialog held in CustomDialog's dialog field. The stored
 * callback is never invoked here, so cancelling reports nothing to the caller.
 */
package com.vallavan.lib.minigame.view.dialog;

import android.view.View;

final class CancelListener implements View.OnClickListener {
   final CustomDialog dialog;
   final CustomDialog.DialogButtonListener callback;

   CancelListener(CustomDialog dialog, CustomDialog.DialogButtonListener callback) {
      this.dialog = dialog;
      this.callback = callback;
   }

   @Override
   public final void onClick(View v) {
      this.dialog.dialog.dismiss();
   }
}
