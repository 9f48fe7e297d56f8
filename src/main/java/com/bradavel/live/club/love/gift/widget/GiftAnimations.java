/*
 * Builds the animators that gift banners use. The two factory methods return unstarted animators
 * for the caller to start or combine, startLightAnimation starts an endless spin by itself, and
 * playTogether starts a group at once.
 */
package com.bradavel.live.club.love.gift.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

/**
 * The animations of the gift banners: a vertical move, a slide in from the side, the light that
 * turns behind a won gift, and a set of animators started together.
 */
public class GiftAnimations {

    /**
     * Moves the view vertically from one offset to another.
     */
    public static ObjectAnimator createTranslateAnimator(View target, float from, float to, long duration, long startDelay) {
        // Returned unstarted; the delay counts from the caller's start.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY", from, to);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        return animator;
    }

    /**
     * Slides the view horizontally into place, showing it as it starts.
     */
    public static ObjectAnimator createSlideInAnimator(View target, float from, float to, long duration, TimeInterpolator interpolator) {
        // Both properties share one duration and interpolator, so the view fades in over the same
        // time that it slides.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("translationX", from, to),
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f));
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        return animator;
    }

    /**
     * Shows the light and turns it slowly, for as long as it is on screen.
     */
    public static void startLightAnimation(View light) {
        light.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(light, "rotation", 0f, 360f);
        animator.setDuration(3000);
        // One turn every 3000 ms, repeated without end; only the update listener below ends it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // Stops once the light is hidden or its banner is gone from the window.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // isShown is false once the light or any parent is not visible, or once the view
                // has left the window.
                if (!light.isShown()) {
                    animation.cancel();
                }
            }
        });
        animator.start();
    }

    /**
     * Starts the animators together; the set is handed back for listeners.
     */
    public static AnimatorSet playTogether(Animator... animators) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        // The set is already running when returned, so a listener added afterwards misses
        // onAnimationStart but hears the end.
        set.start();
        return set;
    }
}
