/*
 * Lets a keyed collection read each entity's key, of type K.
 */
package com.valnezo.core.entity;

/**
 * An entity that a response map keys by getKey().
 */
public interface KeyedEntity<K> {
    K getKey();
}
