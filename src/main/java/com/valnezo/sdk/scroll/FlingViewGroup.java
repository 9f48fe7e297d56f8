/*
 * Base view group that turns touch flings into horizontal scroll steps for a flow layout manager.
 * Touch events reach both the children and a GestureDetector. Each updateScroll pass moves the
 * adapter by the change in scrollX, refreshes the active items and reposts itself while the
 * Scroller is still running.
 */
package com.valnezo.sdk.scroll;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.valnezo.service.common.Measurable;
import com.valnezo.sdk.e.flow.FlowItem;
import com.valnezo.sdk.e.flow.FlowLayoutManager;

public abstract class FlingViewGroup<I extends Measurable, E extends FlowItem<I>, W extends FlowLayoutManager<I, E>> extends ViewGroup {

    protected W adapter;

    Scroller scroller;
    private GestureDetector gestureDetector;
    private int lastScrollX = 0;
    int scrollX = 0;

    public FlingViewGroup(Context context) {
        super(context);
        scroller = new Scroller(context);
        // Doubling the platform friction makes flings stop in a shorter distance.
        scroller.setFriction(ViewConfiguration.getScrollFriction() * 2);
        FlingGestureListener listener = new FlingGestureListener(this);
        gestureDetector = new GestureDetector(context, listener);
    }

    protected abstract void bindItem(E itemView);

    @Override
    public void addView(View child) {
        this.addViewInLayout(child, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean rs = super.dispatchTouchEvent(ev);
        // The non-short-circuit | lets the detector see every event, even after a child has
        // consumed it.
        return gestureDetector.onTouchEvent(ev) | rs;
    }

    protected void updateScroll() {
        if (scroller.computeScrollOffset()) {
            scrollX = scroller.getCurrX();
        }
        // dx is the previous position minus the current one, so going from 0 to 30 gives a dx of
        // -30.
        int dx = lastScrollX - scrollX;
        lastScrollX = scrollX;
        // A true result from scrollBy stops the fling at once.
        if (adapter.scrollBy(dx)) {
            scroller.forceFinished(true);
        }
        for (E item : adapter.activeItems) {
            item.refresh();
        }
        invalidate();
        if (!scroller.isFinished()) {
            post(new ScrollRunnable(this));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        updateScroll();
    }
}
