/*
 * Base type for things bound to an activity. The lifecycle hooks are no-ops by default, and
 * ActionRegistry calls them as the activity pauses, resumes and is destroyed.
 */
package com.valnezo.sdk.view;

import android.app.Activity;

/**
 * Something the SDK shows over or starts from an activity; the registry tells it of the
 * activity's pause, resume and end.
 */
public abstract class Action {
    protected final Activity activity;

    protected Action(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
