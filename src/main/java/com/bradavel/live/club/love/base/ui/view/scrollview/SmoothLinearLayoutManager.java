/*
 * Linear layout manager that damps horizontal scrolling to 70% of each requested distance and
 * swallows index errors during layout. Vertical scrolling is not overridden.
 */
package com.bradavel.live.club.love.base.ui.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothLinearLayoutManager extends LinearLayoutManager {
    private double scrollRatio = 0.7;

    public SmoothLinearLayoutManager(Context context) {
        super(context);
    }

    public SmoothLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An IndexOutOfBoundsException from the base layout pass is printed and dropped, leaving
        // that pass incomplete instead of crashing.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }


    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Example: a drag of dx 100 scrolls 70 px. When the base class consumes all 70, the full
        // 100 is reported as consumed, so the RecyclerView sees no leftover. At an edge where only
        // 30 is consumed, 30 is returned.
        int scrollRange = super.scrollHorizontallyBy((int) (scrollRatio * dx), recycler, state);
        if (scrollRange == (int) (scrollRatio * dx)) {
            return dx;
        } else {
            return scrollRange;
        }
    }

    @Override
    public void setOrientation(int orientation) {
        super.setOrientation(orientation);
    }
}
