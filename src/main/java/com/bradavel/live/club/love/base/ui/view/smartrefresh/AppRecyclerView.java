/*
 * RecyclerView that applies fixed defaults in every constructor: no nested scrolling, no focus, no
 * overscroll glow and no change animation on item updates. It also ignores focus requests from its
 * children.
 */
package com.bradavel.live.club.love.base.ui.view.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bradavel.live.club.love.common.utils.LoveClubLogger;

/**
 * 设置RecyclerView常用样式设置
 */
public class AppRecyclerView extends RecyclerView {

    public AppRecyclerView(Context context) {
        // Both shorter constructors chain into the three-argument one, so the defaults are applied
        // however the view is created.
        this(context, null);
    }

    public AppRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setRefreshStyle(context);
    }

    /**
     * 设置常用样式
     *
     * @param context
     */
    private void setRefreshStyle(Context context) {
        try {
            setNestedScrollingEnabled(false);
            setFocusableInTouchMode(false);
            setFocusable(false);
            setOverScrollMode(View.OVER_SCROLL_NEVER);  // 去掉滑动到顶部部后的阴影

            // The default item animator is a SimpleItemAnimator, and turning off change animations
            // makes notifyItemChanged rebind in place instead of cross-fading. Any exception here,
            // such as a failed cast from a custom animator, is logged, and the settings made
            // before it stay in place.
            if(getItemAnimator() != null){
                ((SimpleItemAnimator)getItemAnimator()).setSupportsChangeAnimations(false);
            }
        } catch (Exception e) {
            LoveClubLogger.getInstance().logException(e);
        }
    }

    /**
     * Not calling super also skips RecyclerView's own handling of a focused child, such as
     * scrolling it into view.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        // 忽略子View的焦点请求
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }
}
