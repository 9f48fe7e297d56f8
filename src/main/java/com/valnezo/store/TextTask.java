/*
 * When run, delivers the name with an empty JsonObjectBuilder to BqmmRuntime.deliverResult; it is
 * the parameterless counterpart of EventTask.
 */
package com.valnezo.store;

import com.ixdetec.bqmmsdk.core.runtime.BqmmRuntime;
import com.valnezo.util.JsonObjectBuilder;

/**
 * Records a usage event that has no parameters.
 */
final class TextTask implements Runnable {
    final String name;

    TextTask(String name) {
        this.name = name;
    }

    @Override
    public void run() {
        BqmmRuntime.deliverResult(name, new JsonObjectBuilder());
    }
}
