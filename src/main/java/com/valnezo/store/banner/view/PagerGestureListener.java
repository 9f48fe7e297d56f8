/*
 * Turns gestures into BannerPager state: a down stops any running settle, horizontal scrolls drag
 * the pages, fast flings store their velocity for settle, and taps run the pager's onTap.
 */
package com.valnezo.store.banner.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewParent;

class PagerGestureListener extends GestureDetector.SimpleOnGestureListener {

    final BannerPager pager;

    PagerGestureListener(BannerPager mPager){
        pager = mPager;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        pager.scroller.forceFinished(true);
        // A down during a settle counts as a drag at once, so the page can be caught
        // mid-animation, and the parent is stopped from intercepting.
        if (!pager.isSettling) {
            pager.isDragging = false;
        } else {
            pager.isDragging = true;
            ViewParent parent = pager.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        pager.isSettling = false;
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        if (Math.abs(vx) > pager.swipeThreshold) {
            pager.flingVelocity = vx;
            return true;
        }
        return false;
    }

    @Override
    public boolean onScroll(
        MotionEvent motionEvent,
        MotionEvent motionEvent1,
        float distX, float distY
    ) {
        // A drag starts only when horizontal movement is more than twice the vertical, which
        // leaves mostly vertical scrolls to the parent.
        if (!pager.isDragging && (Math.abs(distX) > Math.abs(distY) * 2)) {
            pager.isDragging = true;
            if (pager.onDragStart != null) {
                pager.onDragStart.run();
            }
            ViewParent parent = pager.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        if (pager.isDragging) {
            // distX is the previous x minus the current one, so subtracting it moves the pages
            // with the finger.
            pager.offsetX -= distX;
            pager.updateLayout();
        }
        return true;
    }


    @Override public boolean onSingleTapUp(MotionEvent event) {
        if (pager.onTap != null) {
            pager.onTap.run();
        }
        return true;
    }
}
