/*
 * Both methods are abstract, so implementers must handle both show and hide.
 */
package com.valnezo.sdk.view.focus;

/**
 * Told when the soft keyboard of an input shows or hides.
 */
public interface FocusListener {
    void onKeyboardShown();

    void onKeyboardHidden();
}
