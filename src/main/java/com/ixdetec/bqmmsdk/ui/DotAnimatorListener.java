/*
 * Resets the two dot offsets held by ProgressButton; DotOffsetListener otherwise moves them on
 * every frame.
 */
package com.ixdetec.bqmmsdk.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Puts the loading dots back at their start when a cycle repeats or the animation is cancelled.
 */
class DotAnimatorListener extends AnimatorListenerAdapter {

    final ProgressButton owner;

    DotAnimatorListener(ProgressButton progressButton) {
        owner = progressButton;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        owner.firstDotOffset = 0;
        owner.secondDotOffset = 0;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        owner.firstDotOffset = 0;
        owner.secondDotOffset = 0;
        // Cancel redraws here because no further update frame will arrive to draw the dots at
        // rest; after a repeat, the next update frame redraws them.
        owner.invalidate();
    }
}
