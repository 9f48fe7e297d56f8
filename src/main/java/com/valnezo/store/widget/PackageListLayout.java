package com.valnezo.store.widget;

import android.graphics.Canvas;
import android.widget.LinearLayout;

import com.valnezo.store.activity.DTStorePackageListActivity;

/**
 * Layout that notifies its activity whenever it draws.
 */
public class PackageListLayout extends LinearLayout {

    private DTStorePackageListActivity activity;

    /**
     * The activity is kept so it can be told of every draw.
     */
    public PackageListLayout(DTStorePackageListActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Draws the layout, then notifies the activity.
     * @param canvas the canvas to draw on
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Notifies after the layout has drawn.
        super.onDraw(canvas);
        activity.onLayoutDraw();
    }
}
