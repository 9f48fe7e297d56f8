/*
 * Each percentAnimator frame moves the button's progress by the animated fraction of the gap to
 * targetProgress, reaching it at fraction 1, and then requests a redraw.
 */
package com.ixdetec.bqmmsdk.ui;

import android.animation.ValueAnimator;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ProgressButton owner;

    ProgressUpdateListener(ProgressButton progressButton) {
        owner = progressButton;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float f = ((Float) animation.getAnimatedValue());
        owner.progress = owner.progress + (owner.targetProgress - owner.progress) * f;
        owner.invalidate();
    }
}
