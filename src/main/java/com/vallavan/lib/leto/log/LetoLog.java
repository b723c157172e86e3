/*
 * A thin wrapper that writes error-level messages to the Android log.
 */
package com.vallavan.lib.leto.log;

import android.util.Log;

public class LetoLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
