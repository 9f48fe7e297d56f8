/*
 * Activity base that passes its create, start, stop and destroy callbacks to each listener in its
 * list, after the matching superclass call and in list order. Each listener receives the activity
 * itself, so one listener can follow several screens.
 */
package com.bradavel.live.club.love.my.activity;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public abstract class MonitoredActivity extends Activity {

    /**
     * Each method gets the activity whose lifecycle step has just run.
     */
    public interface ActivityLifecycleListener {
        public void onActivityCreated(MonitoredActivity activity);

        public void onActivityDestroyed(MonitoredActivity activity);

        public void onActivityStarted(MonitoredActivity activity);

        public void onActivityStopped(MonitoredActivity activity);
    }

    private final ArrayList<ActivityLifecycleListener> listeners = new ArrayList<ActivityLifecycleListener>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivityCreated(this);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivityDestroyed(this);
        }
    }

    protected void onStart() {
        super.onStart();
        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivityStarted(this);
        }
    }

    protected void onStop() {
        super.onStop();
        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivityStopped(this);
        }
    }

}
