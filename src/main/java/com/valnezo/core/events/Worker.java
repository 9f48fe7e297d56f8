/*
 * Base for workers whose events are handled on `ExecutorUtils.handler`. `post` wraps an event in a
 * `DispatchTask`, and that task calls `handle` there. `config` holds a value of type K set with
 * `setConfig`.
 */
package com.valnezo.core.events;

import android.content.Context;

import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.util.PreferenceStore;

public abstract class Worker<E, K> {
    public K config;
    private PreferenceStore store;

    protected abstract int pendingCount();

    public void start(Context context) {
        // Repeated `start` calls keep the first preference store.
        if (this.store == null) {
            this.store = new PreferenceStore(context);
        }
    }

    public abstract void handle(Object task);

    public void setConfig(K k) {
        this.config = k;
    }

    public void post(E event) {
        ExecutorUtils.handler.post(new DispatchTask(this, event));
    }
}
