/*
 * Each frame of the looping alpha animator maps its integer value through the owning
 * ProgressButton's two dot-alpha curves and stores the results in the button's dot paints.
 */
package com.ixdetec.bqmmsdk.ui;

import android.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ValueAnimator animator;
    final ProgressButton owner;

    AlphaUpdateListener(ProgressButton progressButton, ValueAnimator animator) {
        owner = progressButton;
        this.animator = animator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int aValue = (Integer) animator.getAnimatedValue();
        int firstDotAlpha = owner.getFirstDotAlpha(aValue);
        int secondDotAlpha = owner.getSecondDotAlpha(aValue);
        // Color goes first because setColor also replaces the paint's alpha.
        owner.firstDotPaint.setColor(owner.dotColor);
        owner.secondDotPaint.setColor(owner.dotColor);
        owner.firstDotPaint.setAlpha(firstDotAlpha);
        owner.secondDotPaint.setAlpha(secondDotAlpha);
    }
}
