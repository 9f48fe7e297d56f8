/*
 * Abstract Action built on an activity; subclasses handle the keyboard showing and hiding, and
 * this class keeps no state.
 */
package com.valnezo.sdk.view.association;

import android.app.Activity;

import com.valnezo.sdk.view.Action;

/**
 * The page action that holds a GIF search panel; told when the keyboard shows or hides.
 */
public abstract class PanelHost extends Action {
    protected PanelHost(Activity activity) {
        super(activity);
    }

    public abstract void onKeyboardShown();

    public abstract void onKeyboardHidden();
}
