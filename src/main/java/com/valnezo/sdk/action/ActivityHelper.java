/*
 * Setup entry point that only delegates to ActionHelper.init for the activity.
 */
package com.valnezo.sdk.action;

import android.app.Activity;

/**
 * Sets up the store's screens as the SDK's own screens.
 */
public class ActivityHelper {
    public static void setup(Activity activity) {
        ActionHelper.init(activity);
    }
}
