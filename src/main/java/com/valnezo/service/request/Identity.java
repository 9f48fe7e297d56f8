/*
 * isValid defaults to true, so only implementers that override it can be invalid.
 */
package com.valnezo.service.request;

/**
 * Who a request is made as; requests wait in their client until one is valid.
 */
public interface Identity {
    default boolean isValid() {
        return true;
    }
}
