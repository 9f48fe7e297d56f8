/*
 * Sets the order in which screens set themselves up, once per onCreate.
 */
package com.ixdetec.baseframe.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the SDK's screens: onCreate sets the content in setRootView, then runs initData, whose
 * base version goes on to initWidget.
 */
public abstract class KJActivity extends Activity {
    // This screen, for the subclasses' helpers that need an Activity.
    public Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the subclass hooks run, so they can already use it.
        activity = this;
        setRootView();
        // Runs after setRootView so the views exist; a subclass that overrides initData must call
        // super to still reach initWidget.
        initData();
    }

    public abstract void setRootView();

    public void initData() {
        initWidget();
    }

    public void initWidget() {
    }
}
