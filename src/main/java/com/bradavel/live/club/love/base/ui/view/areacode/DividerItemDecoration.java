/*
 * getItemOffsets reserves dividerHeight below every row and onDraw paints the divider into exactly
 * that gap, starting at each visible child's bottom edge and spanning the parent's padded width
 * less the insets.
 */
package com.bradavel.live.club.love.base.ui.view.areacode;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A one pixel line (or the drawable's own height) under each row, inset from the left and right.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int insetLeft;
    private final int insetRight;

    public DividerItemDecoration(Drawable divider, int insetLeft, int insetRight) {
        this.divider = divider;
        this.insetLeft = insetLeft;
        this.insetRight = insetRight;
    }

    private int dividerHeight() {
        // A drawable with no intrinsic height, such as a plain colour that reports -1, still gets
        // one pixel.
        return Math.max(1, divider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last row gets a line too, since every item is offset.
        outRect.set(0, 0, 0, dividerHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + insetLeft;
        // With width 1080, no padding and insets 48 and 0, the line runs from 48 to 1080.
        int right = parent.getWidth() - parent.getPaddingRight() - insetRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            divider.setBounds(left, top, right, top + dividerHeight());
            divider.draw(c);
        }
    }
}
