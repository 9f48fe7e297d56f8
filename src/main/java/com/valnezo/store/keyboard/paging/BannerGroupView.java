/*
 * A fixed grid of eight cells, each holding a BannerItemView with a caption TextView below it.
 * Both onMeasure and onLayout call measureCells, because the view may be laid out without being
 * measured first. Images are kept square and shrink so that image and caption fit the cell height.
 * Cells fill row by row: index i sits in column i % 4 and row i / 4.
 */
package com.valnezo.store.keyboard.paging;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnezo.sdk.view.DensityUtils;
import com.valnezo.store.banner.view.BannerItemView;

/**
 * The page of eight cells (four columns, two rows) that shows collected items or a package's
 * stickers, each with a caption under it.
 */
public class BannerGroupView extends ViewGroup {
    static final int COLUMNS = 4;
    static final int ROWS = 2;
    /**
     * Items and labels share one index, so items[i] and labels[i] always belong to the same cell.
     */
    public final BannerItemView[] items = new BannerItemView[COLUMNS * ROWS];
    public final TextView[] labels = new TextView[COLUMNS * ROWS];
    /**
     * This is 16 dp converted to pixels once, at construction.
     */
    private final int labelHeight;

    public BannerGroupView(Context context) {
        super(context);
        labelHeight = DensityUtils.dpToPx(context, 16);
        for (int i = 0; i < items.length; i++) {
            items[i] = new BannerItemView(context);
            addView(items[i]);
            labels[i] = new TextView(context);
            labels[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            labels[i].setGravity(Gravity.CENTER);
            labels[i].setSingleLine(true);
            // Captions are 10 sp, grey, centred, and kept to one line.
            labels[i].setTextColor(0xff999999);
            addView(labels[i]);
        }
    }

    /** Draws attention to the cell the user tapped. */
    public void selectTab(int index) {
        // Indexes outside 0 to 7 are ignored.
        if (index >= 0 && index < items.length) {
            items[index].bounce();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size from the spec is used whatever its mode, so the view always takes exactly the
        // size it is offered.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        measureCells(width, height);
        setMeasuredDimension(width, height);
    }

    private void measureCells(int width, int height) {
        int cellWidth = width / COLUMNS;
        int cellHeight = height / ROWS;
        // For example, at 400 × 200 px with a 40 px label, cells are 100 × 100 and the image is
        // min(100, 60) = 60. Cells shorter than the label clamp the image to 0.
        int imageSize = Math.max(0, Math.min(cellWidth, cellHeight - labelHeight));
        for (int i = 0; i < items.length; i++) {
            items[i].measure(MeasureSpec.makeMeasureSpec(imageSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(imageSize, MeasureSpec.EXACTLY));
            // The caption spans the full cell width even when the image is narrower.
            labels[i].measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(labelHeight, MeasureSpec.EXACTLY));
        }
    }

    /** The page lays this view out at its own size without measuring it: the cells are sized here. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Measuring again with the real bounds means the children have correct measured sizes
        // before they are placed.
        measureCells(r - l, b - t);
        int cellWidth = (r - l) / COLUMNS;
        int cellHeight = (b - t) / ROWS;
        for (int i = 0; i < items.length; i++) {
            // For example, index 5 gives column 1 and row 1, so the cell's top-left corner is at
            // (cellWidth, cellHeight).
            int left = (i % COLUMNS) * cellWidth;
            int top = (i / COLUMNS) * cellHeight;
            View item = items[i];
            // The image is centred horizontally and top-aligned: a 60 px image in a 100 px cell
            // starts 20 px in.
            int imageLeft = left + (cellWidth - item.getMeasuredWidth()) / 2;
            item.layout(imageLeft, top, imageLeft + item.getMeasuredWidth(), top + item.getMeasuredHeight());
            // The caption sits directly under the image, not at the bottom of the cell.
            int labelTop = top + item.getMeasuredHeight();
            labels[i].layout(left, labelTop, left + cellWidth, labelTop + labelHeight);
        }
    }
}
