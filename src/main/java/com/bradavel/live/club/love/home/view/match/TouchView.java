/*
 * View that classifies each touch as a click or as a left, right, up or down swipe and reports it
 * to a SwipeListener. onTouch records the down point and tracks the latest point during moves. On
 * release it tests the result in a fixed order: click, left, right, up, down. During a touch it
 * asks the parent not to intercept events, and it consumes every event it receives. Callbacks fire
 * only after setCanMove(true) and once a listener is set.
 */
package com.bradavel.live.club.love.home.view.match;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class TouchView extends View implements View.OnTouchListener {
    private float downX;
    private float downY;
    private float upX;
    private float upY;
    /**
     * Gates every listener callback, and also whether the parent's intercept lock is lifted on
     * release.
     */
    private boolean canMove;
    SwipeListener listener;

    private boolean touching = false;
    private boolean parentDisallowIntercept = false;

    public TouchView(Context context) {
        this(context, null);
    }

    public TouchView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TouchView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setOnTouchListener(this);
    }

    private boolean isClick() {
        // A click moves less than 5 px on both axes, for example from (100,100) down to (103,98)
        // up.
        return Math.abs(downX - upX) < 5 && Math.abs(downY - upY) < 5;
    }

    private boolean isSwipeLeft() {
        // A left swipe moves left farther than 60 dp converted to px, with horizontal distance at
        // least equal to vertical. Say 60 dp is 60 px: down (100,100) and up (20,110) give 80 > 60
        // and 80 ≥ 10, so it is a left swipe.
        return upX < downX && downX - upX > ScreenUtil.dip2px(60.0F) && Math.abs(downX - upX) >= Math.abs(downY - upY);
    }

    private boolean isSwipeRight() {
        return upX >= downX && Math.abs(downX - upX) > ScreenUtil.dip2px(60.0F) && Math.abs(downX - upX) >= Math.abs(downY - upY);
    }

    private boolean isSwipeDown() {
        // Vertical swipes need vertical distance strictly larger than horizontal, so equal
        // distances go to the horizontal checks.
        return upY > downY && Math.abs(upY - downY) > ScreenUtil.dip2px(60.0F) && Math.abs(downX - upX) < Math.abs(downY - upY);
    }

    private boolean isSwipeUp() {
        return upY <= downY && Math.abs(upY - downY) > ScreenUtil.dip2px(60.0F) && Math.abs(downX - upX) < Math.abs(downY - upY);
    }

    private void setParentDisallowIntercept(boolean disableIntercept) {
        // Sends a request only during a touch, and only when the wanted state differs from the
        // last one sent.
        if (!touching) return;
        if (parentDisallowIntercept == disableIntercept) return;
        parentDisallowIntercept = disableIntercept;
        getParent().requestDisallowInterceptTouchEvent(parentDisallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_MASK drops the pointer index bits. Pointer down/up and cancel actions fall
        // through unhandled.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // Reset first so the guard in setParentDisallowIntercept lets the request through
                // on every new down.
                parentDisallowIntercept = false;
                setParentDisallowIntercept(true);
                // The up point starts equal to the down point, so a tap with no move events still
                // reads as a click.
                downX = upX = event.getX();
                downY = upY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                upX = event.getX();
                upY = event.getY();
                break;
            //手指松开.
            case MotionEvent.ACTION_UP:

                if (isClick()) {
                    upX = event.getX();
                    upY = event.getY();
                    if (listener != null && canMove)
                        listener.onClick();
                } else if (isSwipeLeft()) {
                    if (listener != null && canMove)
                        listener.onSwipeLeft();
                } else if (isSwipeRight()) {
                    if (listener != null && canMove)
                        listener.onSwipeRight();
                } else if (isSwipeUp()) {
                    if (listener != null && canMove)
                        listener.onSwipeUp();
                } else if (isSwipeDown()) {
                    if (listener != null && canMove)
                        listener.onSwipeDown();
                }

                // The parent may intercept again only when moving is enabled; otherwise the lock
                // taken at down remains.
                if (canMove)
                    setParentDisallowIntercept(false);

                break;
        }
        // Always consumes the event, so this view keeps receiving the moves and up that follow a
        // down.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public void setListener(SwipeListener listener) {
        this.listener = listener;
    }


    public interface SwipeListener {
        void onSwipeDown();

        void onSwipeUp();

        void onSwipeRight();

        void onSwipeLeft();

        void onClick();
    }
}
