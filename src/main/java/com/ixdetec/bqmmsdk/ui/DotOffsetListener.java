/*
 * A per-frame update listener that copies the animator's current value into both of
 * ProgressButton's dot offsets and asks for a redraw.
 */
package com.ixdetec.bqmmsdk.ui;

import android.animation.ValueAnimator;

/**
 * Moves both loading dots right by the animated offset, 0 to 20 px over a cycle, and redraws.
 */
class DotOffsetListener implements ValueAnimator.AnimatorUpdateListener {

    final ProgressButton owner;

    DotOffsetListener(ProgressButton progressButton) {
        owner = progressButton;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires a float animator; an int-valued one would throw ClassCastException
        // here.
        float offset = (Float) animation.getAnimatedValue();
        owner.firstDotOffset = offset;
        owner.secondDotOffset = offset;
        owner.invalidate();
    }
}
