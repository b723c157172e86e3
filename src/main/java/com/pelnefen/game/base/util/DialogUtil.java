/*
 * Keeps at most one ProgressDialog in a static field: showDialog dismisses any earlier one before
 * showing a new one, and dismissDialog always clears the field.
 */
package com.pelnefen.game.base.util;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtil {
    /**
     * Holds the last dialog, and with it its context, until dismissDialog runs.
     */
    private static ProgressDialog dialog;

    /**
     * 显示加载框；同一时间只有一个
     */
    public static void showDialog(Context context, String msg) {
        dismissDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.show();
    }

    /**
     * 关闭加载框；没有显示时什么也不做
     */
    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
