/*
 * A ViewPager that takes over a touch stream from its children once the finger has moved far
 * enough horizontally since the last event it let through.
 */
package com.bradavel.live.club.love.base.ui.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class BannerViewPager extends ViewPager {
    private float lastTouchX;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The parent still sees every event so that ViewPager's own drag tracking stays current,
        // but its return value is ignored.
        super.onInterceptTouchEvent(event);
        // Any event other than ACTION_DOWN (0) is intercepted when its x is more than
        // ScreenUtil.dip2px(3) pixels from the stored x. Vertical movement is not checked.
        if (event.getAction() != 0 && Math.abs(event.getX() - lastTouchX) > ((float) ScreenUtil.dip2px(3.0f))) {
            return true;
        }
        // The position is stored only when the event is not intercepted.
        lastTouchX = event.getX();
        return false;
    }
}
