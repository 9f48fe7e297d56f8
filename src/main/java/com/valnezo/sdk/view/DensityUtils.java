/*
 * Converts dp and sp to pixels with the display metrics of the context's resources, through
 * TypedValue.applyDimension. The many dp helpers are thin aliases that differ only in rounding and
 * return type. Screen width comes from those same metrics, while getScreenSize reads an activity's
 * default display instead.
 */
package com.valnezo.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Converts dp and sp to pixels of the context's display.
 */
public class DensityUtils {
    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static float dpToPxFloat(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context));
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: at density 1.5, 3 dp is 4.5 px and becomes 5.
        return Math.round(dpToPxFloat(context, dp));
    }

    public static int dp2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPixelSize(Context context, int dp) {
        // Truncates instead, so the same 4.5 px becomes 4, one pixel less than dpToPx.
        return (int) dpToPxFloat(context, dp);
    }

    public static float dpToPxExact(Context context, float dp) {
        return dpToPxFloat(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float toPxFloat(Context context, float dp) {
        return dpToPxFloat(context, dp);
    }

    public static float spToPx(Context context, float sp) {
        // sp also applies the user's font scale, so it can differ from dp at the same density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context));
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /** Writes the width and height of the screen into size. */
    public static void getScreenSize(Context context, int[] size) {
        DisplayMetrics metrics = metrics(context);
        // For an activity, the default display's metrics are read into a fresh object in place of
        // the resources' metrics.
        if (context instanceof Activity) {
            metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        // size must have at least two elements; index 0 gets the width and index 1 the height.
        size[0] = metrics.widthPixels;
        size[1] = metrics.heightPixels;
    }
}
