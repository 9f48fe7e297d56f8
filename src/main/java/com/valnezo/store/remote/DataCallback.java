/*
 * Implementers get the expiry alongside the data.
 */
package com.valnezo.store.remote;

/**
 * Told the data of a store answer and how long (s) it stays valid.
 */
public interface DataCallback<T> {
    void onSuccess(T data, long expiresIn);

    void onFailure(int code, String message);
}
