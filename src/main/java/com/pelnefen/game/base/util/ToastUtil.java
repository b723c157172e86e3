/*
 * Shows a short-duration toast with the given message; call it from a thread with a Looper,
 * normally the main thread.
 */
package com.pelnefen.game.base.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void s(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
