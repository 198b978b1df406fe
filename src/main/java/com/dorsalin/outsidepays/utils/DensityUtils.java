package com.dorsalin.outsidepays.utils;

import android.content.Context;

/**
 * dp/px conversion.
 */
public class DensityUtils {

    /** dp to whole pixels, rounded. */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
