/*
 * Builds prompt dialogs entirely in code, with no layout resources. Each public method first makes
 * a row of equally weighted buttons, or a button plus a corner mark. Every click listener is
 * constructed with this instance and the caller's listener. Both methods then call the shared show
 * step, which wraps title, message and buttons in a padded vertical layout, overlays any close
 * mark in the top-end corner, and displays the result. The dialog it creates is stored in the
 * public field before it is returned.
 */
package com.vallavan.lib.minigame.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 代码构建的提示对话框：确认 + 取消，或只有一个确定按钮（右上角带关闭）。
 * 确认与确定先调用 listener 再关闭；取消与关闭只关闭对话框。
 */
public class CustomDialog {
    /**
     * Replaced on every show call, so one CustomDialog tracks only its most recent dialog; it is
     * null until the first one is shown.
     */
    public Dialog dialog;

    public interface DialogButtonListener {
        void onClick();
    }

    /**
     * Cancel is added before confirm, so it sits at the start of the row; passing null as the
     * close view means no corner mark is drawn.
     */
    public Dialog showConfirmDialog(Context context, String title, String message, String confirmText, String cancelText, DialogButtonListener listener) {
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button(context, cancelText, new CancelListener(this, listener)), weighted());
        buttons.addView(button(context, confirmText, new ConfirmListener(this, listener)), weighted());
        return show(context, title, message, buttons, null);
    }

    /**
     * A single button fills the whole row; the corner mark gets its own DismissListener rather
     * than the OK button's listener.
     */
    public Dialog showOkDialog(Context context, String title, String message, String okText, DialogButtonListener listener) {
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button(context, okText, new OkListener(this, listener)), weighted());
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(20);
        close.setOnClickListener(new DismissListener(this, listener));
        return show(context, title, message, buttons, close);
    }

    private static Button button(Context context, String text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * Zero width with weight 1 makes LinearLayout share the leftover width by weight, so two
     * buttons each get half the row and one button gets all of it.
     */
    private static LinearLayout.LayoutParams weighted() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }

    private Dialog show(Context context, String title, String message, LinearLayout buttons, View close) {
        // 16 dp converted to pixels and truncated; at density 3.0 this is 48 px, used for the
        // outer padding and the gap above and below the message.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        content.addView(titleView);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setPadding(0, padding, 0, padding);
        content.addView(messageView);
        content.addView(buttons);

        // A FrameLayout root lets the close mark overlap the content's top-end corner instead of
        // taking a row of its own.
        FrameLayout root = new FrameLayout(context);
        root.addView(content);
        if (close != null) {
            // The end padding is half the start padding so the mark sits nearer the corner, e.g.
            // 48 px start and 24 px end at density 3.0.
            close.setPadding(padding, 0, padding / 2, 0);
            root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        dialog = new Dialog(context);
        // This must run before setContentView or the framework throws; the system title bar is
        // dropped because the title is drawn as a TextView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.show();
        return dialog;
    }
}
