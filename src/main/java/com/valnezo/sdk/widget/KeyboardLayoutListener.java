/*
 * Decides whether the keyboard is up from the gap between the screen's bottom and the bottom of
 * the visible frame.
 */
package com.valnezo.sdk.widget;

import android.view.ViewTreeObserver;

import com.valnezo.sdk.view.DensityUtils;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final KeyboardAwareEditText owner;

    KeyboardLayoutListener(KeyboardAwareEditText keyboardAwareEditText) {
        this.owner = keyboardAwareEditText;
    }

    @Override
    public void onGlobalLayout() {
        owner.getRootView().getWindowVisibleDisplayFrame(owner.visibleRect);
        int top = owner.visibleRect.top;
        int height = owner.visibleRect.height();

        DensityUtils.getScreenSize(owner.getContext(), owner.location);
        int windowWidth = owner.location[0];
        int windowHeight = owner.location[1];

        // The keyboard counts as shown when the gap is more than 15% of windowWidth. Example:
        // entries 1080 and 2340, with a frame top of 0 and a height of 1400, give a gap of 940,
        // which is above 162.
        int diff = windowHeight - (top + height);
        double threshold = windowWidth * 0.15;
        if (diff > threshold) {
            // keyboard shown
            if (!owner.keyboardShown) {
                owner.keyboardShown = true;
                if (owner.keyboardListener != null) {
                    owner.keyboardListener.onKeyboardShown();
                }
            }
        } else {
            // keyboard hidden
            if (owner.keyboardShown) {
                owner.keyboardShown = false;
                if (owner.keyboardListener != null) {
                    owner.keyboardListener.onKeyboardHidden();
                }
            }
        }
    }
}
