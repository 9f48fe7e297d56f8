/*
 * Three names for one call: each returns a fresh id from View.generateViewId().
 */
package com.valnezo.sdk.view;

import android.view.View;

/**
 * Ids for views the SDK builds in code.
 */
public class IdGenerator {
    public static int nextId() {
        return View.generateViewId();
    }

    public static int generateId() {
        return nextId();
    }

    public static int generate() {
        return nextId();
    }
}
