/*
 * Feeds horizontal gestures into PagingKeyboardView's shared state, locking on the view. A fling
 * stores its x velocity, which the view's release logic reads. A scroll moves scrollOffset, and if
 * the move would reveal a blocked side the offset is pinned at 0. The scroll then asks the view to
 * relayout, outside the lock.
 */
package com.valnezo.store.keyboard.paging;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PagingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PagingKeyboardView owner;

    PagingGestureListener(PagingKeyboardView pagingKeyboardView) {
        this.owner = pagingKeyboardView;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized(owner) {
            owner.flingVelocity = velocityX;
        }

        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float xOffset, float yOffset) {
        synchronized(owner) {
            // The scroll distance is the previous x minus the current x, so a rightward drag
            // raises the offset, and a positive offset reveals the previous page.
            owner.scrollOffset -= xOffset;
            if (owner.previousBlocked && owner.scrollOffset > 0.0F) {
                owner.scrollOffset = 0.0F;
            } else if (owner.nextBlocked && owner.scrollOffset < 0.0F) {
                owner.scrollOffset = 0.0F;
            }
        }

        owner.layoutPages();
        return true;
    }
}
