/*
 * Declares the two outcomes of a task: running it, or failing with a code and a message.
 */
package com.valnezo.core;

/**
 * A queued piece of work, run when its preconditions hold or failed when they can't.
 */
public interface Task {
    void execute();

    void onFailure(int code, String message);
}
