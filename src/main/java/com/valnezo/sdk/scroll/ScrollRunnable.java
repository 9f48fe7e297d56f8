/*
 * Runnable that asks the FlingViewGroup to update its scroll, for posting as a later scroll step.
 */
package com.valnezo.sdk.scroll;

class ScrollRunnable implements Runnable {
    final FlingViewGroup group;

    ScrollRunnable(FlingViewGroup group) {
        this.group = group;
    }

    @Override
    public void run() {
        group.updateScroll();
    }
}
