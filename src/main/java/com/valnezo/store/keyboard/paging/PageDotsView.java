/*
 * Draws a page indicator. When there is room it shows a row of 8dp dots with 10dp gaps; when space
 * is tight it shows a line with one sliding dot. setPageCount updates the preferred width and
 * requests a new layout. setSelectedIndex only redraws. onMeasure reports the preferred width when
 * the parent allows it, and the height is always one dot.
 */
package com.valnezo.store.keyboard.paging;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.valnezo.sdk.view.DensityUtils;

public class PageDotsView extends View {
    private final Paint inactivePaint = new Paint();
    private final Paint activePaint = new Paint();
    private final float dotSize;
    private final float dotGap;
    private int pageCount = 1;
    private int selectedIndex = 0;
    private int contentWidth = 0;

    public PageDotsView(Context context) {
        super(context);
        this.dotSize = DensityUtils.toPxFloat(context, 8.0F);
        this.dotGap = DensityUtils.toPxFloat(context, 10.0F);
        this.inactivePaint.setColor(-1644826);
        this.inactivePaint.setStyle(Paint.Style.FILL);
        this.inactivePaint.setStrokeWidth(DensityUtils.toPxFloat(context, 1.0F));
        this.activePaint.setColor(-6974059);
        this.activePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * The width of count dots with count - 1 gaps between them. For example, 3 pages at density 1
     * give (8 + 10) × 3 − 10 = 44px.
     */
    private void updateContentWidth() {
        this.contentWidth = Math.round((this.dotSize + this.dotGap) * this.pageCount - this.dotGap);
    }

    public int getContentWidth() {
        return this.contentWidth;
    }

    public void setPageCount(int pageCount) {
        // Width is recomputed only when the count changes. Setting the initial count of 1 leaves
        // contentWidth at 0.
        if (this.pageCount != pageCount) {
            this.pageCount = pageCount;
            this.updateContentWidth();
            this.requestLayout();
        }

    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        float dotSize = this.dotSize;
        // The distance from one dot to the next when the dots are spread across the full width.
        // For example, width 44 with 3 dots gives (44 − 24) / 2 + 8 = 18.
        float pitch = ((float) width - dotSize * (float) this.pageCount) / (float) (this.pageCount - 1) + dotSize;
        float radius = dotSize / 2.0F;
        // too narrow for separate dots: draw a track with a sliding dot
        if (pitch > 1.5 * (double) dotSize) {
            for (int i = 0; i < this.pageCount; ++i) {
                canvas.drawCircle(radius + (float) i * pitch, radius, radius, i == this.selectedIndex ? this.activePaint : this.inactivePaint);
            }
        } else {
            canvas.drawLine(radius, radius, (float) width - radius, radius, this.inactivePaint);
            float trackLength = (float) width - this.dotSize;
            // The active dot slides along the track in proportion to selectedIndex / (pageCount −
            // 1). Index 0 sits at the left end and the last index at the right end.
            canvas.drawCircle(radius + trackLength / (float) (this.pageCount - 1) * (float) this.selectedIndex, radius, radius, this.activePaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // The width is contentWidth if the offered size can hold it, otherwise the offered size,
        // whatever the spec's mode.
        this.setMeasuredDimension(size >= this.contentWidth ? Math.round(this.contentWidth) : size, Math.round(this.dotSize));
    }
}
