/*
 * An ImageView that shrinks to 90% scale while pressed and grows back on release, each over 200
 * ms. It reports a click on every ACTION_UP through its own ClickListener rather than the View
 * click system. Both animators are built once in the constructor and reused, and touches only
 * start and end them.
 */
package com.bradavel.live.club.love.base.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class ClickImageView extends ImageView {

    private ClickListener clickListener;
    /**
     * Created when the view is built, so its posts run on that thread's looper; it starts
     * animations from the message queue rather than inside touch dispatch.
     */
    private Handler handler = new Handler();
    private Animator pressAnimator;
    private Animator releaseAnimator;

    public ClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimators();
    }

    private void initAnimators() {
        // Both scale axes animate together, so the image shrinks evenly about its pivot.
        pressAnimator = ObjectAnimator.ofPropertyValuesHolder(ClickImageView.this
                , PropertyValuesHolder.ofFloat("scaleX",1f,0.9f)
                , PropertyValuesHolder.ofFloat("scaleY",1f,0.9f));
        pressAnimator.setDuration(200);
        pressAnimator.setInterpolator(new LinearInterpolator());

        releaseAnimator = ObjectAnimator.ofPropertyValuesHolder(ClickImageView.this
                , PropertyValuesHolder.ofFloat("scaleX",0.9f,1f)
                , PropertyValuesHolder.ofFloat("scaleY",0.9f,1f));
        releaseAnimator.setDuration(200);
        releaseAnimator.setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        h = getHeight() - getPaddingTop() - getPaddingBottom();
        w = getWidth() - getPaddingLeft() - getPaddingRight();

        float x = ClickImageView.this.getX();
        float y = ClickImageView.this.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Ending the release animation first snaps it to full scale, so the press
                        // animation never runs alongside it.
                        releaseAnimator.end();
                        pressAnimator.start();
                    }
                });

                break;
            case MotionEvent.ACTION_UP:

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        pressAnimator.end();
                        releaseAnimator.start();
                    }
                });
                // The listener fires at once, before the posted release animation has run.
                if (clickListener != null)
                    clickListener.onClick();
                break;
        }
        // Returning true consumes every event, including ACTION_DOWN, which is what lets this view
        // receive the matching ACTION_UP.
        return true;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void onClick();
    }
}
