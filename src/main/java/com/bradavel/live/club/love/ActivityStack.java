/*
 * Keeps a process-wide record of visible activities as weak references, so tracking alone never
 * holds an activity in memory. AppLifecycleCallbacks pushes each resumed activity and marks it as
 * current, and when an activity is destroyed it removes every entry of that activity's class.
 * Other code reads the bottom or current activity, finds the live entry below a given class, or
 * finishes all activities or those below a target. A push or finish scan also prunes entries whose
 * activity has been collected.
 */
package com.bradavel.live.club.love;

import android.app.Activity;

import com.bradavel.live.club.love.common.utils.LoveClubLogger;

import java.lang.ref.WeakReference;
import java.util.Stack;

public abstract class ActivityStack {
    /**
     * Index 0 is the oldest push and the last index is the newest. Every push first removes
     * entries of the same class, so each activity class appears at most once.
     */
    private static Stack<WeakReference<Activity>> activityStack = new Stack<>();
    private static WeakReference<Activity> currentActivityRef;

    public static WeakReference<Activity> getFirstActivityRef() {
        if (activityStack.size() > 0) {
            return activityStack.firstElement();
        }
        return null;
    }

    /**
     * Walks from the bottom, remembering the last live entry, and stops at the first live entry
     * whose class name matches the argument's. Example: with stack [A, B, C], an activity of class
     * C gives B and class A gives null. If no class matches, the top live activity is returned.
     */
    public static Activity getPreviousActivity(Activity activity) {
        int count = 0;
        for (WeakReference<Activity> weakReference : activityStack) {
            count++;
        }
        WeakReference<Activity> previous = null;
        for (WeakReference<Activity> reference : activityStack) {
            if (reference != null && reference.get() != null) {
                if (reference.get().getClass().toString().equals(activity.getClass().toString())) {
                    break;
                }
                previous = reference;
            }
        }
        return previous != null ? previous.get() : null;
    }

    public static Activity getCurrentActivity() {
        WeakReference<Activity> weakReference = currentActivityRef;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    /**
     * Scans from the top down so a removal never shifts an index still to be visited. It drops
     * collected entries and entries of the referenced activity's class, then finishes that
     * activity. A null reference or a collected activity does nothing, and exceptions are logged
     * rather than thrown.
     */
    static void finishActivity(WeakReference<Activity> weakReference) {
        try {
            if (weakReference != null && weakReference.get() != null && weakReference.getClass().toString() != null) {
                for (int size = activityStack.size() - 1; size >= 0; size--) {
                    if (activityStack.get(size) != null && (activityStack.get(size).get() == null || activityStack.get(size).get().getClass().toString().equals(weakReference.get().getClass().toString()))) {
                        activityStack.remove(size);
                    }
                }
                weakReference.get().finish();
            }
        } catch (Exception e) {
            LoveClubLogger.getInstance().logException(e);
        }
    }

    public static void finishAll() {
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (activityStack.get(i) != null) {
                Activity activity = activityStack.get(i).get();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
        activityStack.clear();
    }

    /**
     * Finishes activities from the bottom of the stack until the given activity is at the bottom
     * or the stack is empty. Each pass removes at least the bottom entry (an entry whose activity
     * was collected is dropped), so the loop ends.
     */
    public static void finishActivitiesAbove(Activity activity) {
        while (true) {
            WeakReference<Activity> firstActivityRef = getFirstActivityRef();
            if (firstActivityRef != null && firstActivityRef.get() == null) {
                activityStack.remove(firstActivityRef);
            } else if (firstActivityRef != null && firstActivityRef.get() != activity) {
                finishActivity(firstActivityRef);
            } else {
                // Reached when the stack is empty or the target is at the bottom. If the target
                // was never pushed, every activity on the stack is finished.
                return;
            }
        }
    }

    /**
     * Runs the same top-down purge as finishActivity, then the reference becomes the new top. If
     * its activity is null, comparing it with a live entry throws, the exception is logged, and
     * nothing is added.
     */
    static void pushActivity(WeakReference<Activity> weakReference) {
        try {
            for (int size = activityStack.size() - 1; size >= 0; size--) {
                if (activityStack.get(size) != null && (activityStack.get(size).get() == null || activityStack.get(size).get().getClass().toString().equals(weakReference.get().getClass().toString()))) {
                    activityStack.remove(size);
                }
            }
            activityStack.add(weakReference);
        } catch (Exception e) {
            LoveClubLogger.getInstance().logException(e);
        }
    }

    /**
     * Only onActivityResumed sets this, so it keeps pointing at the last resumed activity after
     * that activity pauses.
     */
    public static void setCurrentActivity(WeakReference<Activity> weakReference) {
        currentActivityRef = weakReference;
    }
}
