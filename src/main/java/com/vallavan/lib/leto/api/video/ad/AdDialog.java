/*
 * A plain Dialog with a theme chosen by the caller; its package-private constructor limits
 * creation to this package.
 */
package com.vallavan.lib.leto.api.video.ad;

import android.app.Dialog;
import android.content.Context;

public final class AdDialog extends Dialog {

    AdDialog(Context context, int theme) {
        super(context, theme);
    }
}
