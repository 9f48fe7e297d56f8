/*
 * Picks between the newer and the deprecated Android calls for loading a drawable and setting a
 * view background. The choice depends on the running SDK level, so callers make one call that
 * works on old and new devices alike.
 */
package com.valnezo.sdk.resource;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class DrawableCompat {

    public static Drawable getDrawable2(Context context, int resId) {
        // Context.getDrawable exists only from API 21. Older devices fall back to the deprecated
        // Resources.getDrawable, which takes no theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getDrawableNew(context, resId);
        } else {
            return getDrawableOld(context, resId);
        }
    }

    public static void setBackground(View view, Drawable drawable) {
        // View.setBackground was added in API 16. Below that, the deprecated setBackgroundDrawable
        // does the same job.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundNew(view, drawable);
        } else {
            setBackgroundOld(view, drawable);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Drawable getDrawableNew(Context context, int resId) {
        return context.getDrawable(resId);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void setBackgroundNew(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    @SuppressWarnings("deprecation")
    private static Drawable getDrawableOld(Context context, int resId) {
        return context.getResources().getDrawable(resId);
    }

    @SuppressWarnings("deprecation")
    private static void setBackgroundOld(View view, Drawable drawable) {
        view.setBackgroundDrawable(drawable);
    }

}
