/*
 * A ViewPager whose swiping can be turned off. While setNoCanScroll(true) is in effect, both
 * interception and its own touch handling return false, so events reach the children and drags
 * never change the page. Only touch handling is overridden, so code-driven page changes still
 * work.
 */
package com.bradavel.live.club.love.base.ui.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class HorizontalViewPager extends ViewPager {

    private boolean scrollLocked = false;

    public HorizontalViewPager(Context context) {
        super(context);
    }

    public HorizontalViewPager(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!this.scrollLocked) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.scrollLocked) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    /**
     * Passing true locks swiping, and passing false restores normal ViewPager handling from the
     * next event on.
     */
    public void setNoCanScroll(boolean noScroll) {
        this.scrollLocked = noScroll;
    }

}
