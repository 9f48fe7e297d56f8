/*
 * Builds a new GradientDrawable on every call, so each caller gets its own instance and can change
 * its bounds without affecting others.
 */
package com.ixdetec.bqmmsdk.loader;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Icon of a tab that has none of its own: a plain grey circle.
 */
public class DefaultIcon {

    public static Drawable get() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(0xFFCFCFCF);
        return drawable;
    }
}
