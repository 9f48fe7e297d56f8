/*
 * Keeps registered actions in a list and, when the first action is added, registers itself for the
 * application's activity lifecycle callbacks. Resume and pause are forwarded to every action of
 * that activity; on destroy, each receives onDestroy and is then dropped. All list access is
 * synchronized on the registry, but the hooks run on a snapshot taken by of, outside the lock.
 */
package com.valnezo.sdk.view;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The actions registered on activities; each hears of its activity's lifecycle and is dropped
 * when the activity is destroyed.
 */
public class ActionRegistry implements Application.ActivityLifecycleCallbacks {
    private final ArrayList<Action> actions = new ArrayList<>();
    private boolean listening = false;

    public synchronized void add(Action action) {
        // Actions without an activity are ignored, since every lookup matches by activity.
        if (action == null || action.activity == null) {
            return;
        }
        // Registration happens only once, through the first added action's application.
        if (!listening) {
            action.activity.getApplication().registerActivityLifecycleCallbacks(this);
            listening = true;
        }
        // The same action may be added more than once; remove then takes out one occurrence per
        // call.
        actions.add(action);
    }

    /** An action taken off its activity ends, as when the activity is destroyed. */
    public void remove(Action action) {
        boolean removed;
        synchronized (this) {
            // ArrayList.remove compares with equals and removes only the first match.
            removed = actions.remove(action);
        }
        if (removed) {
            // onDestroy runs outside the lock, so other threads using the registry are not held up
            // by it.
            action.onDestroy();
        }
    }

    /**
     * Returns the first action registered for the activity, compared by identity, or null.
     */
    public synchronized Action find(Activity activity) {
        for (Action action : actions) {
            if (action.activity == activity) {
                return action;
            }
        }
        return null;
    }

    /**
     * Copies the matches under the lock, so callers can run hooks on them without holding it.
     */
    private synchronized ArrayList<Action> of(Activity activity) {
        ArrayList<Action> found = new ArrayList<>();
        for (Action action : actions) {
            if (action.activity == activity) {
                found.add(action);
            }
        }
        return found;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (Action action : of(activity)) {
            action.onResume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Action action : of(activity)) {
            action.onPause();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (Action action : of(activity)) {
            action.onDestroy();
        }
        synchronized (this) {
            // Drops every action of the activity by identity; the iterator allows removal during
            // the walk.
            for (Iterator<Action> iterator = actions.iterator(); iterator.hasNext(); ) {
                if (iterator.next().activity == activity) {
                    iterator.remove();
                }
            }
        }
    }
}
