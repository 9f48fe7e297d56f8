/*
 * Runnable that, on whatever thread runs it, hands one payload to a worker's `handle`.
 */
package com.valnezo.core.events;

class DispatchTask implements Runnable {
    final Worker worker;
    final Object payload;

    DispatchTask(Worker worker2, Object payload2) {
        this.worker = worker2;
        this.payload = payload2;
    }

    @Override
    public void run() {
        this.worker.handle(this.payload);
    }
}
