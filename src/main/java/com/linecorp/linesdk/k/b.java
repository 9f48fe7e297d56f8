/*
 * a(x, y) returns x unless it is null, otherwise y, which may also be null.
 */
package com.linecorp.linesdk.k;

public final class b {

    public static <T> T a(T nullable, T elseValue) {
        return nullable != null ? nullable : elseValue;
    }

}
