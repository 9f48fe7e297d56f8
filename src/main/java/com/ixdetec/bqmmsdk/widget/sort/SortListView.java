/*
 * Tracks one dragged row by its adapter position. The long-click listener records the row and dims
 * it; while a drag is active, onTouchEvent swallows every event until the gesture ends. On finger
 * up, the target is the row under the finger. This view reorders nothing itself; the drop listener
 * decides what the move means.
 */
package com.ixdetec.bqmmsdk.widget.sort;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list whose rows can be moved: a long press picks a row up, and where the finger is lifted the
 * drop listener is told the row's old and new position. Rows move only once drag is enabled.
 */
public class SortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    private DropListener dropListener;
    private int dragPosition = INVALID_POSITION;
    private boolean dragEnabled;

    public SortListView(Context context) {
        this(context, null);
    }

    public SortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!dragEnabled) {
                    // Returning false lets a long press behave as usual when dragging is off, e.g.
                    // opening a context menu.
                    return false;
                }
                dragPosition = position;
                view.setAlpha(0.5f);
                return true;
            }
        });
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setDropListener(DropListener dropListener) {
        this.dropListener = dropListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition != INVALID_POSITION) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                int from = dragPosition;
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                dragPosition = INVALID_POSITION;
                // Every visible child is reset, because the dimmed view itself is not kept.
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setAlpha(1f);
                }
                // A cancel, or a lift outside any row (where pointToPosition gives
                // INVALID_POSITION), ends the drag without a drop; lifting on the same row calls
                // drop(n, n).
                if (action == MotionEvent.ACTION_UP && to != INVALID_POSITION && dropListener != null) {
                    dropListener.drop(from, to);
                }
            }
            // Returning true without calling super keeps the list from scrolling or clicking
            // during a drag.
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
