/*
 * Shows a fixed 3-row by 7-column grid of emoji text cells whose last slot holds a delete image
 * instead of text. The constructor builds all children once. setItems swaps in new text and
 * re-measures the cells against the current size, and onMeasure measures them against the incoming
 * spec. onLayout then centers each measured child inside its slot. Text cells and the delete
 * button share one row-major index, so the grid constants decide both how many children exist and
 * where each one goes.
 */
package com.valnezo.store.keyboard.paging;

import android.content.Context;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnezo.sdk.view.DensityUtils;
import com.valnezo.sdk.widget.search.AssetDrawable;

import java.io.IOException;

public class EmojiGridView extends ViewGroup {
    public final static int ROW_COUNT = 3;
    public final static int COLUMN_COUNT = 7;
    /**
     * Row-major index of the bottom-right slot: 3 * 7 - 1 = 20. That is also the length of cells,
     * so no text cell ever uses it.
     */
    public final static int DEL_INDEX = ROW_COUNT * COLUMN_COUNT - 1;

    // 最后一格留给删除按钮
    public final TextView cells[] = new TextView[ROW_COUNT * COLUMN_COUNT - 1];

    private final ImageView deleteButton;
    /**
     * Fixed side of the delete button in pixels, from 30dp; the button is laid out at this size
     * whatever its measurement.
     */
    private final int deleteSize;

    public EmojiGridView(Context context) {
        super(context);

        for (int i = 0; i < ROW_COUNT * COLUMN_COUNT - 1; i++) {
            final TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);

            cells[i] = view;
            addView(view);
        }

        deleteButton = new ImageView(context);
        try {
            AssetDrawable assetDrawable = new AssetDrawable(context.getResources(), "bqmm_emoji_delete_img.png");
            deleteButton.setImageDrawable(assetDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
        deleteButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(deleteButton);

        deleteSize = DensityUtils.dpToPx(context, 30);
    }

    /**
     * 设置当前显示的emoji
     */
    public void setItems(SpannableString[] items) {
        // Uses the current size, so before the first layout this is 0 and each cell is measured
        // with an AT_MOST 0 limit.
        final int width = getWidth();
        final int height = getHeight();

        final int cellWidth = Math.round(width / (float) COLUMN_COUNT);
        final int cellHeight = Math.round(height / (float) ROW_COUNT);

        final int widthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.AT_MOST);
        final int heightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.AT_MOST);

        // Stops at the shorter of items and the 20 cells; extra items are dropped, and cells past
        // items.length keep their previous text.
        for (int i = 0; i < items.length && i < cells.length; i++) {
            cells[i].setText(items[i]);
            cells[i].measure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Float slot sizes stop rounding error from adding up across columns; each edge is rounded
        // only when passed to layout.
        final float cellWidth = (r - l) / (float) COLUMN_COUNT;
        final float cellHeight = (b - t) / (float) ROW_COUNT;

        for (int y = 0; y < ROW_COUNT; y++) {
            final float top = cellHeight * y;

            for (int x = 0; x < COLUMN_COUNT; x++) {
                final float left = cellWidth * x;

                final int i = y * COLUMN_COUNT + x;

                if (i < cells.length) {
                    final TextView view = cells[i];

                    final int viewWidth = view.getMeasuredWidth();
                    final int viewHeight = view.getMeasuredHeight();

                    // Centers the measured view in its slot, e.g. a 100px wide slot and a 60px
                    // wide view give left + 20.
                    final float l1 = left + (cellWidth - viewWidth) / 2f;
                    final float t1 = top + (cellHeight - viewHeight) / 2f;

                    final float r1 = l1 + viewWidth;
                    final float b1 = t1 + viewHeight;

                    view.layout(Math.round(l1), Math.round(t1), Math.round(r1), Math.round(b1));
                } else if (i == DEL_INDEX) {
                    final float l1 = left + (cellWidth - deleteSize) / 2f;
                    final float t1 = top + (cellHeight - deleteSize) / 2f;

                    final float r1 = l1 + deleteSize;
                    final float b1 = t1 + deleteSize;

                    deleteButton.layout(Math.round(l1), Math.round(t1), Math.round(r1), Math.round(b1));
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        // e.g. a 700px wide spec gives 100px per column; AT_MOST lets each TextView be smaller
        // than its slot so onLayout can center it.
        final int cellWidth = Math.round(width / (float) COLUMN_COUNT);
        final int cellHeight = Math.round(height / (float) ROW_COUNT);

        final int widthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.AT_MOST);
        final int heightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.AT_MOST);

        for (TextView cell : cells) {
            cell.measure(widthSpec, heightSpec);
        }

        // Sets this view's own measured size from the incoming specs; the delete button is not
        // measured here, since it is placed at deleteSize.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
