/*
 * Wraps the given activity in an ActivityAction and registers it with ValnezoCore as a page.
 */
package com.valnezo.sdk.action;

import android.app.Activity;

import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.view.page.ActivityAction;

/**
 * Registers the SDK's own screens, so promotions can open from them.
 */
public class ActionHelper {
    public static void init(Activity activity) {
        ValnezoCore.registerPage(new ActivityAction(activity));
    }
}
