/*
 * Drives a FlingViewGroup's horizontal scrolling. A down stops any running fling, a drag adds the
 * horizontal distance to scrollX, and a fling starts the group's scroller from scrollX with no
 * bounds; each of these then asks the group to update its scroll. A single tap binds the first
 * visible active item that passes the position test on the tap's x.
 */
package com.valnezo.sdk.scroll;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valnezo.sdk.e.flow.FlowItem;

/**
 * Drags and flings the group's content along its scroll axis; a tap binds the item under it.
 */
class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final FlingViewGroup group;

    FlingGestureListener(FlingViewGroup group) {
        this.group = group;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true from onDown is needed for the detector to deliver the later scroll and
        // fling events.
        group.scroller.forceFinished(true);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceX is the old position minus the new one, so a finger moving left by 12 px adds
        // 12 to scrollX.
        group.scrollX += Math.round(distanceX);
        group.updateScroll();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Velocity is negated because content moves opposite to the finger: a fling at -800 px/s
        // starts the scroller toward larger x at 800.
        group.scroller.fling(group.scrollX, 0, -Math.round(velocityX), 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        group.updateScroll();
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onSingleTapUp(MotionEvent e) {
        float x = e.getX();
        for (Object object : group.adapter.activeItems) {
            FlowItem item = (FlowItem) object;
            if (item.isVisible() && x >= item.getLeft() && x < item.getTop()) {
                group.bindItem(item);
                return true;
            }
        }
        return false;
    }
}
