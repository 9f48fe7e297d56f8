/*
 * Drawing depends only on progress: at 1 nothing is drawn, and below 1 a ring grows from the
 * centre while it thins and fades. Every state change cancels the running animator first, so an
 * old burst cannot keep changing progress after a new state is set.
 */
package com.bradavel.live.club.love.base.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The burst drawn over a like icon: toggle flips the checked state and, when it turns checked,
 * plays a ring that grows and fades; setCheckedWithoutAnimator only sets the state.
 */
public class LikeView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    /**
     * Starts at 1 so an idle view draws nothing.
     */
    private float progress = 1f;
    private ValueAnimator animator;

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#FF3473"));
    }

    public void setCheckedWithoutAnimator(boolean checked) {
        if (animator != null) {
            animator.cancel();
        }
        this.checked = checked;
        progress = 1f;
        invalidate();
    }

    public void toggle() {
        checked = !checked;
        if (animator != null) {
            animator.cancel();
        }
        // Turning unchecked plays no burst; it only clears one that was in progress.
        if (!checked) {
            progress = 1f;
            invalidate();
            return;
        }
        // A fresh animator each time; the old one was cancelled above, so its listener no longer
        // updates progress.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops frame updates to a view that is no longer on screen.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress >= 1f) {
            return;
        }
        float max = Math.min(getWidth(), getHeight()) / 2f;
        // Both shrink as progress rises: in a 100 px square max is 50, so at progress 0.5 the ring
        // has radius 25, stroke 6.25 and alpha 127.
        paint.setStrokeWidth(max / 4f * (1f - progress));
        paint.setAlpha((int) (255 * (1f - progress)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * progress, paint);
    }
}
