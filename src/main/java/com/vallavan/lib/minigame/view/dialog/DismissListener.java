/*
 * Click handler that dismisses the dialog held in CustomDialog's dialog field and does nothing
 * else. The callback passed in is stored but not called.
 */
package com.vallavan.lib.minigame.view.dialog;

import android.view.View;

final class DismissListener implements View.OnClickListener {
   final CustomDialog dialog;
   final CustomDialog.DialogButtonListener callback;

   DismissListener(CustomDialog dialog, CustomDialog.DialogButtonListener callback) {
      this.dialog = dialog;
      this.callback = callback;
   }

   @Override
   public final void onClick(View v) {
      this.dialog.dialog.dismiss();
   }
}
