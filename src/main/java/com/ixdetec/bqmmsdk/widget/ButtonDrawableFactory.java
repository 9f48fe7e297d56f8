/*
 * Supplies button backgrounds: an app drawable found by file name, or a two-state outline built in
 * code with its sizes given in dp.
 */
package com.ixdetec.bqmmsdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.ixdetec.baseframe.utils.DensityUtil;
import com.ixdetec.bqmmsdk.view.DrawableUtils;

public class ButtonDrawableFactory {

    /**
     * The app's drawable for an SDK button image such as "dt_video_play.png"; null when it has
     * none.
     */
    public static Drawable loadDrawable(String fileName, Context context) {
        return DrawableUtils.getDrawable(fileName, context);
    }

    /**
     * Background of the remove button: a rounded red outline, filled light grey while pressed.
     */
    public static Drawable createDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        // The pressed entry comes first, because StateListDrawable uses the first set that matches
        // and the empty set matches every state.
        drawable.addState(new int[]{android.R.attr.state_pressed}, outline(0xFFEBEBEB));
        drawable.addState(new int[0], outline(0xFFFFFFFF));
        return drawable;
    }

    /**
     * Each call builds a new shape, so the two states never share a GradientDrawable; both get the
     * same 1 dp stroke and 4 dp corners and differ only in fill.
     */
    private static GradientDrawable outline(int fill) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fill);
        shape.setStroke(DensityUtil.dpToPx(1), 0xFFF64949);
        shape.setCornerRadius(DensityUtil.dpToPx(4));
        return shape;
    }
}
