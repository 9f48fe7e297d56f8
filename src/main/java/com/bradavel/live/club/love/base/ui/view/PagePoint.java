/*
 * setCount changes the size, so it requests a layout as well as a redraw, while setPointSelected
 * only redraws. onMeasure and onDraw use one spacing: each dot is radius times 2 wide, with gap
 * between neighbours.
 */
package com.bradavel.live.club.love.base.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a photo pager, one per page, the selected page's dot filled white.
 */
public class PagePoint extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private int count;
    private int selected;

    public PagePoint(Context context) {
        this(context, null);
    }

    public PagePoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
    }

    public void setCount(int count) {
        this.count = count;
        // Keeps the selection inside the new count by falling back to the first dot.
        if (selected >= count) {
            selected = 0;
        }
        requestLayout();
        invalidate();
    }

    public void setPointSelected(int position) {
        selected = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For 3 dots at density 2 (radius 6, gap 12) the width is 3 * 12 + 2 * 12 = 60 px; zero
        // dots measure 0 wide.
        int width = count == 0 ? 0 : (int) (count * radius * 2 + (count - 1) * gap);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((int) (radius * 2), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
            // Dot i is centred at radius + i * (2 * radius + gap), so at density 2 the centres are
            // at 6, 30 and 54.
            canvas.drawCircle(radius + i * (radius * 2 + gap), radius, radius, paint);
        }
    }
}
