/*
 * Builds drawables for SDK views: one looked up among the host app's resources by file name, and
 * one made in code as a press selector.
 */
package com.ixdetec.bqmmsdk.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.ixdetec.bqmmsdk.resourceutil.ResourceLookup;

public class DrawableUtils {

    /**
     * The app's drawable for an SDK image file name, e.g. "bqmm_pop_1.9.png" is the drawable
     * bqmm_pop_1; null when the app has none.
     */
    public static Drawable getDrawable(String fileName, Context context) {
        // .9.png is stripped before .png because the reverse order would leave a trailing .9, e.g.
        // bqmm_pop_1.9.png would become bqmm_pop_1.9.
        String name = fileName.replace(".9.png", "").replace(".png", "");
        try {
            int id = ResourceLookup.getResourceId(context, "drawable", name);
            return id == 0 ? null : context.getResources().getDrawable(id);
        } catch (ClassNotFoundException e) {
            // A missing R.drawable class is treated the same as a missing name.
            return null;
        }
    }

    /**
     * Grid cell highlight: a light grey while pressed.
     */
    public static Drawable getGridSelector(Context context) {
        StateListDrawable selector = new StateListDrawable();
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(0x22000000);
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // The empty state set matches every state, so it has to come after the pressed entry;
        // StateListDrawable uses the first match.
        selector.addState(new int[0], new ColorDrawable(0x00000000));
        return selector;
    }
}
