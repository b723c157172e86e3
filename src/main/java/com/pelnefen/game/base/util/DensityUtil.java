/*
 * Converts dp and sp to pixels with the device's display metrics, rounding by adding 0.5 before
 * the cast; e.g. 7 dp at density 1.5 gives 10.5 + 0.5 = 11.0, cast to 11.
 */
package com.pelnefen.game.base.util;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
