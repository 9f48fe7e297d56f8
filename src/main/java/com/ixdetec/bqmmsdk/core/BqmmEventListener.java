package com.ixdetec.bqmmsdk.core;

/**
 * The host's listener for SDK events, registered with BqmmManager.setEventListener.
 */
public interface BqmmEventListener {
}
