/*
 * Grid view that grows to show all its rows and, once a selection is under way, reports which cell
 * the finger is over as it moves. A touch-down records the cell under the finger. A call to
 * beginSelection then turns reporting on, and each move into a different cell calls the listener.
 * Lifting or cancelling the touch ends the selection and reports INVALID_POSITION.
 */
package com.ixdetec.bqmmsdk.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.GridView;

public class EmojiGridView extends GridView {

	public interface PositionListener {
		public void onPositionChanged(int position);
	}

	private boolean touchEnabled                     = true;
	private PositionListener listener                = null;
	private int downX                                = -1;
	private int downY                                = -1;
	private boolean selecting                        = false;
	private int pointerId                            = -1;
	/**
	 * Cell last reported, or else the one under the touch-down; move events compare against it, so
	 * the listener fires only when the finger crosses into another cell.
	 */
	private int lastPosition;

	public EmojiGridView(Context context) {
		super(context);
	}

    private void resetSelection() {
	    selecting = false;
	    if (listener != null) {
            listener.onPositionChanged(GridView.INVALID_POSITION);
	    }
    }

	public void beginSelection(int position) {
		if (!isTouchEnabled()) return;
		// Stops parent views from taking over the following move events, so the drag keeps
		// reaching this grid.
		requestDisallowInterceptTouchEvent(true);
		selecting = true;
	}

	public void setPositionListener(PositionListener listener) {
		this.listener = listener;
	}

	public boolean isTouchEnabled() {
		return touchEnabled;
	}

	/**
     * Measures the height with a very large AT_MOST limit so that all rows
     * are laid out
     */
	@Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift by two keeps the size inside the bits MeasureSpec leaves for a size, since its
        // top two bits hold the mode.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                pointerId = ev.getPointerId(0);
                if (isEnabled()) {
                    // Lays out children first, so pointToPosition works on current cell bounds.
                    layoutChildren();
                    lastPosition = pointToPosition(downX, downY);
                } else if (!isEnabled()) {
                    // Returning false on a disabled grid means this view gets no further events of
                    // the gesture.
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            	resetSelection();
	            break;
            case MotionEvent.ACTION_MOVE:
            {
                // pointerId stays -1 until the first touch-down, so moves seen before any down are
                // ignored.
                if (pointerId == -1) {
                    break;
                }
                else {
                    downX = (int) ev.getX();
                    downY = (int) ev.getY();
                    int currentPosition = pointToPosition(downX, downY);
                    // Over a gap pointToPosition gives INVALID_POSITION, so that value can reach
                    // the listener as well.
                    if (selecting && currentPosition != lastPosition) {
                        lastPosition = currentPosition;
                        if (listener != null) {
                            listener.onPositionChanged(currentPosition);
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            	resetSelection();
	            break;
        }
        return super.onTouchEvent(ev);
    }
}
