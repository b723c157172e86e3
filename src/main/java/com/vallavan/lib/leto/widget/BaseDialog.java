/*
 * Dialog subclass that only hands the theme resource to Dialog.
 */
package com.vallavan.lib.leto.widget;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
