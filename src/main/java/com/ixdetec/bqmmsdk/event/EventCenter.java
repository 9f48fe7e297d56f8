/*
 * Singleton hub where screens register while they show. post hands a task to each listener later,
 * on the main thread, whichever thread called it.
 */
package com.ixdetec.bqmmsdk.event;

import android.os.Handler;
import android.os.Looper;

import com.ixdetec.bqmmsdk.emojidownload.DownloadTask;
import com.ixdetec.bqmmsdk.event.listener.PackageEventListener;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands package download events to the registered listeners, on the main thread.
 */
public class EventCenter {
    private static final EventCenter instance = new EventCenter();
    private final CopyOnWriteArrayList<PackageEventListener> listeners = new CopyOnWriteArrayList<PackageEventListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static EventCenter getInstance() {
        return instance;
    }

    public void register(PackageEventListener listener) {
        // addIfAbsent keeps a listener from being registered, and so told, twice.
        listeners.addIfAbsent(listener);
    }

    public void unregister(PackageEventListener listener) {
        listeners.remove(listener);
    }

    public void post(final DownloadTask task) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Iterates over a snapshot, so listeners that register or unregister during
                // delivery do not change the current round.
                for (PackageEventListener listener : new ArrayList<PackageEventListener>(listeners)) {
                    listener.onPackageEvent(task);
                }
            }
        });
    }
}
