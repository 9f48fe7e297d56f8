/*
 * The height is split into equal cells, one per index string; onDraw centres each string in its
 * cell and onTouchEvent maps the touch y to the same cell. selected remembers the last reported
 * cell so the listener fires only when the finger enters a new one, and it resets when the touch
 * ends.
 */
package com.bradavel.live.club.love.base.ui.view.areacode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The column of index letters beside an area list; touching or sliding over a letter reports it.
 */
public class AreaIndexView extends View {

    public interface OnIndexSelectedListener {
        void onIndexSelected(String index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> indexList = new ArrayList<>();
    private OnIndexSelectedListener listener;
    /**
     * -1 means no touch in progress, so the first touch always reports.
     */
    private int selected = -1;

    public AreaIndexView(Context context) {
        this(context, null);
    }

    public AreaIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndexList(List<String> indexList) {
        // null becomes an empty list, which draws nothing and ignores touches.
        this.indexList = indexList == null ? new ArrayList<String>() : indexList;
        invalidate();
    }

    public void setOnSelectedListener(OnIndexSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexList.isEmpty()) {
            return;
        }
        float cell = (float) getHeight() / indexList.size();
        for (int i = 0; i < indexList.size(); i++) {
            // The baseline sits half the text size below the cell middle: cells of 40 px with 30
            // px text put the first baseline at 35.
            canvas.drawText(indexList.get(i), getWidth() / 2f, cell * i + (cell + paint.getTextSize()) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexList.isEmpty()) {
            // Returning false lets touches pass through when there is nothing to pick.
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            selected = -1;
            return true;
        }
        // At height 520 with 26 entries, y 130 gives cell 6; the clamp keeps drags above or below
        // the view on the first or last entry.
        int position = (int) (event.getY() / getHeight() * indexList.size());
        position = Math.max(0, Math.min(indexList.size() - 1, position));
        if (position != selected) {
            selected = position;
            if (listener != null) {
                listener.onIndexSelected(indexList.get(position));
            }
        }
        return true;
    }
}
