/*
 * getItemOffsets and onDraw both decide by the row's AreaCode tag, so a header row gets height
 * pixels of space above it and onDraw fills exactly that space. Rows without an AreaCode tag get
 * no band.
 */
package com.bradavel.live.club.love.base.ui.view.areacode;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a band above the first row of each index group (an AreaCode row tag that is a header) and
 * draws the group's index in it.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int height;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SpacingItemDecoration(int height, int backgroundColor, int textSize, int textColor) {
        this.height = height;
        backgroundPaint.setColor(backgroundColor);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        AreaCode areaCode = areaCodeOf(view);
        // The offset is taken when the row is laid out, so a header flag changed later shows only
        // after the next layout.
        outRect.set(0, areaCode != null && areaCode.isHeader() ? height : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            AreaCode areaCode = areaCodeOf(child);
            if (areaCode == null || !areaCode.isHeader()) {
                continue;
            }
            // The band is the gap directly above the child's top.
            int bottom = child.getTop();
            c.drawRect(left, bottom - height, right, bottom, backgroundPaint);
            // Centres the text in the band: with height 60, text size 30 and descent 7, the
            // baseline is 15 + 7 = 22 above the band's bottom.
            float baseline = bottom - (height - textPaint.getTextSize()) / 2 - textPaint.descent();
            // Uses the row's own left padding so the letter lines up with the row text.
            c.drawText(areaCode.getIndexLetter(), left + child.getPaddingLeft(), baseline, textPaint);
        }
    }

    private static AreaCode areaCodeOf(View view) {
        Object tag = view.getTag();
        return tag instanceof AreaCode ? (AreaCode) tag : null;
    }
}
