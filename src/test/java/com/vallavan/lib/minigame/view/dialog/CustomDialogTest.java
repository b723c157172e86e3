/*
 * Checks that CustomDialog's confirm and OK dialogs close on any button, and run the listener only
 * for the Yes and OK buttons, not for No or the "×" close button. Each round shows a fresh dialog,
 * takes it from ShadowDialog.getLatestDialog and clicks the button found by its text.
 */
package com.vallavan.lib.minigame.view.dialog;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

    /**
     * Depth-first search for the first TextView, buttons included, whose text equals text exactly.
     * It returns null if none matches, and the click in the test then throws.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void confirmAndOkRunTheListenerCancelAndCloseOnlyClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda count runs, since captured locals must be
        // effectively final.
        int[] runs = {0};
        CustomDialog.DialogButtonListener listener = () -> runs[0]++;
        String[] labels = {"Yes", "No", "OK", "×"};
        for (int i = 0; i < labels.length; i++) {
            runs[0] = 0;
            if (i < 2) {
                new CustomDialog().showConfirmDialog(activity, "T", "M", "Yes", "No", listener);
            } else {
                new CustomDialog().showOkDialog(activity, "T", "M", "OK", listener);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            find(dialog.getWindow().getDecorView(), labels[i]).performClick();
            assertFalse(labels[i], dialog.isShowing());
            // The expected count is 1 - i % 2: Yes gives 1, No gives 0, OK gives 1 and × gives 0.
            assertEquals(labels[i], 1 - i % 2, runs[0]);
        }
    }
}
