/*
 * Pairs each gender with a numeric value and a lowercase text code.
 */
package com.valnezo.core.user;

public enum Gender {
    UNKNOWN(0, "unknown"),
    MALE(1, "male"),
    FEMALE(2, "female");

    private final int value;
    private final String code;

    Gender(int value, String code) {
        this.value = value;
        this.code = code;
    }

    public int getValue() {
        return value;
    }

    public String getCode() {
        return code;
    }
}
