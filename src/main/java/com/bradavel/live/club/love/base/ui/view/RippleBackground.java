/*
 * One looping animator drives a shared progress from 0 to 1 every 3 seconds; onDraw draws RIPPLES
 * circles, each offset by a third of the cycle, so a new ring starts every second. Drawing happens
 * only while an animator exists, so stopRippleAnimation, which drops it, clears the view.
 */
package com.bradavel.live.club.love.base.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Rings that grow from the centre and fade, shown while strangers are searched for.
 */
public class RippleBackground extends View {
    private static final int RIPPLES = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;

    public RippleBackground(Context context) {
        super(context);
        paint.setColor(Color.parseColor("#FF6A8F"));
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF6A8F"));
    }

    public void startRippleAnimation() {
        // Calling start twice does not stack a second animator.
        if (isRippleAnimationRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopRippleAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = 0;
        invalidate();
    }

    public boolean isRippleAnimationRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RIPPLES; i++) {
            // Each ring's phase wraps at 1: at progress 0.5 the phases are 0.5, 0.833 and 0.167,
            // so each ring has its own radius and fade.
            float phase = (progress + (float) i / RIPPLES) % 1f;
            // Opacity falls as the ring grows and reaches zero at full radius, so a ring vanishes
            // just before it wraps back to the centre.
            paint.setAlpha((int) (255 * (1f - phase)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * phase, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animator so it does not keep invalidating a detached view.
        stopRippleAnimation();
        super.onDetachedFromWindow();
    }
}
