/*
 * When run, hands the name and its parameters to BqmmRuntime.deliverResult as a JsonObjectBuilder
 * made from params.toJson(); with null params the builder is made from null and the event is still
 * delivered.
 */
package com.valnezo.store;

import com.ixdetec.bqmmsdk.core.runtime.BqmmRuntime;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;
import com.valnezo.util.JsonObjectBuilder;

/**
 * Records a usage event with its parameters.
 */
final class EventTask implements Runnable {
    final String name;
    final BQMMEventParam params;

    EventTask(String name, BQMMEventParam params) {
        this.name = name;
        this.params = params;
    }

    @Override
    public void run() {
        BqmmRuntime.deliverResult(name, new JsonObjectBuilder(params == null ? null : params.toJson()));
    }
}
