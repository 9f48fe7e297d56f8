/*
 * Adds nothing to Action except a public constructor that passes the activity up.
 */
package com.valnezo.sdk.view.page;

import android.app.Activity;

import com.valnezo.sdk.view.Action;

/**
 * Marks an activity of the app as one the SDK works in.
 */
public class ActivityAction extends Action {
    public ActivityAction(Activity activity) {
        super(activity);
    }
}
