/*
 * Horizontal pager built from three image views that rotate through the left, centre and right
 * slots, so it can page through any number of items. offsetX is the centre page's shift: drags
 * from PagerGestureListener change it, and updateLayout rotates the views when it passes half the
 * width and lays them out. On touch up, settle animates it with the Scroller to the nearest page
 * or the flung one. Each rotation is reported to the PageListener.
 */
package com.valnezo.store.banner.view;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.valnezo.sdk.view.DensityUtils;
import com.valnezo.sdk.widget.AsyncImageView;

public class BannerPager extends ViewGroup {
    private AsyncImageView leftView;
    private AsyncImageView rightView;
    private AsyncImageView centerView;
    private PageListener pageChangeListener;
    Runnable onTap;
    Runnable onDragStart;
    private Runnable onTouchUp;

    final Scroller scroller;

    private final GestureDetector gestureDetector;
    float flingVelocity = 0;

    float offsetX = 0;
    private int lastScrollX = 0;

    boolean isDragging = false;
    boolean isSettling = false;

    final int
        swipeThreshold;

    public BannerPager(Context context) {
        super(context);
        setBackgroundColor(Color.BLUE);
        setFocusable(true);
        // 400 dp in pixels; horizontal fling speeds, in pixels per second, above it count as
        // flings.
        swipeThreshold = DensityUtils.dp2px(context, 400);
        leftView = new AsyncImageView(context);
        leftView.setBackgroundColor(Color.BLUE);
        addView(leftView);
        rightView = new AsyncImageView(context);
        rightView.setBackgroundColor(Color.GREEN);
        addView(rightView);
        centerView = new AsyncImageView(context);
        centerView.setBackgroundColor(Color.RED);
        addView(centerView);

        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(
            context,
            new PagerGestureListener(this)
        );
    }

    public AsyncImageView getLeftView(){
        return leftView;
    }

    public AsyncImageView getCenterView(){
        return centerView;
    }

    public AsyncImageView getRightView(){
        return rightView;
    }

    public void setPageChangeListener(BannerPager.PageListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public void setOnTap(Runnable onTap) {
        this.onTap = onTap;
    }

    public void setOnDragStart(Runnable onDragStart) {
        this.onDragStart = onDragStart;
    }

    public void setOnTouchUp(Runnable onTouchUp) {
        this.onTouchUp = onTouchUp;
    }

    /**
     * The left view becomes the centre and offsetX drops by one width, so nothing jumps: with w
     * 1000 and offsetX 510, the new centre lands at -490, exactly where the old left view was.
     */
    private void moveToNext(int w) {
        AsyncImageView tmp = centerView;
        centerView = leftView;
        leftView = rightView;
        rightView = tmp;
        offsetX -= w;
        if (pageChangeListener != null) {
            pageChangeListener.onSwipeLeft();
        }
    }

    private void moveToPrev(int w) {
        AsyncImageView tmp = centerView;
        centerView = rightView;
        rightView = leftView;
        leftView = tmp;
        offsetX += w;
        if (pageChangeListener != null) {
            pageChangeListener.onSwipeRight();
        }
    }

    private void settle() {
        int offset = Math.round(offsetX);
        int w = getWidth();
        int delta = 0;
        float duration = 1000;
        // Flings faster than half the width per second finish the move to the adjacent page;
        // otherwise the page springs back. With w 1000, offset 200 and velocity 2000, delta is 800
        // and duration 520 ms; with no fling and offset 300, it returns in 300 ms.
        if (flingVelocity > w / 2f) {
            delta = w - offset;
            duration = 1300 * Math.abs(delta) / flingVelocity;
        } else if (flingVelocity < -w / 2f) {
            delta = -w - offset;
            duration = -1300 * Math.abs(delta) / flingVelocity;
        } else {
            duration = 1000f * Math.abs(0 - offset) / w;
            delta = 0 - offset;
        }

        duration = Math.round(duration);
        if (delta != 0) {
            isSettling = true;
            isDragging = false;
            flingVelocity = 0;
            scroller.startScroll(0, 0, delta, 0, (int) duration);
            // The Scroller counts from 0, and updateLayout adds only the change since lastScrollX.
            lastScrollX = 0;
            updateLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        updateLayout();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first so onFling can store flingVelocity before settle reads it on
        // ACTION_UP.
        boolean consumed = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            settle();
            if (this.onTouchUp != null){
                onTouchUp.run();
            }
        }
        return consumed;
    }

    final void updateLayout(){

        int w = getWidth();
        int h = getHeight();
        if (scroller.computeScrollOffset()) {
            int scrollX = scroller.getCurrX();
            offsetX += scrollX - lastScrollX;
            lastScrollX = scrollX;
        }
        float half = w / 2f;
        // At most one rotation happens per call. A settle of 800 from offset 200 passes 500,
        // rotates to -490 and ends at 0 on the new page.
        if (offsetX > half) {
            moveToNext(w);
        } else if (offsetX <= -half) {
            moveToPrev(w);
        }
        int offset = Math.round(offsetX);
        leftView.layout(offset - w, 0, Math.round(offsetX), h);
        centerView.layout(offset, 0, offset + w, h);
        rightView.layout(offset + w, 0, offset + w + w, h);
        if (!scroller.isFinished()) {
            // Reposts itself through scrollStep on the UI thread until the Scroller finishes.
            post(BannerPager.this::scrollStep);
        } else {
            if (isSettling) {
                isSettling = false;
            }
        }
    }

    private void scrollStep(){
        updateLayout();
        invalidate();
    }

    public void flingLeft() {
        // A negative velocity beyond half the width settles toward the right-hand page, which
        // rotates through moveToPrev.
        flingVelocity = -2 * swipeThreshold;
        settle();
    }

    public interface PageListener {
        public void onSwipeLeft();
        public void onSwipeRight();
    }
}
