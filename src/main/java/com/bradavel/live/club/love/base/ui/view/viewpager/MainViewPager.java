/*
 * A ViewPager that a parent can stop from intercepting, so the pager does not take a vertical drag
 * the parent is handling. On ACTION_DOWN it records the start point. On ACTION_MOVE it keeps the
 * parent class's decision only while the horizontal distance from that point is larger than the
 * vertical one, and otherwise it refuses to intercept.
 */
package com.bradavel.live.club.love.base.ui.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

public class MainViewPager extends ViewPager {
    private float downX;
    private float downY;
    /**
     * This flag is cleared on down, up and cancel, and while it is set every move is intercepted.
     */
    private boolean directionLocked = false;
    private boolean interceptForbidden = false;
    private int touchSlop;

    public MainViewPager(Context context) {
        this(context, null);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // This check comes before the parent call, so ViewPager's drag state is not updated at all
        // while interception is forbidden.
        if (this.interceptForbidden) {
            return false;
        }
        boolean intercept = super.onInterceptTouchEvent(event);
        if (event.getAction() == 0) {
            this.directionLocked = false;
            this.downX = event.getX();
            this.downY = event.getY();
        } else if (event.getAction() == 2) {
            if (this.directionLocked) {
                return true;
            }
            // For example, with a start point of (100,100), a move to (130,110) gives dx 30 > dy
            // 10, so the parent's result is returned. A move to (105,140) returns false.
            if (Math.abs(event.getY() - this.downY) < Math.abs(event.getX() - this.downX)) {
                if (Math.abs(event.getX() - this.downX) > ((float) this.touchSlop)) {
                    return intercept;
                }
                return intercept;
            }
            return false;
        } else {
            this.directionLocked = false;
        }
        return intercept;
    }

    /**
     * HeaderViewPager sets this to true while it scrolls its header vertically, and back to false
     * on up or cancel.
     */
    public void setInterceptForbidden(boolean interceptForbidden2) {
        this.interceptForbidden = interceptForbidden2;
    }

}
