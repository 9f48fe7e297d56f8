/*
 * Single-method callback that receives a resource of type T.
 */
package com.valnezo.sdk.resource;

public interface ResourceConsumer<T> {
    void useResource(T resource);
}
