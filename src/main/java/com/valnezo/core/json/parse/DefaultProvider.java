/*
 * Supplies a value of type T through provideDefault, taking no input.
 */
package com.valnezo.core.json.parse;

public interface DefaultProvider<T> {
    T provideDefault();
}
