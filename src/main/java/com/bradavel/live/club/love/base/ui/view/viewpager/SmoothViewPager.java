/*
 * A ViewPager that intercepts only clearly horizontal moves, measuring each event against the last
 * position it stored.
 */
package com.bradavel.live.club.love.base.ui.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class SmoothViewPager extends ViewPager {
    private float lastTouchX;
    private float lastTouchY;

    public SmoothViewPager(Context context) {
        super(context);
    }

    public SmoothViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = super.onInterceptTouchEvent(event);
        if (event.getAction() != 0) {
            float dx = Math.abs(event.getX() - this.lastTouchX);
            // A move that is at least as vertical as it is horizontal is refused without updating
            // the stored position, so the next event is measured from the same point.
            if (Math.abs(event.getY() - this.lastTouchY) >= dx) {
                return false;
            }
            // A horizontal move of more than ScreenUtil.dip2px(4) pixels claims the gesture.
            // Smaller moves fall back to the parent's verdict.
            if (dx > ((float) ScreenUtil.dip2px(4.0f))) {
                return true;
            }
        }
        // The position is stored on down and on moves that return the parent's result.
        this.lastTouchX = event.getX();
        this.lastTouchY = event.getY();
        return intercept;
    }

}
