/*
 * Keeps one final value set at construction. getStore and getValue return the same object, so
 * subclasses can use whichever name fits.
 */
package com.valnezo.util;

/**
 * Holds one value for the subclass: a preferences store, or a weak reference to a view.
 */
public class PreferenceHolder<T> {
    private final T value;

    public PreferenceHolder(T value) {
        this.value = value;
    }

    public T getStore() {
        return value;
    }

    public T getValue() {
        return value;
    }
}
