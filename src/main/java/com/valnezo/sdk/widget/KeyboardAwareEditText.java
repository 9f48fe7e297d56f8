/*
 * Edit text that watches for the soft keyboard while it is attached to a window. On each layout
 * pass, KeyboardLayoutListener checks the visible frame and flips keyboardShown, calling
 * keyboardListener on each change. Detaching removes that listener and hides all of
 * keyboardWatcher's popups.
 */
package com.valnezo.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.valnezo.sdk.e.association.AssociationPopup;
import com.valnezo.sdk.view.focus.FocusListener;

public class KeyboardAwareEditText extends EditText {

    /**
     * Scratch buffers that KeyboardLayoutListener reuses on every layout pass.
     */
    final Rect visibleRect = new Rect();
    final int[] location = new int[2];

    FocusListener keyboardListener;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardLayoutListener(this);

    /**
     * The last reported state; notifications go out only when it changes.
     */
    boolean keyboardShown = false;
    AssociationPopup keyboardWatcher;

    public KeyboardAwareEditText(Context context) {
        super(context);
    }

    public KeyboardAwareEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardAwareEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        if (keyboardWatcher != null) {
            keyboardWatcher.hideAll();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Keeps redrawing for as long as consumeDelay returns true. Regaining window focus
        // invalidates the view to start the cycle again.
        if (keyboardWatcher != null && keyboardWatcher.consumeDelay()) {
            invalidate();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            invalidate();
        }
    }
}
