/*
 * Converts layout sizes to pixel counts.
 */
package com.ixdetec.baseframe.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * dp and sp to pixels with the screen's display metrics, rounded to the nearest pixel.
 */
public class DensityUtil {

    public static int dip2px(float dp) {
        // Uses the system resources, so no Context is needed. Example: density 2.0 and 10.3 dp
        // give 20.6, rounded to 21.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dipToPx(float dp) {
        // dipToPx, dpToPx and dp all do the same as dip2px.
        return dip2px(dp);
    }

    public static int dpToPx(float dp) {
        return dip2px(dp);
    }

    public static int dp(float dp) {
        return dip2px(dp);
    }

    public static int spToPx(Context context, float sp) {
        // Goes through the context's metrics, which include the user's font scale, so the same sp
        // gives more pixels when text is enlarged.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }
}
