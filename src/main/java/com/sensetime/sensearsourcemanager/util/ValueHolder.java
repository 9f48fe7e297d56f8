/*
 * Mutable box for a single int, read and written through its accessors.
 */
package com.sensetime.sensearsourcemanager.util;

public class ValueHolder {

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    private int value;
}
