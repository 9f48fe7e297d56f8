/*
 * Base holder that subclasses fill in as they parse.
 */
package com.valnezo.store.remote;

/**
 * A store server answer: its status (0 is success), message, data, and how long (s) the data
 * stays valid.
 */
public class ApiResponse<D> {
    /**
     * -1 stays until a parse sets it, so an unparsed answer never reads as success.
     */
    protected int status = -1;
    protected String message;
    protected D data;
    /**
     * -1 means the answer gave no lifetime.
     */
    protected long expiresIn = -1;

    public int getStatus() {
        return status;
    }

    /**
     * Same value as getStatus.
     */
    public int getCode() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public D getData() {
        return data;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}
