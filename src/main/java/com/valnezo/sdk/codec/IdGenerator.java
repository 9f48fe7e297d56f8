/*
 * Builds a time-based id string: "t" followed by the current epoch milliseconds when no uid is
 * wanted, otherwise the milliseconds with the given uid appended, so two calls in the same
 * millisecond give the same id.
 */
package com.valnezo.sdk.codec;

public class IdGenerator {
    public static String generateId(boolean shouldHaveUid, String uid) {
        if (!shouldHaveUid) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("t");
            stringBuilder.append(System.currentTimeMillis());
            return stringBuilder.toString();
        }
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append(System.currentTimeMillis());
        stringBuilder2.append(uid);
        return stringBuilder2.toString();
    }
}
